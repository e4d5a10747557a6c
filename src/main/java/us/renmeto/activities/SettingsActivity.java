/*
 * Shows the settings screen and two accent-color pickers whose choice spreads to the rest of the
 * app. Both pickers open on the stored accent color, in a dialog matching the current light or
 * dark theme. On a pick they save the base theme and the color, recolor this screen's bars and
 * retint the material-dialogs button and widget colors. They then broadcast "theme_color_changed"
 * so the tab activities' receivers refresh. Back navigation unwinds the fragment back stack before
 * leaving the activity, and a static helper offers a store search for more apps.
 */
package us.renmeto.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.afollestad.materialdialogs.Theme;

import us.renmeto.AlternateColorPickerDialog;
import us.renmeto.ColorPickerDialog;
import us.renmeto.R;
import us.renmeto.prefs.PreferenceUtils2;

public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		applyTheme(this);
		super.onCreate(savedInstanceState);
	}

	public final void showColorPicker() {
		Theme theme;
		if (isLightTheme())
			theme = Theme.LIGHT;
		else
			theme = Theme.DARK;
		// The callback receives both a base-theme mode and a color; both are persisted before any
		// recoloring, so later reads through PreferenceUtils2 see the new values.
		new ColorPickerDialog().show(this, PreferenceUtils2.getAccentColor(),
				new ColorPickerDialog.ColorPickedCallback() {
					@Override
					public final void onColorPicked(final int mode,
							final int color) {
						accentColor = color;

						PreferenceUtils2.setBaseTheme(mode);
						PreferenceUtils2.setAccentColor(color);

						applyBarColors(color);

						// Setting the ThemeSingleton colors gives dialogs built after this pick
						// the new accent on their buttons and widgets.
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().positiveColor = DialogUtils.getActionTextStateList(
								SettingsActivity.this, accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().neutralColor = DialogUtils
								.getActionTextStateList(SettingsActivity.this, accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().negativeColor = DialogUtils.getActionTextStateList(SettingsActivity.this,
								accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().widgetColor = accentColor;

						// Let the open tab activities pick up the new color
						sendBroadcast(new Intent("theme_color_changed")
								.putExtra("color", color));
					}
				}, theme);
	}

	public final void showAlternateColorPicker() {
		Theme theme;
		if (isLightTheme())
			theme = Theme.LIGHT;
		else
			theme = Theme.DARK;
		// Runs the same steps as showColorPicker but with the alternate dialog; a change to one
		// callback has to be repeated in the other to keep them alike.
		new AlternateColorPickerDialog().show(this,
				PreferenceUtils2.getAccentColor(),
				new AlternateColorPickerDialog.AlternateColorPickedCallback() {
					@Override
					public final void onColorPicked(final int mode,
							final int color) {
						accentColor = color;

						PreferenceUtils2.setBaseTheme(mode);
						PreferenceUtils2.setAccentColor(color);

						applyBarColors(color);

						com.afollestad.materialdialogs.internal.ThemeSingleton.get().positiveColor = DialogUtils.getActionTextStateList(
								SettingsActivity.this, accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().neutralColor = DialogUtils
								.getActionTextStateList(SettingsActivity.this, accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().negativeColor = DialogUtils.getActionTextStateList(SettingsActivity.this,
								accentColor);
						com.afollestad.materialdialogs.internal.ThemeSingleton.get().widgetColor = accentColor;

						// Let the open tab activities pick up the new color
						sendBroadcast(new Intent("theme_color_changed")
								.putExtra("color", color));
					}
				}, theme);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Home is handled like Back, but control still reaches super.onOptionsItemSelected, whose
		// result is returned.
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed() {
		final FragmentManager fm = getSupportFragmentManager();
		final int count = fm.getBackStackEntryCount();
		// With an empty back stack the activity itself goes back. Otherwise one entry is popped,
		// and when count was 1 that pop returns to the root screen, so the title is reset to the
		// settings string.
		if (count == 0) {
			super.onBackPressed();
		} else {
			fm.popBackStack();
			if (count == 1) {
				setTitle(R.string.settings);
			}
		}
	}
	protected static void showMoreAppsDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog cannot be cancelled, so it closes only through its two buttons. "See" opens a
		// market search through ACTION_VIEW, and "No" just dismisses it.
		builder.setMessage("Want to see more apps by ExampleDev?")
		.setTitle("More Apps By ExampleDev")
		.setIcon(
				context.getApplicationInfo().icon)
		.setCancelable(false)
		.setPositiveButton("See",
				new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int id) {
						context.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("market://search?q=ExampleDev")));
						dialog.dismiss();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {						
						dialog.dismiss();
					}							
				});		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
