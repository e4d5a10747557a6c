package us.renmeto.fragments;

import android.os.Bundle;
import android.preference.Preference;

import com.github.machinarius.preferencefragment.PreferenceFragment;

import us.renmeto.R;
import us.renmeto.activities.SettingsActivity;

/**
 * Theme settings: base theme and accent through the colour pickers; the bar switches are stored by
 * their preferences and picked up by the open tab screens.
 */
public class ThemeFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.theme);
		getActivity().setTitle(R.string.pref_theme);
		findPreference("base_theme").setOnPreferenceClickListener(this);
		findPreference("theme_color").setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SettingsActivity activity = (SettingsActivity) getActivity();
		if ("base_theme".equals(preference.getKey()))
			activity.showColorPicker();
		else
			activity.showAlternateColorPicker();
		return true;
	}
}
