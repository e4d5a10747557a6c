/*
 * Handles the popup menu of one list row, whose item ids are string resource ids, for the app
 * chosen when the menu opened. Each choice builds an intent for that app's package: the store
 * view, the system uninstall screen, a launch, the settings details screen, or a share. Every
 * branch ends by returning false.
 */
package us.renmeto.installer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alvinor.apkinstaller.R;

import us.renmeto.Messages;
import us.renmeto.model.AppInfo;
import us.renmeto.actions.IntentUtils;
import us.renmeto.actions.ShareUtils;

final class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final AppListFragment fragment;
    final AppInfo appInfo;

    PopupMenuListener(AppListFragment fragment, AppInfo info) {
            this.fragment = fragment;
            appInfo = info;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
            case R.string.view:
                    ShareUtils.viewApp(fragment.activity, appInfo.getPackageName());
                    break;
            case R.string.uninstall: {
                    Context context = fragment.activity;
                    String packageName = appInfo.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + packageName));
                    context.startActivity(intent);
                    break;
            }
            case R.string.launch: {
                    AppCompatActivity activity = fragment.activity;
                    // The package's launch intent is preferred. If there is none, an intent whose
                    // action is the package name is tried, and an ActivityNotFoundException from
                    // either start shows a toast instead.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                    try {
                            if (launchIntent != null) {
                                    IntentUtils.startActivity(activity, launchIntent);
                                    break;
                            }
                            IntentUtils.startActivity(activity, new Intent(appInfo.getPackageName()));
                            break;
                    } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, Messages.Strings.LAUNCH_FAILED, Toast.LENGTH_SHORT).show();
                            break;
                    }
            }
            case R.string.details: {
                    AppCompatActivity activity = fragment.activity;
                    String packageName = appInfo.getPackageName();
                    int sdkVersion = Build.VERSION.SDK_INT;
                    Intent intent = new Intent();
                    // From Gingerbread on, the public application-details settings action takes a
                    // package URI; older releases open the settings app's details screen by class
                    // name, with the package passed as an extra.
                    if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
                            IntentUtils.startActivity(activity,
                                            new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName)));
                            break;
                    }
                    // older settings apps take the package under a version-specific extra key
                    String extraKey = sdkVersion == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra(extraKey, packageName);
                    IntentUtils.startActivity(activity, intent);
                    break;
            }
            case R.string.share:
                    ShareUtils.shareApp(fragment.activity, appInfo);
                    break;

            default:
                    break;
            }
            // False is returned even for handled items, the same as for unknown ones.
            return false;
    }

}
