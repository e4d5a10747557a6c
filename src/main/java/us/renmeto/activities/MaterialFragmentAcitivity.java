/*
 * Applies the same theming lifecycle as MaterialActivity, but hosts a single ContentFragment in
 * R.id.container and has no drawer. The preference listener and the "theme_color_changed" receiver
 * are registered in onCreate and released in onDestroy. Bar colors are applied only when a
 * broadcast triggers refreshTheme, not at creation.
 */
package us.renmeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import us.renmeto.R;
import us.renmeto.fragments.ContentFragment;
import us.renmeto.prefs.PreferenceUtils2;
import us.renmeto.utils.StorageUtils;

public class MaterialFragmentAcitivity extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Platform API level, captured once when the class loads.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    private ThemeChangeReceiver themeReceiver = new ThemeChangeReceiver();

    /**
     * Theme and accent are applied before super.onCreate, and setupToolbar needs the layout set
     * first. replace() runs on every creation, including after recreate, so a fresh
     * ContentFragment takes the container each time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PreferenceUtils2.init(this);
        applyTheme(this);
        applyThemeColor();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_screen);
        setupToolbar();
        PreferenceUtils2.getPreferences().registerOnSharedPreferenceChangeListener(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ContentFragment()).commit();
        IntentFilter filter = new IntentFilter("theme_color_changed");
        registerReceiver(themeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        PreferenceUtils2.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {
        // Only the status bar tint is updated in place. solid_action_bar and base_theme force a
        // recreate, or a finish and restart with the same intent when canRecreate is false.
        if (key.equalsIgnoreCase("theme_color")) {
            // Theme color preference changes are not handled here.
        } else if (key.equalsIgnoreCase("tinted_status_bar")) {
            applyStatusBarTint();
        } else if (key.equalsIgnoreCase("solid_action_bar")) {
            if (StorageUtils.canRecreate())
                recreate();
            else {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else if (key.equalsIgnoreCase("base_theme")) {
            // Updated before the restart so the static mode is current for other readers.
            themeMode = PreferenceUtils2.getBaseTheme();
            if (StorageUtils.canRecreate())
                recreate();
            else {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Reloads the saved accent and recolors the bars. It then broadcasts REFRESH with an empty
     * package name, which is a different action from the REFRESH_APP that MaterialActivity sends.
     */
    public final void refreshTheme() {
        final int color = applyThemeColor();
        applyBarColors(color);

        Intent intent = new Intent("REFRESH");
        intent.putExtra("pkgname", "");
        sendBroadcast(intent);
    }

    /**
     * Receives theme color change broadcasts
     */
    private final class ThemeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("theme_color_changed".equals(intent.getAction())) {
                // The color extra falls back to green here when absent.
                accentColor = intent.getIntExtra("color",
                        Color.GREEN);
                refreshTheme();
            }
        }

    }
}
