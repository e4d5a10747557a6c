package us.renmeto.comparators;

import java.util.Comparator;

import us.renmeto.model.AppInfo;

/**
 * Sort orders for AppInfo lists.
 */
public final class AppComparators {
		/**
		 * Compare the two given apps by status value in ascending order
		 */
		public static final class StatusAscComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				int returnVal = 0;
				// Arguments that are not AppInfo throw ClassCastException.
				final double status1 = app1.getStatusValue();
				final double status2 = app2.getStatusValue();
				if (status1 > status2) {
					returnVal = -1;
				} else if ((status1 != status2) && (status1 < status2)) {
					returnVal = 1;
				}
				// Negating makes the order ascending: statuses 1.0 and 2.0 give -1, so the app
				// with 1.0 comes first. NaN compares as equal to everything.
				return -returnVal;
			}
		}
		/**
		 * Compare the two given apps by status value in descending order
		 */
		public static final class StatusDescComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				int returnVal = 0;
				// Null arguments are reported as ClassCastException.
				if ((app1 == null) || (app2 == null)) {
					throw new ClassCastException();
				}
				final double status1 = app1.getStatusValue();
				final double status2 = app2.getStatusValue();
				if (status1 > status2) {
					returnVal = -1;
				} else if ((status1 != status2) && (status1 < status2)) {
					returnVal = 1;
				}
				return returnVal;
			}
		}
		/**
		 * Installed apps first, each group by name in descending order
		 */
		public static final class InstalledComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				if (app1.isInstalled() == app2.isInstalled()) {
					// Arguments are swapped, so names run descending: "zoo" before "app".
					return app2.getName().compareToIgnoreCase(app1.getName());
				}

				// Apps with different install states: the installed app comes first.
				return app1.isInstalled() ? -1 : 1;

			}
		}
		/**
		 * Apps that are not installed first, each group by name in ascending order
		 */
		public static final class NotInstalledComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				if (app1.isInstalled() == app2.isInstalled()) {
					return app1.getName().compareToIgnoreCase(app2.getName());
				}

				// Apps with different install states: the one not installed comes first.
				return app1.isInstalled() ? 1 : -1;

			}
		}
		/**
		 * Compare the two given apps by name by ascending order
		 */
		public static final class NameAscComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				return app1.getName().compareToIgnoreCase(app2.getName());
			}
		}

		/**
		 * Compare the two given apps by name by descending order
		 */
		public static final class NameDescComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				return -app1.getName().compareToIgnoreCase(app2.getName());
			}
		}
		

		/**
		 * Compare the two given apps by ascending install time
		 */
		public static final class InstallTimeComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				int returnVal = 0;
				final long time1 = app1.getInstallTime();
				final long time2 = app2.getInstallTime();
				if (time1 > time2) {
					returnVal = -1;
				} else if ((time1 != time2) && (time1 < time2)) {
					returnVal = 1;
				}
				// Ascending: install times 100 and 200 give -1, so the earlier install comes
				// first.
				return -returnVal;
			}
		}

		/**
		 * Compare the two given apps by descending install time
		 */
		public static final class InstallTimeDescComparator implements Comparator<AppInfo> {
			@Override
			public final int compare(final AppInfo app1, final AppInfo app2) {
				int returnVal = 0;
				final long time1 = app1.getInstallTime();
				final long time2 = app2.getInstallTime();
				if (time1 > time2) {
					returnVal = -1;
				} else if ((time1 != time2) && (time1 < time2)) {
					returnVal = 1;
				}
				// Descending: install times 100 and 200 give 1, so the later install comes first.
				return returnVal;
			}
		}
		
		
	}
