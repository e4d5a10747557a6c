/*
 * Shows APK files found on storage in a selectable, sortable, filterable list, and lets the user
 * install, delete, exclude or share them. On setup, a ScanTask either loads the list from the
 * InstallerCache database when its file exists, or walks the scan path recursively. In that walk
 * it adds each parsed APK to the adapter on the UI thread and inserts it into the cache. Reloading
 * deletes the cache file first, so the next scan reads storage again instead of the saved rows.
 * The adapter field is replaced by each scan and is shared with the menu handlers, the click
 * handlers, the receiver and the helper callback classes. A PackageEventReceiver keeps the
 * installed state in step with package installs and removals, and it handles the app's own refresh
 * broadcasts.
 */
package us.renmeto.installer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvinor.apkinstaller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import us.talrolor.AppAdapter;
import us.talrolor.PreferenceUtils;
import us.renmeto.Messages;
import us.renmeto.activities.BaseActivity;
import us.renmeto.fragments.BaseFragment;
import us.renmeto.listeners.AppMenuListener;
import us.renmeto.model.AppInfo;
import us.renmeto.actions.ShareUtils;
import us.renmeto.comparators.AppComparators.InstallTimeComparator;
import us.renmeto.comparators.AppComparators.InstallTimeDescComparator;
import us.renmeto.comparators.AppComparators.InstalledComparator;
import us.renmeto.comparators.AppComparators.NameAscComparator;
import us.renmeto.comparators.AppComparators.NameDescComparator;
import us.renmeto.comparators.AppComparators.NotInstalledComparator;
import us.renmeto.comparators.AppComparators.StatusAscComparator;
import us.renmeto.comparators.AppComparators.StatusDescComparator;
import us.renmeto.utils.StorageUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppListFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AppMenuListener {
    private ListView appList;
    /**
     * Package-private so DeleteConfirmCallback and ListUpdateRunnable can reach it. Each ScanTask
     * replaces it in onPreExecute, which runs synchronously inside execute(), so it is non-null
     * once setupViews has finished in either storage branch.
     */
    AppAdapter adapter;
    private ProgressBar scanProgress;

    private Button installButton;
    private ImageButton checkAllButton;
    private ImageButton deleteButton;
    private TextView warningText;
    private View footerView;
    private SwipeRefreshLayout swipeRefresh;
    private AdView adView;
    private int firstVisiblePosition;

    private View rootView;
    private TextView scanCountText;
    private TextView noSdText;

    /**
     * Whether this helper's database file exists decides if ScanTask reloads cached rows or walks
     * storage. reopenDatabase swaps in a new instance after the file is deleted.
     */
    private InstallerCache dbHelper;

    private String packageName;
    /**
     * Kept so reloadApps can refuse to start a second scan and onDestroy can cancel a running one.
     */
    private AsyncTask<AppInfo, Integer, Void> scanTask;
    /**
     * A single instance, registered with two filters in setupViews: system package events first,
     * then the app's own refresh actions.
     */
    private BroadcastReceiver receiver = new PackageEventReceiver();

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering goes through the adapter's Filter, which runs the work asynchronously and
        // publishes the result later.
        if (adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MainActivity.isLightTheme()) {
            rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_layout_light, container, false);
        }
        // setupViews needs the host activity; if it is not attached yet, onActivityCreated calls
        // setupViews instead.
        if (getActivity() != null) {
            setupViews();
        }
        return rootView;
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        // Assigns the inherited activity field first, because onActivityCreated checks it for null
        // to tell whether setup has already run.
        activity = (AppCompatActivity) getActivity();
        packageName = activity.getPackageName();
        // Without this, the fragment's options menu callbacks below would not be invoked.
        setHasOptionsMenu(true);
        adView = (AdView) rootView.findViewById(R.id.ad);
        // Ad handling starts 4000 ms after setup. If the proversion preference is false, an ad is
        // requested; otherwise the ad view is hidden and nothing is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!PreferenceUtils.LoadPreferencesBoolean("proversion", false)) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public final void onAdLoaded() {
                        }

                        @Override
                        public final void onAdFailedToLoad(int errorCode) {
                            // retry after a delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    adView.loadAd(adRequest);
                                }
                            }, 4000);
                        }
                    });
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }, 4000);
        // storageProgress, totalText and availText are inherited fields that updateStorageInfo
        // fills; the bar's range is 0 to 100.
        storageProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        storageProgress.setMax(100);

        totalText = (TextView) rootView.findViewById(R.id.tot1);
        availText = (TextView) rootView.findViewById(R.id.avail1);
        noSdText = (TextView) rootView.findViewById(R.id.nosd);
        appList = (ListView) rootView.findViewById(R.id.appslist);
        appList.setOnItemClickListener(this);
        warningText = (TextView) rootView.findViewById(R.id.warning);
        warningText.setOnClickListener(this);

        checkAllButton = (ImageButton) rootView.findViewById(R.id.check1);
        // The tag holds the select-all cycle state that onClick reads; 0 is the starting state,
        // with nothing selected.
        checkAllButton.setTag(0);
        checkAllButton.setOnClickListener(this);

        installButton = (Button) rootView.findViewById(R.id.bkp);
        installButton.setTextColor(MainActivity.accentColor);
        deleteButton = (ImageButton) rootView.findViewById(R.id.delete);
        installButton.setOnClickListener(this);
        installButton.setText(getResources().getString(R.string.restore));
        deleteButton.setOnClickListener(this);
        appList.setFastScrollEnabled(true);
        appList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's disk cache is paused only during a fling and resumed on any other
                // scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    if (adapter != null) {
                        adapter.setPauseDiskCache(true);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setPauseDiskCache(false);
                    }
                }
            }


            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer shows scan progress and the APK count. It is inflated without a parent, hence
        // the lint suppression. ScanTask.onPostExecute removes it and reloadApps adds a fresh one.
        footerView = inflater.inflate(R.layout.footer_layout, null, false);
        appList.addFooterView(footerView);
        appList.getDivider().setAlpha(0);
        scanCountText = (TextView) footerView.findViewById(R.id.scan);
        scanProgress = (ProgressBar) footerView.findViewById(R.id.pbHeaderProgress);
        // Must be set before a scan starts, because doInBackground checks this helper's file path.
        dbHelper = InstallerCache.getInstance(activity);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.holo_blue_light, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefresh.setRefreshing(false);

        // With multiple storages the scan runs on the thread pool; otherwise it uses AsyncTask's
        // default serial executor.
        if (isStorageAvailable()) {
            if (StorageUtils.hasMultipleStorage()) {
                scanTask = new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                scanTask = new ScanTask().execute();
            }
        } else {

            // With no storage available, an empty adapter is still installed so later adapter
            // calls have a list to work on, and the no-sd message is shown.
            noSdText.setVisibility(View.VISIBLE);
            adapter = new AppAdapter(activity, this, getListItemLayout());
            List<AppInfo> items = new ArrayList<>();
            adapter.setListItems(items);
            appList.setAdapter(adapter);
            adapter.sort(createComparator());

            updateStorageInfo();
        }
        // Package events carry a data URI and the custom actions do not, so they need separate
        // filters. Both filters point at the same receiver, which tells them apart by action.
        registerPackageReceiver();
        IntentFilter intf = new IntentFilter("installer.Backup.REFRESH");
        intf.addAction("REFRESH_APP");
        intf.addAction("installer.Restore.REFRESH_LISTVIEW");
        intf.addAction("refresh_adview");
        intf.addAction("DELETE_DATABASE");
        activity.registerReceiver(receiver, intf);
    }

    /**
     * Chooses the card row layout from BaseActivity's theme flag.
     */
    private static int getListItemLayout() {
        return BaseActivity.isLightTheme() ? R.layout.card_list_item
                : R.layout.card_list_item_light;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs setup only when onCreateView skipped it for lack of an activity; setupViews sets
        // activity at its start, so setup happens once.
        if (activity == null) {
            setupViews();
        }
    }

    @Override
    public final void onRefresh() {
        // The pull spinner stops at once; during the reload, progress is shown in the list footer
        // instead.
        swipeRefresh.setRefreshing(false);
        reloadApps();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null for the footer row, which was added without data, so tapping it does nothing.
        AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
        if (appInfo == null)
            return;
        if (appInfo.isSelected()) {
            appInfo.setSelected(false);
        } else {
            appInfo.setSelected(true);
        }
        // Redraws the rows so the toggled selection is shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Storage figures are refreshed on every resume, so they reflect changes made while the
        // fragment was paused.
        updateStorageInfo();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (scanTask != null) {
            // Cancelling with interrupt lets scanDirectory stop at its next isCancelled check.
            scanTask.cancel(true);
        }
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        firstVisiblePosition = appList.getFirstVisiblePosition();
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void reloadApps() {
        // Only one scan runs at a time: a pending or running task turns the reload into a no-op.
        if ((scanTask != null)
                && ((scanTask.getStatus() == AsyncTask.Status.PENDING) || (scanTask
                .getStatus() == AsyncTask.Status.RUNNING))) {
            return;
        }
        // Deleting the cache file makes the new scan walk storage instead of reloading the old
        // rows.
        reopenDatabase();
        // This broadcast also matches this fragment's own receiver, which calls reopenDatabase a
        // second time.
        activity.sendBroadcast(new Intent("DELETE_DATABASE"));
        if (adapter != null) {
            adapter.clearAll();
        }
        updateStorageInfo();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // onPostExecute removed the previous footer, so a new one is added to show this scan's
        // progress.
        footerView = inflater.inflate(R.layout.footer_layout, null, false);
        appList.addFooterView(footerView);
        scanCountText = (TextView) footerView.findViewById(R.id.scan);
        scanProgress = (ProgressBar) footerView.findViewById(R.id.pbHeaderProgress);
        if (StorageUtils.hasMultipleStorage()) {
            scanTask = new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            scanTask = new ScanTask().execute();
        }
    }

    private void reopenDatabase() {
        // A new helper is fetched only when the file was deleted; otherwise the current helper is
        // kept.
        if (dbHelper.deleteDatabaseFile(activity)) {
            dbHelper = InstallerCache.getInstance(activity);
        }
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // System package broadcasts carry a package: URI, and a filter without this scheme would
        // not match them.
        filter.addDataScheme("package");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Nothing is inflated here, so action_search must already be in the menu passed in.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
                // Submitting collapses the search view and clears the filter, so the full list
                // returns. Returning false leaves SearchView's default handling in place.
                MenuItemCompat.collapseActionView(searchItem);
                if (adapter != null) {
                    adapter.getFilter().filter("");
                }
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String newText) {

                if (adapter != null) {
                    // Filters live on every keystroke.
                    adapter.getFilter().filter(newText);
                }
                return false;
            }

        });

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // Reads the sort code that onOptionsItemSelected saves (1 to 8, default 8) and checks the
        // matching menu item. For example, a stored 3 checks sortbyinstalltime.
        int sortby = prefs.getInt("sortby2", 8);
        int menuItemId;
        switch (sortby) {
            case 7:
                menuItemId = R.id.sortbyinstalled;
                break;
            case 8:
                menuItemId = R.id.sortbynotinstalled;
                break;
            case 1:
                menuItemId = R.id.sortbyname;
                break;
            case 2:
                menuItemId = R.id.sortbystatus;
                break;
            case 3:
                menuItemId = R.id.sortbyinstalltime;
                break;
            case 4:
                menuItemId = R.id.sortbyinstalltimed;
                break;
            case 5:
                menuItemId = R.id.sortbynamed;
                break;
            case 6:
                menuItemId = R.id.sortbystatusd;
                break;

            default:
                // Unknown codes fall back to the same item as the default code 8.
                menuItemId = R.id.sortbynotinstalled;

        }
        // findItem returns null when the menu lacks that item, so the result is checked before
        // use.
        if (menu.findItem(menuItemId) != null) {
            menu.findItem(menuItemId).setChecked(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        boolean handled = true;
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // Each sort item applies its comparator, checks itself and saves its code under sortby2.
        // These codes must stay in step with onPrepareOptionsMenu and createComparator.
        switch (item.getItemId()) {
            case R.id.sortbynotinstalled:
                Comparator<AppInfo> comp = new NotInstalledComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit()
                        .putInt("sortby2", 8).apply();
                break;
            case R.id.sortbyinstalled:
                comp = new InstalledComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 7).apply();
                break;
            case R.id.sortbyname:
                comp = new NameAscComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 1).apply();
                break;
            case R.id.sortbynamed:
                comp = new NameDescComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 5).apply();
                break;
            case R.id.sortbystatus:
                comp = new StatusAscComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 2).apply();
                break;
            case R.id.sortbystatusd:
                comp = new StatusDescComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 6).apply();
                break;
            case R.id.sortbyinstalltime:
                comp = new InstallTimeComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit().putInt("sortby2", 3).apply();
                break;
            case R.id.sortbyinstalltimed:
                comp = new InstallTimeDescComparator();
                sortApps(comp);
                item.setChecked(true);
                prefs.edit()
                        .putInt("sortby2", 4)
                        .apply();
                break;
            case R.id.reload:
                reloadApps();
                break;
            case R.id.setting:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.more:
                Intent marketintent = new Intent(Intent.ACTION_VIEW);
                marketintent.setData(Uri.parse("market://search?q=pub:sampledeveloper"));
                startActivity(marketintent);
                break;
            case R.id.gopro:
                // When the proversion preference is already true, a toast is shown instead of the
                // store page.
                if (!PreferenceUtils.LoadPreferencesBoolean("proversion", false)) {
                    Intent proIntent = new Intent(Intent.ACTION_VIEW);
                    proIntent.setData(Uri
                            .parse("market://details?id=us.renmeto.appinstallerpro"));
                    startActivity(proIntent);
                } else {
                    Toast.makeText(activity, "You already have pro version features",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate:

                Intent ratingintent = new Intent(Intent.ACTION_VIEW);
                // Opens the store page for this app's own package name.
                ratingintent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(ratingintent);
                break;
            case R.id.quit:
                activity.finish();
                System.exit(0);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void sortApps(Comparator<AppInfo> comparator) {
        // Does nothing before an adapter exists.
        if (adapter != null)
            adapter.sort(comparator);
    }

    private Comparator<AppInfo> createComparator() {
        SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // Uses the same code table as onPrepareOptionsMenu; a missing preference (default 8) and
        // any code outside 1 to 8 both give NotInstalledComparator.
        int sortby = prefs.getInt("sortby2", 8);
        switch (sortby) {
            case 1:
                return new NameAscComparator();
            case 2:
                return new StatusAscComparator();
            case 3:
                return new InstallTimeComparator();
            case 4:
                return new InstallTimeDescComparator();
            case 5:
                return new NameDescComparator();
            case 6:
                return new StatusDescComparator();
            case 7:
                return new InstalledComparator();
            case 8:
                return new NotInstalledComparator();
            default:
                return new NotInstalledComparator();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == installButton) {
            // Counts as zero when there is no adapter, so the toast covers that case as well.
            int selectedCount = (adapter != null) ? adapter.getSelectedCount() : 0;
            if (selectedCount == 0) {
                Toast.makeText(activity, "select app first!", Toast.LENGTH_SHORT).show();
            } else {
                // Starts one install activity per selected APK, in list order; for example, three
                // selected rows send three install intents.
                Iterator<AppInfo> iterator = adapter.getAllItems().iterator();
                AppInfo app;
                while (iterator.hasNext()) {
                    app = iterator.next();
                    if (app.isSelected()) {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // A file URI with the package-archive MIME type routes the APK to the
                        // system's package installer.
                        installIntent.setDataAndType(Uri.fromFile(new File(app.getPath())),
                                "application/vnd.android.package-archive");
                        startActivity(installIntent);
                    }
                }
            }
        } else {
            if (view == deleteButton) {
                int selectedCount = (adapter != null) ? adapter.getSelectedCount() : 0;
                if (selectedCount == 0) {
                    Toast.makeText(activity, "select app first!", Toast.LENGTH_SHORT).show();
                } else {
                    // Nothing is deleted until the user confirms; DeleteConfirmCallback.onPositive
                    // does the deletion.
                    final MaterialDialog deleteConfirmDialog = new MaterialDialog.Builder(activity)
                            .title("Delete Apps").content("Are You sure u want to Delete selected apps From sdcard?").positiveText("Yes").negativeText("No").callback(new DeleteConfirmCallback(this)).build();
                    deleteConfirmDialog.setCancelable(true);
                    deleteConfirmDialog.show();
                }
            } else {
                if (view == checkAllButton) {
                    // cycles: none -> all except ignored -> all -> none
                    if ((adapter != null) && (adapter.getCount() > 0)) {
                        // Does nothing on an empty list, leaving the tag unchanged. Tag 2, or any
                        // value other than 0 and 1, falls to the last branch, which resets the tag
                        // to 0.
                        if (checkAllButton.getTag().equals(0)) {
                            checkAllButton.setTag(1);
                            checkAllButton.setImageResource(R.drawable.btn_check_on_disable_holo_light);
                            adapter.SelectAllExceptIgnore();
                        } else if (checkAllButton.getTag().equals(1)) {
                            checkAllButton.setTag(2);
                            if (MainActivity.isLightTheme()) {
                                checkAllButton.setImageResource(R.drawable.btn_check_on_holo_dark);
                            } else {
                                checkAllButton.setImageResource(R.drawable.btn_check_on_holo_light);
                            }
                            adapter.SelectAll();
                        } else {
                            checkAllButton.setTag(0);
                            if (MainActivity.isLightTheme()) {
                                checkAllButton.setImageResource(R.drawable.btn_check_off_holo_dark);
                            } else {
                                checkAllButton.setImageResource(R.drawable.btn_check_off_holo_light);
                            }
                            adapter.unSelectedAll();
                        }
                    }
                } else {
                    if (view == warningText) {
                        AlertDialog dialog = new AlertDialog.Builder(
                                activity).create();

                        // Shows the scan path currently saved in preferences; the OK button only
                        // dismisses the dialog.
                        String message = "The app is scanning your this path"
                                + PreferenceUtils.getScanPath()
                                + " if you believe you have a different better path " +
                                "then change scanPath in setting and then reload the list";
                        dialog.setTitle("Scanning Removable Storage Or External sdcard");
                        dialog.setMessage(message);
                        dialog.setCancelable(true);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK", new WarningDismissListener(this));
                        dialog.show();

                    }
                }
            }
        }

    }

    @Override
    public final void showItemMenu(View anchor, final AppInfo appInfo, final int position) {
        // Item ids are the string resource ids themselves, so the click switch below can match on
        // R.string values.
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        Menu menu = popupMenu.getMenu();
        menu.add(0, R.string.install, 0, R.string.install);
        menu.add(0, R.string.delete, 1, R.string.delete);
        menu.add(0, R.string.exclude_path, 2, R.string.exclude_path);
        menu.add(0, R.string.shareapp, 2, R.string.shareapp);
        menu.add(0, R.string.sharelink, 3, R.string.sharelink);
        menu.add(0, R.string.search, 4, R.string.search);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.string.install:
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(Uri.fromFile(new File(appInfo.getPath())),
                                "application/vnd.android.package-archive");
                        activity.startActivity(installIntent);
                        break;
                    case R.string.delete:
                        // Removes the row at the position given by the adapter, but only when the
                        // file existed before the delete call.
                        File apkFile = new File(appInfo.getPath());
                        if (apkFile.exists()) {
                            apkFile.delete();
                            adapter.removeApp(position);
                        }
                        break;
                    case R.string.exclude_path:
                        // Exclusion saves the APK's parent folder so that later scans skip it
                        // through isExcluded.
                        appInfo.markIgnored();
                        // append the apk's folder to the comma separated ignore list
                        String ignoreList = activity.getSharedPreferences("ignore", Context.MODE_PRIVATE)
                                .getString("ignoreall", "")
                                .concat(String.format("%s,", new File(appInfo.getPath()).getParent()));
                        // commit writes synchronously. For example, /sdcard/Download/a.apk appends
                        // "/sdcard/Download," to ignoreall before removeApps runs.
                        SharedPreferences.Editor editor = activity.getSharedPreferences("ignore", Context.MODE_PRIVATE).edit();
                        editor.putString("ignoreall", ignoreList);
                        editor.commit();
                        adapter.removeApps(appInfo);
                        break;
                    case R.string.shareapp:
                        ShareUtils.shareApp(activity, appInfo);
                        break;
                    case R.string.sharelink:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                String.format("Name : %s", appInfo.getName()) + "\n"
                                        + String.format("Link : market://details?id=%s", appInfo.getPackageName()));
                        activity.startActivity(Intent.createChooser(shareIntent,
                                activity.getResources().getString(Messages.Strings.shareLinkTitle)));
                        break;
                    case R.string.search:
                        ShareUtils.search(activity, appInfo.getPackageName());
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed; the chosen action has already
                // run.
                return false;

            }
        });


    }

    /**
     * apkCount counts parsed archives, fileCount counts every entry visited at any depth, and
     * totalFiles counts only the scan path's top-level entries. scanSucceeded is false only when
     * the scan path is missing or is not a directory.
     */
    final class ScanTask extends AsyncTask<AppInfo, Integer, Void> {
        int apkCount = 0;
        int fileCount = 0;
        int totalFiles = 0;
        String note = "";
        boolean scanSucceeded;


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so each scan starts with a fresh,
            // empty adapter bound to the list.
            adapter = new AppAdapter(activity, AppListFragment2.this, getListItemLayout());
            appList.setAdapter(adapter);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage and values[1] the APK count. fileCount includes nested
            // entries but totalFiles does not, so the percentage can pass 100. For example, 4
            // top-level entries, one of them a folder of 10 files, give 14*100/4 = 350, which this
            // guard skips.
            if (values[0] <= scanProgress.getMax()) {
                scanProgress.setProgress(values[0]);
            }
            String s = String.format("%s %d", "Found Apk:", values[1]);
            scanCountText.setText(s);
        }

        @Override
        protected Void doInBackground(AppInfo... params) {
            PackageManager pm = activity.getPackageManager();
            String extStore = "";
            // Picks the storage root: the primary external storage on single-storage devices, or
            // the SECONDARY_STORAGE environment value when several storages exist and that value
            // is non-empty. The other two variables are only logged.
            if (!StorageUtils.hasMultipleStorage()) {
                extStore = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                String externalStoragePath = System.getenv("EXTERNAL_STORAGE");
                if (externalStoragePath != null) {
                    Log.e("storage", externalStoragePath);
                }
                String removableStoragePath = System.getenv("SECONDARY_STORAGE");
                if (removableStoragePath != null) {
                    Log.e("storage", removableStoragePath);
                }
                String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
                if (emulatedStorageTarget != null) {
                    Log.e("storage", emulatedStorageTarget);
                }
                if (!TextUtils.isEmpty(removableStoragePath)) {
                    extStore = removableStoragePath;
                }
            }
            if (!TextUtils.isEmpty(extStore)) {
                File file = new File(extStore);
                // The chosen root replaces the saved scan path only if it is writable or is a
                // directory; otherwise the path saved earlier is scanned.
                if (file.canWrite() || file.isDirectory()) {
                    PreferenceUtils.setScanPath(extStore);
                }
            }
            // When the cache file exists, its rows are applied on the UI thread through
            // ListUpdateRunnable and storage is not walked at all.
            if (new File(dbHelper.getPath()).exists()) {
                List<AppInfo> appInfos = dbHelper.loadAppInfos();
                activity.runOnUiThread(new ListUpdateRunnable(AppListFragment2.this, appInfos));
                scanSucceeded = true;
            } else {
                File file = new File(PreferenceUtils.getScanPath());
                // A missing or non-directory path sets scanSucceeded to false, which makes
                // onPostExecute offer the settings dialog.
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    // listFiles returns null for an unreadable directory; the walk is then skipped
                    // but still counts as succeeded.
                    if (files != null) {
                        totalFiles = files.length;
                        scanDirectory(Arrays.asList(files).iterator(), pm);
                    }
                    scanSucceeded = true;
                } else {
                    scanSucceeded = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            installButton.setTextColor(MainActivity.accentColor);
            // Applies the saved sort order once every row has been added.
            adapter.sort(createComparator());
            updateStorageInfo();
            if (!scanSucceeded) {

                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .create();
                dialog.setTitle("Scan Path Does not Exist");
                String msg = "The Scan Path Pointed by you in setting in not valid." +
                        "Please check the path and change in setting\n." +
                        "If u don't remember the default path or what u want to change " +
                        "just clear data of context app and app will automatically set " +
                        "to default path i.e whole sdcard scan";
                dialog.setMessage(msg);

                dialog.setCancelable(true);
                // The neutral button opens settings through ChangePathListener so the path can be
                // corrected.
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Change ScanPath", new ChangePathListener(AppListFragment2.this));
                dialog.show();

            } else {
                Toast.makeText(activity,
                        "The App is scanning following path: "
                                + PreferenceUtils.getScanPath()
                                + " Please go into settings to change scan Path",
                        Toast.LENGTH_LONG).show();

            }
            // Removing the footer ends the progress display; reloadApps adds a new footer for the
            // next scan.
            appList.removeFooterView(footerView);
            // This action is not among those this fragment's receiver listens for; pkgname is sent
            // empty.
            Intent in = new Intent("installer.Restore.REFRESH");
            in.putExtra("pkgname", "");
            activity.sendBroadcast(in);
        }


        /** Like AppAdapter.removeApps: a path under any excluded folder is left out. */
        private boolean isExcluded(String path) {
            // For example, an empty ignoreall splits into one empty string, which is skipped, so
            // nothing is excluded. A folder matches when it appears anywhere in the path as a
            // substring.
            for (String folder : activity.getSharedPreferences("ignore", Context.MODE_PRIVATE).getString("ignoreall", "").split(","))
                if (!folder.isEmpty() && path.contains(folder))
                    return true;
            return false;
        }

        /**
         * Depth-first: a directory is walked as soon as it is met, so its contents are visited
         * before the rest of the current level.
         */
        private void scanDirectory(Iterator<File> dirIter, PackageManager pm) {
            File file;
            while (dirIter.hasNext()) {
                // Checked before every entry; after cancel(true) the inner level breaks, and each
                // outer level breaks on its next check.
                if (isCancelled()) {
                    break;
                }
                file = dirIter.next();
                fileCount++;
                if (file.isDirectory()) {
                    String dirPath = file.getAbsolutePath();
                    Log.e("SUB", "NEW DIRECTORY " + file.getAbsolutePath());

                    File tree = new File(dirPath);
                    File[] files = tree.listFiles();

                    if (files != null)
                        scanDirectory(Arrays.asList(files).iterator(), pm);
                } else if ((file.getName().toLowerCase().contains(".apk")) && !isExcluded(file.getAbsolutePath())) {
                    // Any name containing ".apk" in any letter case is tried.
                    // getPackageArchiveInfo returns null for files it cannot parse, and those are
                    // skipped.
                    final AppInfo appInfo = new AppInfo();
                    appInfo.setPath(file.getAbsolutePath());
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(appInfo.getPath(), 0);

                    if (packageInfo != null) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            // Pointing both source paths at the archive lets loadLabel read the
                            // label from the archive's own resources.
                            packageInfo.applicationInfo.sourceDir = appInfo.getPath();
                            packageInfo.applicationInfo.publicSourceDir = appInfo.getPath();
                        }
                        appInfo.setPackageName(packageInfo.packageName);
                        appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                        appInfo.setVersionName(packageInfo.versionName);
                        appInfo.setVersionCode(packageInfo.versionCode);

                        appInfo.setSize(new File(appInfo.getPath()).length());
                        appInfo.setFormattedSize(Formatter.formatFileSize(activity,
                                new File(appInfo.getPath())
                                        .length()));
                        appInfo.setLastModified(new File(appInfo.getPath())
                                .lastModified());

                        appInfo.setFormattedDate(new SimpleDateFormat("MM-dd-yyyy")
                                .format(new Date(appInfo
                                        .getLastModified())));
                        appInfo.setInstalled(false);
                        Log.e("new", "app loaded " + appInfo.getName());

                        appInfo.setSelected(false);
                        try {
                            // getApplicationInfo throws NameNotFoundException when no package of
                            // that name is installed, and that exception marks the APK as not
                            // installed.
                            pm.getApplicationInfo(
                                    appInfo.getPackageName(), 0);
                            appInfo.setInstalled(true);
                        } catch (
                                PackageManager.NameNotFoundException e) {
                            appInfo.setInstalled(false);
                        }
                        // The adapter backs the ListView, so additions are posted to the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                adapter.add(appInfo);
                            }
                        });
                        apkCount++;
                        publishProgress((fileCount * 100) / totalFiles, apkCount);

                        InstallerCache cache = dbHelper;
                        String name = appInfo.getName();
                        String pkg = appInfo.getPackageName();
                        String versionName = appInfo.getVersionName();
                        int versionCode = appInfo.getVersionCode();
                        String path = appInfo.getPath();
                        long size = (long) appInfo.getSize();
                        String formattedSize = appInfo.getFormattedSize();
                        String formattedDate = appInfo.getFormattedDate();
                        long lastModified = appInfo.getLastModified();
                        boolean installed = appInfo.isInstalled();
                        try {
                            // Each APK gets its own transaction and one insert into table app1. An
                            // exception only prints its trace, and the walk continues.
                            SQLiteDatabase writableDatabase = cache.getWritableDatabase();
                            writableDatabase.beginTransaction();
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            values.put("package_name", pkg);
                            values.put("code", versionCode);
                            values.put("ver_name", versionName);
                            values.put("dir", path);
                            values.put("sizenf", size);
                            values.put("sizef", formattedSize);
                            values.put("date", formattedDate);
                            values.put("datenf", lastModified);
                            if (installed) {
                                // The sel column stores the installed flag as 1 or 0, not the
                                // row's selection state.
                                values.put("sel", 1);
                            } else {
                                values.put("sel", 0);
                            }
                            writableDatabase.insert("app1", null, values);
                            writableDatabase.setTransactionSuccessful();
                            writableDatabase.endTransaction();
                            System.out.println("record inserted");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                // Progress is published after every entry, whether or not it was an APK.
                publishProgress((fileCount * 100) / totalFiles, apkCount);
            }

        }
    }

    private final class PackageEventReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String pkgName = "";

            Uri data = intent.getData();
            if (data != null) {
                // System package broadcasts carry a package: URI whose scheme-specific part is the
                // name, so package:com.example.app gives com.example.app. The app's own broadcasts
                // use the pkgname extra instead, and a missing key leaves pkgName null.
                pkgName = data.getEncodedSchemeSpecificPart();

            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    pkgName = extras.getString("pkgname");
                }

            }

            // Actions are compared ignoring case.
            if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)) {
                if (adapter != null) {
                    adapter.removeInstalled(pkgName);
                }
            } else {
                if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
                    if (adapter != null) {
                        adapter.addInstalled(pkgName);
                    }
                } else if ("installer.Backup.REFRESH".equalsIgnoreCase(action)) {
                    System.out.println("refresh intent received");
                } else if ("REFRESH_APP".equalsIgnoreCase(action)) {

                    installButton.setTextColor(MainActivity.accentColor);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if ("DELETE_DATABASE".equalsIgnoreCase(action)) {
                    // Drops and reacquires the cache helper whenever any sender announces that the
                    // database was deleted.
                    reopenDatabase();
                } else if ("installer.Restore.REFRESH_LISTVIEW".equalsIgnoreCase(action)) {
                    if (adapter != null) {
                        adapter.updateLoc();
                    }
                }

            }
        }
    }

}
