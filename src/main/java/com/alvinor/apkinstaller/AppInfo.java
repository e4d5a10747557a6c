package com.alvinor.apkinstaller;

/**
 * An installed app as Backup lists it: the project's AppInfo with Backup's names for the check
 * mark, version, install date and status.
 */
public class AppInfo extends us.renmeto.model.AppInfo {
	public boolean isChecked() { return isSelected(); }
	public void setChecked(boolean checked) { setSelected(checked); }
	public String getInstallDate() { return getDateText(); }
	public double getStatus() { return getStatusValue(); }
}
