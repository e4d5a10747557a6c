/*
 * Plain holder for one listed app, filled by the loaders and read by the lists and sorts. Some
 * accessors share one field: getVersion returns versionName, isFlagged mirrors isIgnored, and
 * getStatusValue returns size. The ignored flag can be set through markIgnored but never cleared;
 * description and date have setters but no getters here.
 */
package us.renmeto.model;

/**
 * One APK file found by the scan (Restore tab) or one installed app (Uninstall tab), as listed,
 * sorted and cached in InstallerCache / InstalledAppCache.
 */
public class AppInfo {
	private String name;
	private String packageName;
	private int versionCode;
	private String versionName;
	/**
	 * The APK file's path for scanned entries; ShareUtils prefers it to sourceDir.
	 */
	private String path;
	/**
	 * The installed app's APK location, from ApplicationInfo.sourceDir.
	 */
	private String sourceDir;
	/**
	 * Size in bytes as a double; AppListLoader stores the long file length here.
	 */
	private double size;
	/**
	 * Display text for size, made with Formatter.formatFileSize.
	 */
	private String formattedSize;
	private String formattedDate;
	/**
	 * AppListLoader writes the month-day-year date here; Backup's AppInfo reads it as the install
	 * date.
	 */
	private String dateText;
	private String sizeText;
	private String description;
	private long date;
	private long lastModified;
	/**
	 * AppListLoader stores the package's last update time here, not its first install time.
	 */
	private long installTime;
	/**
	 * The check-mark state; Backup's AppInfo exposes it as checked.
	 */
	private boolean selected;
	private boolean installed;
	private boolean ignored;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	/**
	 * Another name for getVersionName.
	 */
	public String getVersion() { return versionName; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getSourceDir() { return sourceDir; }
	public void setSourceDir(String sourceDir) { this.sourceDir = sourceDir; }
	public double getSize() { return size; }
	public void setSize(double size) { this.size = size; }
	public String getFormattedSize() { return formattedSize; }
	public void setFormattedSize(String formattedSize) { this.formattedSize = formattedSize; }
	public String getFormattedDate() { return formattedDate; }
	public void setFormattedDate(String formattedDate) { this.formattedDate = formattedDate; }
	public String getDateText() { return dateText; }
	public void setDateText(String dateText) { this.dateText = dateText; }
	public String getSizeText() { return sizeText; }
	public void setSizeText(String sizeText) { this.sizeText = sizeText; }
	public void setDescription(String description) { this.description = description; }
	public void setDate(long date) { this.date = date; }
	public long getLastModified() { return lastModified; }
	public void setLastModified(long lastModified) { this.lastModified = lastModified; }
	public long getInstallTime() { return installTime; }
	public void setInstallTime(long installTime) { this.installTime = installTime; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isInstalled() { return installed; }
	public void setInstalled(boolean installed) { this.installed = installed; }

	/** Apps in an excluded folder (Restore tab); they keep the accent colour and stay unselected. */
	public boolean isIgnored() { return ignored; }
	/**
	 * One-way: no method sets the flag back to false.
	 */
	public void markIgnored() { ignored = true; }
	/**
	 * Reads the same field as isIgnored.
	 */
	public boolean isFlagged() { return ignored; }

	/** The status sorts order by size. */
	public double getStatusValue() { return size; }
}
