package us.renmeto.prefs;

/** Base of the static preference helpers. */
public abstract class BasePreferences {
}
