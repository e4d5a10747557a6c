/*
 * Shows a dialog with a preview strip above three sliders for red, green and blue, each ranging 0
 * to 255 and seeded from the given colour. Moving any slider repaints the preview from all three
 * bars. OK reports the composed colour together with BaseActivity's current theme mode, so only
 * the accent changes; Cancel reports nothing.
 */
package us.renmeto;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import us.renmeto.activities.BaseActivity;

/** Any accent colour from red, green and blue sliders; the base theme stays. */
public class AlternateColorPickerDialog {
	public interface AlternateColorPickedCallback {
		void onColorPicked(int mode, int color);
	}

	public void show(Activity activity, int color, final AlternateColorPickedCallback callback, Theme theme) {
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		final View preview = new View(activity);
		preview.setBackgroundColor(color);
		view.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
		// One shared array, so each slider's listener can read all three bars when composing the
		// colour.
		final SeekBar[] bars = new SeekBar[3];
		// Seeding example: 0xFF2196F3 gives red 33, green 150, blue 243. The alpha is dropped, so
		// the colour that is reported back is always opaque.
		int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(activity);
			bars[i].setMax(255);
			// Set before the listener is attached, so seeding the bar doesn't repaint the preview.
			bars[i].setProgress(values[i]);
			bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Recomputed from all three bars because the listener doesn't know which
					// channel its bar belongs to.
					preview.setBackgroundColor(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			view.addView(bars[i]);
		}
		new MaterialDialog.Builder(activity).title("Accent colour").customView(view, false)
				.positiveText("OK").negativeText(R.string.cancel).theme(theme)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The mode is passed through unchanged from BaseActivity.themeMode.
						callback.onColorPicked(BaseActivity.themeMode,
								Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
					}
				}).show();
	}
}
