/*
 * Shows a dialog with a dark-theme check box and a row of ten equal swatch buttons; the swatch
 * equal to the current colour is ticked. Tapping a swatch closes the dialog and reports the mode
 * chosen by the check box (0 dark, 1 light) along with that swatch. The dialog has no OK button,
 * so changing the check box alone reports nothing.
 */
package us.renmeto;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import us.renmeto.activities.BaseActivity;

/** Base theme (light or dark) and an accent from a row of swatches; a swatch tap picks both. */
public class ColorPickerDialog {
	public interface ColorPickedCallback {
		void onColorPicked(int mode, int color);
	}

	/**
	 * A current colour that isn't one of these ten values leaves every swatch unticked.
	 */
	static final int[] COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
			0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

	public void show(Activity activity, int color, final ColorPickedCallback callback, Theme theme) {
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		final CheckBox dark = new CheckBox(activity);
		dark.setText("Dark theme");
		dark.setChecked(!BaseActivity.isLightTheme());
		view.addView(dark);
		LinearLayout row = new LinearLayout(activity);
		view.addView(row);
		// Built before the buttons so that their listeners can dismiss it; it is shown only after
		// the row is filled.
		final MaterialDialog dialog = new MaterialDialog.Builder(activity).title("Theme").customView(view, false)
				.negativeText(R.string.cancel).theme(theme).build();
		for (final int swatch : COLORS) {
			Button button = new Button(activity);
			button.setBackgroundColor(swatch);
			// Exact int match, so a colour that differs from a swatch only in alpha gets no tick.
			button.setText(swatch == color ? "\u2713" : "");
			button.setTextColor(Color.WHITE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// 0 means dark and 1 means light, the same values
					// PreferenceUtils2.getBaseTheme uses.
					callback.onColorPicked(dark.isChecked() ? 0 : 1, swatch);
				}
			});
			// Zero width with weight 1 splits the row equally among the swatches.
			row.addView(button, new LinearLayout.LayoutParams(0, 96, 1));
		}
		dialog.show();
	}
}
