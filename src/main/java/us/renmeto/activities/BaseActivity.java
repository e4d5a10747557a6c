/*
 * Shared base for the app's screens. It keeps the light/dark mode and the accent color in static
 * fields that adapters read, and applies them to the activity theme, toolbar, status bar, action
 * bar and navigation bar. Subclasses call applyTheme and applyThemeColor before super.onCreate,
 * then setupToolbar after setContentView, and then applyBarColors once the support action bar
 * exists. Bar styling follows the PreferenceUtils2 flags for a tinted status bar, a tinted
 * navigation bar and a solid action bar. Where a flag is off, grey fallbacks are chosen by the
 * theme mode.
 */
package us.renmeto.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.util.DialogUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import us.renmeto.R;
import us.renmeto.prefs.PreferenceUtils2;
import us.renmeto.utils.StorageUtils;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Process-wide theme mode read by isLightTheme and isDarkTheme: 1 is light and 0 is dark, as
	 * those checks define. applyTheme overwrites it from preferences; any other value makes both
	 * checks false.
	 */
	public static int themeMode = 1;
	/**
	 * Current accent color, held statically so adapters can color rows without a reference to the
	 * activity. It is refreshed by applyThemeColor and by the theme-change receivers.
	 */
	public static int accentColor = Color.RED;
	public static int defaultColor = Color.RED;

	public static boolean isLightTheme() {
		return themeMode == 1;
	}

	public static boolean isDarkTheme() {
		return themeMode == 0;
	}

	/**
	 * Created lazily on first status bar use and reused afterwards, so repeated tint calls don't
	 * create new managers.
	 */
	protected SystemBarTintManager tintManager;

	/**
	 * Reads the saved accent color into accentColor and pushes it into the material-dialogs theme
	 * singleton, so dialogs built afterwards use it for their buttons and widgets. Returns the
	 * same color so the caller can apply it to the bars.
	 */
	protected final int applyThemeColor() {
		accentColor = PreferenceUtils2.getThemeColor(this);
		com.afollestad.materialdialogs.internal.ThemeSingleton.get().positiveColor = DialogUtils.getActionTextStateList(this, accentColor);
		com.afollestad.materialdialogs.internal.ThemeSingleton.get().neutralColor = DialogUtils.getActionTextStateList(this, accentColor);
		com.afollestad.materialdialogs.internal.ThemeSingleton.get().negativeColor = DialogUtils.getActionTextStateList(this, accentColor);
		com.afollestad.materialdialogs.internal.ThemeSingleton.get().widgetColor = accentColor;
		return accentColor;
	}

	/**
	 * A layout containing R.id.toolbar must be set first, or findViewById finds nothing. The popup
	 * theme follows the mode: light mode gets Light_Popup and every other mode gets Dark_Popup.
	 */
	protected final void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (isLightTheme()) {
			toolbar.setPopupTheme(R.style.Light_Popup);
		} else {
			toolbar.setPopupTheme(R.style.Dark_Popup);
		}
		// When status bar tinting is supported, the toolbar is pushed down by the platform's
		// status_bar_height dimension. If that resource is not found, the id is 0 and the top
		// margin stays 0.
		if (StorageUtils.supportsStatusBarTint() && toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
			int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight = 0;
			if (id > 0) statusBarHeight = getResources().getDimensionPixelSize(id);
			params.setMargins(0, statusBarHeight, 0, 0);
			toolbar.requestLayout();
		}
		setSupportActionBar(toolbar);
	}

	/**
	 * Must run before super.onCreate so that inflated views pick up the theme. Initializes
	 * preferences, stores the mode in themeMode and returns it. Values other than 0 and 1 leave
	 * the theme unchanged.
	 */
	protected static int applyTheme(Activity context) {
		PreferenceUtils2.init(context);
		themeMode = PreferenceUtils2.getBaseTheme();
		switch (themeMode) {
			case 1:
				context.setTheme(R.style.AppTheme);
				break;
			case 0:
				context.setTheme(R.style.Dark);
				break;
		}

		return themeMode;
	}

	/**
	 * Only switches tinting on or off; the tint color itself is set by applyBarColors.
	 */
	public final void applyStatusBarTint() {
		if (StorageUtils.supportsStatusBarTint()) {
			if (tintManager == null)
				tintManager = new SystemBarTintManager(this);
			if (PreferenceUtils2.isTintedStatusBar()) {
				tintManager.setStatusBarTintEnabled(true);
			} else {
				tintManager.setStatusBarTintEnabled(false);
			}
		}
	}

	/**
	 * A tinted navigation bar takes accentColor; otherwise it is light grey in light mode and dark
	 * grey in any other mode.
	 */
	public final void applyNavigationBarTint() {
		if (StorageUtils.supportsNavigationBarColor()) {
			if (PreferenceUtils2.isTintedNavigationBar()) {
				getWindow().setNavigationBarColor(accentColor);
			} else {
				if (BaseActivity.isLightTheme())
					getWindow().setNavigationBarColor(
							ContextCompat.getColor(this, R.color.mtrl_grey_300));
				else
					getWindow().setNavigationBarColor(
							ContextCompat.getColor(this, R.color.mtrl_grey_700));
			}
		}
	}

	/**
	 * Applies one color to up to three bars, depending on the preferences. Without a solid action
	 * bar, the status bar and action bar ignore color and fall back to grey and drawables chosen
	 * by the theme.
	 */
	public final void applyBarColors(int color) {
		if (StorageUtils.supportsStatusBarTint()) {
			if (tintManager == null)
				tintManager = new SystemBarTintManager(this);
			if (PreferenceUtils2.isTintedStatusBar()) {
				tintManager.setStatusBarTintEnabled(true);
			} else {
				tintManager.setStatusBarTintEnabled(false);
			}
			if (!PreferenceUtils2.isSolidActionBar()) {
				if (isLightTheme())
					tintManager.setStatusBarTintResource(R.color.mtrl_grey_300);
				else
					tintManager.setStatusBarTintResource(R.color.mtrl_grey_700);
			} else {
				tintManager.setStatusBarTintColor(color);
			}
		}

		// Null when no support action bar has been set, for example before setupToolbar runs.
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			if (!PreferenceUtils2.isSolidActionBar()) {
				if (isLightTheme())
					bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_l));
				else
					bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_d));
			} else {
				bar.setBackgroundDrawable(new ColorDrawable(color));
			}
		}
		// Same choice as applyNavigationBarTint, but with the given color instead of accentColor.
		if (StorageUtils.supportsNavigationBarColor()) {
			if (PreferenceUtils2.isTintedNavigationBar()) {
				getWindow().setNavigationBarColor(color);
			} else {
				if (BaseActivity.isLightTheme())
					getWindow().setNavigationBarColor(
							ContextCompat.getColor(this, R.color.mtrl_grey_300));
				else
					getWindow().setNavigationBarColor(
							ContextCompat.getColor(this, R.color.mtrl_grey_700));
			}
		}
	}

	/**
	 * Reads the saved color through the given activity's context and applies it to this activity's
	 * bars. Unlike applyThemeColor, it leaves accentColor and the dialog colors untouched.
	 */
	public final void refreshThemeFor(Activity activity) {
		int color = PreferenceUtils2.getThemeColor(activity);
		applyBarColors(color);
	}
}
