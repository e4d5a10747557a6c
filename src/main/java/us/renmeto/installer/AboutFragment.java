/*
 * Shows the About settings page from a preference XML and answers taps on its entries. The
 * licences entry opens a themed dialog that renders a bundled HTML page in a WebView, the thanks
 * entry opens a separate dialog, and three entries open web pages through IntentUtils. onCreate
 * looks up each entry by its string key and registers the fragment as its click listener.
 * onPreferenceClick then picks a branch by comparing the clicked preference against the stored
 * references. The author and version entries get the listener but match no branch, so a tap on
 * them does nothing here.
 */
package us.renmeto.installer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alvinor.apkinstaller.R;

import us.renmeto.Messages;
import us.renmeto.activities.BaseActivity;
import us.renmeto.actions.IntentUtils;
import us.renmeto.util.SpecialThanksDialog;

public final class AboutFragment extends PreferenceFragment
		implements Preference.OnPreferenceClickListener {

	/**
	 * References are kept from onCreate, and onPreferenceClick tells entries apart by identity
	 * against them, so each must be the same object the screen hands back.
	 */
	private Preference authorPreference;
	private Preference specialThanksPreference;
	private Preference versionPreference;
	private Preference openSourcePreference;
	private Preference translationPreference;
	private Preference joinGpPreference;
	private Preference xdaPreference;
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The XML must be added before any findPreference call, and every key used below has to
		// exist in it, or findPreference returns null and the following
		// setOnPreferenceClickListener throws.
		addPreferencesFromResource(R.xml.about_settings);
		getActivity().setTitle(R.string.about);
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		authorPreference = preferenceScreen.findPreference(authorKey);
		authorPreference.setOnPreferenceClickListener(this);
		versionPreference = preferenceScreen.findPreference(versionKey);
		versionPreference.setOnPreferenceClickListener(this);
		openSourcePreference = preferenceScreen.findPreference(openSourceKey);
		openSourcePreference.setOnPreferenceClickListener(this);
		specialThanksPreference = preferenceScreen.findPreference(specialThanksKey);
		specialThanksPreference.setOnPreferenceClickListener(this);
		translationPreference = preferenceScreen.findPreference(translationKey);
		translationPreference.setOnPreferenceClickListener(this);
		joinGpPreference = preferenceScreen.findPreference(joinGpKey);
		joinGpPreference.setOnPreferenceClickListener(this);
		xdaPreference = preferenceScreen.findPreference(xdaKey);
		xdaPreference.setOnPreferenceClickListener(this);
	}

	/**
	 * The keys are instance fields set at construction, so they already hold their values when
	 * onCreate, which runs later, reads them.
	 */
	private String authorKey = "author";

	private String versionKey = "version";

	private String openSourceKey = "open source";

	private String specialThanksKey = "special thanks";

	private String translationKey="translation";

	private String joinGpKey="joingp";

	private String xdaKey="xda";

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if (preference == openSourcePreference) {
			FragmentActivity activity=getActivity();
			WebView webView = new WebView(activity);
			webView.loadUrl("file:///android_asset/licenses.html");
			// The dialog theme follows the app-wide light or dark setting, so the licences dialog
			// matches the screens around it.
			Theme theme =BaseActivity.isLightTheme() ? Theme.LIGHT : Theme.DARK;
			new MaterialDialog.Builder(activity)
					.title(Messages.ErrorMessages.licensesTitle)
					.customView(webView, false)
					.positiveText(Messages.ErrorMessages.licensesButton)
					.theme(theme)
					.build()
					.show();
		} else if (preference == specialThanksPreference) {
			SpecialThanksDialog.show(getActivity());
		} else if( preference == translationPreference) {
			IntentUtils.launch(getActivity(), new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://forum.example/app-thread")));
		} else if(preference == joinGpPreference) {
			IntentUtils.launch(getActivity(), new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://community.example/app-community")));
		} else if(preference==xdaPreference) {
			IntentUtils.launch(getActivity(), new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://forum.example/app-thread")));
		}
		// Returning false leaves every click unconsumed, so each preference's own default handling
		// still runs after the branch above.
		return false;
	}
}
