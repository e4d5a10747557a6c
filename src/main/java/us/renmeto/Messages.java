/*
 * Groups string resource ids under two holder classes; the fields hold ids for Toast or dialog
 * calls, not the texts themselves.
 */
package us.renmeto;

/** Texts the screens show, as string resources. */
public final class Messages {
	public static final class ErrorMessages {
		public static final int recommendChooserTitle = R.string.recommend_chooser_title;
		public static final int licensesTitle = R.string.licenses_title;
		public static final int licensesButton = R.string.ok;
	}

	public static final class Strings {
		public static final int shareLinkTitle = R.string.sharelink;
		public static final int LAUNCH_FAILED = R.string.launch_failed;
	}
}
