package us.renmeto.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import us.renmeto.Messages;

/** Starting other screens. */
public final class IntentUtils {
	/** Starts the intent; without an app that takes it, a toast says so. */
	public static void launch(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, Messages.Strings.LAUNCH_FAILED, Toast.LENGTH_SHORT).show();
		}
	}

	/** Starts the intent; ActivityNotFoundException reaches the caller. */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
