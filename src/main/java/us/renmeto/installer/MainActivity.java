/*
 * Main screen of the installer: it builds a navigation drawer and two tabs of app lists, runs ads
 * for users without Pro, and handles Pro unlocking through the Batch SDK. onCreate prepares
 * preferences, drawer, tabs and ads, then starts the launch tasks. The lifecycle callbacks forward
 * to Batch so it can deliver offers to onRedeemAutomaticOffer. Drawer taps and menu items mostly
 * open store pages, the settings screen or a mail chooser. The back key is the one place where the
 * preloaded interstitial is shown, and closing that ad finishes the activity, so together they
 * form the exit path for non-Pro users.
 */
package us.renmeto.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.appbrain.AppBrain;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.alvinor.apkinstaller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Map;

import us.talrolor.PreferenceUtils;
import us.renmeto.AdUtils;
import us.renmeto.ExitInterceptor;
import us.renmeto.LaunchTasks;
import us.renmeto.ProPackageChecker;
import us.renmeto.activities.BaseActivity;
import us.renmeto.activities.MaterialTabsActivity1;
import us.renmeto.utils.StorageUtils;
import us.renmeto.listeners.ColorChangeListener;
import us.renmeto.actions.IntentUtils;

public class MainActivity extends MaterialTabsActivity1 implements BatchUnlockListener, ColorChangeListener {

    /**
     * Lets the first back press of this activity instance try an interstitial or exit prompt; it
     * is cleared on that press, so later presses exit normally.
     */
    private boolean shouldShowInterstitial = true;
    private InterstitialAd interstitialAd;
    private String adUnitId="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first in onCreate, so the PreferenceUtils reads below, such as isProEnabled, come
        // after it.
        PreferenceUtils.initPreferences(MainActivity.this);
        super.onCreate(savedInstanceState);
        AppBrain.init(MainActivity.this);
        String[] drawerArray= getResources().getStringArray(R.array.drawer_array);
        int settingsId;
        int starId;
        int helpId;
        // Light themes get the light-variant icons; in both themes the same star icon is used for
        // drawer entries 3 and 4.
        if(isLightTheme()) {
            settingsId= R.drawable.ic_settings_light;
            starId= R.drawable.ic_menu_star;
            helpId= R.drawable.ic_menu_help_white;
        } else {
            settingsId= R.drawable.ic_menu_settings;
            starId= R.drawable.ic_menu_rate;
            helpId= R.drawable.ic_menu_help;
        }
        // Icons pair with drawer_array entries by index: 0 and 1 the two launcher icons, 2
        // settings, 3 and 4 the star, 5 help. selectDrawerItem uses the same indexes.
        setupDrawer(new int[]{R.drawable.ic_launcher_appinstaller, R.drawable.ic_launcher_appsaver, settingsId, starId, starId, helpId}, drawerArray);
        setupAdapter(this);
        // Tab order sets the pager positions: the restore list comes first and the uninstall list
        // second.
        addTab(AppListFragment2.class, getResources().getString(R.string.restore));
        addTab(AppListFragment.class, getResources().getString(R.string.uninstall));
        setupViewPager();
        // The startup interstitial comes from AppBrain and is skipped for Pro users or when
        // AdUtils rules ads out. The Google Mobile Ads interstitial below is loaded either way and
        // only shown from onBackPressed.
        if (!PreferenceUtils.isProEnabled() && AdUtils.shouldShowAds(MainActivity.this)) {
            AppBrain.getAds().showInterstitial(MainActivity.this);
        }
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
        // Loading and failures are ignored; a failed load leaves isLoaded false, so onBackPressed
        // falls through to the exit prompt.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // The ad is only shown in place of exiting, so closing it completes that exit.
                MainActivity.this.finish();
            }
        });
        if (StorageUtils.isMenuKeyHackNeeded()) {
            // Force the overflow menu on devices with a hardware menu key
            try {
                // ViewConfiguration keeps a private flag for a hardware menu key, and forcing it
                // to false makes the action bar offer its overflow button. Any reflection failure
                // is swallowed and the device keeps its normal behaviour.
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField =
                        ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ignored) {
            }
        }
        LaunchTasks.run(this);
        // The Pro package name is this package with "pro" appended, so a package a.b is checked as
        // a.bpro.
        ProPackageChecker.check(this, getPackageName() + "pro");
    }

    @Override
    public void onRedeemAutomaticOffer(Offer offer) {
        // Pro is saved before the dialog is built, so the unlock holds even if showing the dialog
        // fails. The message comes from the offer's extra parameters and is null when the offer
        // has no reward_message.
        PreferenceUtils.SavePreferencesBoolean("proversion", true);
        Map<String, String> additionalParameter = offer.getOfferAdditionalParameters();
        String reward_message = additionalParameter.get("reward_message");

        new MaterialDialog.Builder(MainActivity.this)
                .title("Congratulations!")
                .content(reward_message)
                .negativeText("Hurray!")
                .callback(new MaterialDialog.ButtonCallback() {
                    //do nothing
                })
                .build().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The unlock listener is set before Batch.onStart, so it is in place when Batch starts for
        // this activity. onStop, onDestroy and onNewIntent forward the matching events the same
        // way.
        Batch.Unlock.setUnlockListener(this);
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open the home menu is not inflated, so its items stay hidden.
        if (!isDrawerOpen()) {
            getMenuInflater().inflate(R.menu.home, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void selectDrawerItem(int position) {
        // Position 0 has no case, so a tap on the first entry does nothing here. Positions 3 and 4
        // both open the publisher search in the store app, and 5 opens a mail chooser.
        switch (position) {
            case 1:
                Intent appSaverIntent = new Intent(Intent.ACTION_VIEW);
                appSaverIntent.setData(Uri.parse("market://details?id=us.renmeto.appbackup"));
                startActivity(appSaverIntent);
                break;
            case 2:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case 3:
                String publisherName = "ExampleDeveloper";
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                        "market://search?q=pub:" + publisherName));
                startActivity(moreAppsIntent);
                break;
            case 4:
                String otherAppsPublisher = "ExampleDeveloper";
                Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
                otherAppsIntent.setData(Uri.parse("market://search?q=pub:" + otherAppsPublisher));
                startActivity(otherAppsIntent);
                break;
            case 5:
                Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
                String[] emailIds = { "developer@mail.example" };
                String subject = "Feedback for";
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, emailIds);
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                feedbackIntent.setType("text/html");
                feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(feedbackIntent, "Send mail"));
                break;
        }
    }

    @Override
    public final void onDrawerItemClick(int position) {
        selectDrawerItem(position);
    }

    @Override
    public void onBackPressed() {
        // Only the first back press of a non-Pro session is intercepted. A loaded interstitial is
        // shown and the exit is left to onAdClosed; otherwise ExitInterceptor may consume the
        // press by returning true. If neither happens, or on later presses, the activity goes back
        // normally.
        if(shouldShowInterstitial && !PreferenceUtils.isProEnabled()) {
            shouldShowInterstitial = false;
            if(interstitialAd!=null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                return;
            }else if(ExitInterceptor.intercept(MainActivity.this)) return;
        }
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.freeapp:
                Intent freeAppIntent = new Intent(Intent.ACTION_VIEW);
                freeAppIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(freeAppIntent);
                return true;
            case R.id.setting:
                IntentUtils.launch(MainActivity.this, new Intent(MainActivity.this, SettingsActivity.class));
                return true;
            case R.id.more:
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse("market://search?q=ExampleDeveloper"));
                startActivity(moreAppsIntent);
                return true;
            case R.id.unlock_pro:
                // This branch reads the stored proversion flag directly, while gopro below asks
                // isProEnabled.
                if(PreferenceUtils.LoadPreferencesBoolean("proversion", false)) {
                    Toast.makeText(MainActivity.this, "You already have all Pro features unlocked", Toast.LENGTH_SHORT).show();
                } else {
                    Theme theme = isLightTheme() ? Theme.LIGHT : Theme.DARK;
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The backup-path dialog layout is reused for code entry, with its text field
                    // given a promo-code hint.
                    View dialogView = li.inflate(R.layout.backuppathdialog, null, false);
                    final EditText editText = (EditText) dialogView.findViewById(R.id.backuptext);
                    editText.setHint("Enter Promo Code");
                    new MaterialDialog.Builder(MainActivity.this)
                            .title(R.string.unlock_pro).customView(dialogView, false)
                            .positiveText(R.string.unlock)
                            .negativeText(R.string.cancel)
                            .theme(theme)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public final void onPositive(MaterialDialog dialog) {
                                    // The code is read when Unlock is tapped, not when the dialog
                                    // opens; editText is final so the anonymous callback can
                                    // capture it.
                                    final String code = editText.getText().toString();
                                    // Redemption is asynchronous: one of the two callbacks below
                                    // reports the result later, and only success stores proversion
                                    // as true.
                                    Batch.Unlock.redeemCode(code, new BatchCodeListener() {
                                        @Override
                                        public final void onRedeemCodeSuccess(String code, Offer offer) {
                                            PreferenceUtils.SavePreferencesBoolean("proversion", true);
                                            new MaterialDialog.Builder(MainActivity.this)
                                                    .title("Congratulations!")
                                                    .content("You have unlocked Pro features")
                                                    .negativeText("Hurray!").callback(new MaterialDialog.ButtonCallback() {
                                                //do nothing
                                            })
                                                    .build().show();
                                        }

                                        @Override
                                        public final void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo error) {
                                            // The failure reason's toString is shown as the dialog
                                            // text.
                                            new MaterialDialog.Builder(MainActivity.this)
                                                    .title("Unable to unlock Pro features")
                                                    .content(reason.toString())
                                                    .negativeText("OK!")
                                                    .callback(new MaterialDialog.ButtonCallback() {
                                                //do nothing
                                            })
                                                    .build()
                                                    .show();
                                        }
                                    });
                                }
                            }).show();
                }
                return true;
            case R.id.gopro:
                if (PreferenceUtils.isProEnabled()) {
                    // The toast background is tinted with the app's accent colour.
                    Toast toast=Toast.makeText(MainActivity.this, "U have all Pro feature already", Toast.LENGTH_LONG);
                    toast.getView().setBackgroundColor(BaseActivity.accentColor);
                    toast.show();
                } else {
                    Intent g = new Intent(Intent.ACTION_VIEW);
                    g.setData(Uri.parse("market://details?id=us.renmeto.appinstallerpro"));
                    startActivity(g);
                }
                return true;
            case R.id.rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);
                return true;
            case R.id.quit:
                // finish alone would leave the process running; System.exit(0) then ends the whole
                // process, not only this activity.
                finish();
                System.exit(0);
                return true;
        }

        // Items not matched above fall through to the base class.
        return super.onOptionsItemSelected(item);
    }
}
