/*
 * Shows a one-button thanks dialog, light or dark to match BaseActivity's current base theme; OK
 * only closes it.
 */
package us.renmeto.util;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import us.renmeto.activities.BaseActivity;

/** The "special thanks" entry of the about screen. */
public final class SpecialThanksDialog {
	public static void show(Activity activity) {
		new MaterialDialog.Builder(activity)
				.title("Special thanks")
				.content("To the authors of the open source libraries this app is built on, and to everyone who sent feedback and translations.")
				.positiveText("OK")
				.theme(BaseActivity.isLightTheme() ? Theme.LIGHT : Theme.DARK)
				.show();
	}
}
