package us.renmeto.listeners;

import android.view.View;

import us.renmeto.model.AppInfo;

/** A row's option button was tapped: show the row's menu at the button. */
public interface AppMenuListener {
	void showItemMenu(View anchor, AppInfo appInfo, int position);
}
