package us.renmeto;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import us.renmeto.activities.BaseActivity;

/** Asks before the first back press closes the screen. */
public final class ExitInterceptor {
	/** Shows the exit question and returns true: the back press is taken. */
	public static boolean intercept(final Activity activity) {
		new MaterialDialog.Builder(activity)
				.title(R.string.app_name)
				.content("Do you want to exit?")
				.positiveText("Yes")
				.negativeText("No")
				.theme(BaseActivity.isLightTheme() ? Theme.LIGHT : Theme.DARK)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						activity.finish();
					}
				})
				.show();
		return true;
	}
}
