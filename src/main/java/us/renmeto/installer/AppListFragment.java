/*
 * Shows the installed apps as a list the user can select from, search, sort, uninstall, launch,
 * share and inspect. After the view is inflated, initViews wires the widgets and receivers and
 * starts LoadAppsTask. That task either reads all rows from the InstalledAppCache database in one
 * batch or, when no database file exists, scans the package manager. During a scan it posts each
 * app to the adapter through AddItemRunnable and inserts the app into the cache. When the load
 * finishes, the sort code stored under "sortby1" is applied, and a refresh deletes the cache file
 * first so the next load rescans. The adapter and its items list are shared with the runnables and
 * listeners in this package, which read or replace that list.
 */
package us.renmeto.installer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.text.Editable;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvinor.apkinstaller.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import us.talrolor.PreferenceUtils;
import us.renmeto.comparators.AppComparators.NameAscComparator;
import us.renmeto.comparators.AppComparators.NameDescComparator;
import us.renmeto.comparators.AppComparators.StatusAscComparator;
import us.renmeto.comparators.AppComparators.StatusDescComparator;
import us.renmeto.comparators.AppComparators.InstalledComparator;
import us.renmeto.comparators.AppComparators.NotInstalledComparator;
import us.renmeto.comparators.AppComparators.InstallTimeComparator;
import us.renmeto.comparators.AppComparators.InstallTimeDescComparator;
import us.renmeto.utils.ImageLoader;
import us.renmeto.utils.StorageUtils;
import us.renmeto.model.AppInfo;
import us.renmeto.fragments.BaseFragment;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,TextWatcher,View.OnClickListener, AdapterView.OnItemClickListener{
	


	/**
	 * initViews looks up every widget from this inflated layout, so it must be set before
	 * initViews runs.
	 */
	private View rootView;
	/**
	 * Whether this database's file exists decides whether a load reads rows or rescans packages;
	 * refreshDatabase swaps in a new instance after deleting the file.
	 */
	private InstalledAppCache database;
	
	private LinearLayout progressLayout;
	private ListView appList;
	/**
	 * Package-private so the runnables and dialog listeners can reach it; it stays null until
	 * LoadAppsTask.onPreExecute runs, which is why callers check for null.
	 */
	AppListAdapter adapter;

	private int firstVisiblePosition;
	private TextView warningView;
	private ImageButton checkButton,deleteButton;
	private Button uninstallButton;
	/**
	 * Reset to false at the start of every load and copied into the scan's system-app switch, so
	 * scans skip system apps.
	 */
	private boolean reloading=false;

	/**
	 * This app's own package name, used to build its store page links.
	 */
	private String packageName;
	/**
	 * One receiver object handles both the package broadcasts and the custom refresh actions,
	 * under two separate registrations.
	 */
	private BroadcastReceiver packageReceiver;

	private SwipeRefreshLayout swipeRefresh;

	

	/**
	 * The current or last load; reloadApps reads its status so that a second load never starts
	 * while one is pending or running, and onDestroy cancels it.
	 */
	private AsyncTask<AppInfo, Integer, Void> loadTask;
	
	
    private AdView adView;
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The light layout must carry the same view ids, because initViews looks them up the same
		// way for either theme.
		if(MainActivity.isDarkTheme())
			rootView = inflater.inflate(R.layout.fragment_layout, container, false);
		else
			rootView = inflater.inflate(R.layout.fragment_layout_light, container, false);
		// With no activity attached yet, initViews is deferred; onActivityCreated calls it when
		// the activity field is still null.
		if(getActivity()!=null)
			initViews();
		return rootView;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews(){
		// The stored activity is used by later steps on both threads: the load task, the receivers
		// and the menu handlers.
		activity=(AppCompatActivity) this.getActivity();
		packageName = activity.getPackageName();
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
	
		adView = (AdView)rootView.findViewById(R.id.ad);
		storageProgress = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// A maximum of 100 lets the storage figure be set directly as a percentage.
		storageProgress.setMax(100);
		storageProgress.setProgress(0);
		database=InstalledAppCache.getInstance(activity);
	
		 // Ad setup waits 3000 ms. When the "proversion" preference is true the ad view is hidden;
		 // otherwise each failed load schedules another attempt 4 seconds later, for as long as
		 // loads keep failing.
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(PreferenceUtils.LoadPreferencesBoolean("proversion", false)){
				   	 adView.setVisibility(View.GONE);	
				}else{
					final AdRequest adRequest = new AdRequest.Builder().build();
		        	 adView.loadAd(adRequest);
		            adView.setAdListener(new AdListener() {
		                @Override
		                public void onAdFailedToLoad(int errorCode)
		                {
		                    new Handler().postDelayed(new Runnable() {
		                        @Override
		                        public void run() {
		                            final AdRequest adRequest = new AdRequest.Builder().build();
		                            adView.loadAd(adRequest);
		                        }
		                    }, 4 * 1000);
		                }
		                @Override
		                public void onAdLoaded()
		                {
		                	
		                }
		            });
				}
			}
		}, 3000);
		
		progressLayout = (LinearLayout) rootView.findViewById(R.id.linlaHeaderProgress);
		appList = (ListView) rootView.findViewById(R.id.appslist);
		// Dividers are made fully transparent rather than removed, so the rows keep their spacing.
		appList.getDivider().setAlpha(0);
		totalText = (TextView) rootView.findViewById(R.id.tot1);
		availText = (TextView) rootView.findViewById(R.id.avail1);
		warningView = (TextView) rootView.findViewById(R.id.warning);
		warningView.setOnClickListener(this);
		appList.setOnItemClickListener(this);
		appList.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		    // Icon loading pauses only during a fling and resumes in every other scroll state, so
		    // icons are not decoded for rows that pass by quickly.
		    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
		          if(adapter!=null){
			    	         adapter.setIconLoadingPaused(true);
			    }
		    }else{
			    if(adapter!=null){
			    	adapter.setIconLoadingPaused(false);
			    }
		    }
		}	
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	
		}  
	    });
		
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.holo_blue_light, R.color.holo_green_light,R.color.holo_orange_light, R.color.holo_red_light);
        // The spinner shows from the start of the first load; LoadAppsTask.onPostExecute turns it
        // off.
        swipeRefresh.setRefreshing(true);
		
		uninstallButton=(Button) rootView.findViewById(R.id.bkp);
		uninstallButton.setText(getResources().getString(R.string.uninstall));
		uninstallButton.setTextColor(MainActivity.accentColor);
		checkButton=(ImageButton) rootView.findViewById(R.id.check1);
		// The tag drives the three-step select cycle in onClick: from 0 the next click selects the
		// unflagged apps, from 1 it selects all, and from 2 it clears all.
		checkButton.setTag(0);
		deleteButton=(ImageButton) rootView.findViewById(R.id.delete);
		warningView.setVisibility(View.GONE);
	
		uninstallButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		appList.setFastScrollEnabled(true);
		
		registerPackageReceiver();
		if(packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver();
        }
	
		// The custom actions need their own filter: the package filter has a "package" data
		// scheme, and an intent without data does not match a filter that declares a scheme.
		IntentFilter intentFilter = new IntentFilter("installer.Restore.REFRESH");
        intentFilter.addAction("REFRESH_APP");
        intentFilter.addAction("refresh_adview");
        intentFilter.addAction("DELETE_DATABASE");
        activity.registerReceiver(packageReceiver, intentFilter);
		
		
		// From Honeycomb on, execute runs tasks one at a time on a single thread; the thread-pool
		// executor lets this load run alongside other tasks.
		if(StorageUtils.hasHoneycomb()){
		    loadTask = new LoadAppsTask().
					executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask = new LoadAppsTask().execute();
		}
	}

	@Override
	public void onDestroy() {

		// The load is cancelled before the database it reads and writes is closed.
		if(loadTask != null) loadTask.cancel(true);
		if(database!=null) database.closeDatabase();
		activity.unregisterReceiver(packageReceiver);
         super.onDestroy();
	}
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row toggles its selection; notifyDataSetChanged redraws the checkboxes from
		// isSelected.
		AppInfo item =  (AppInfo) parent.getItemAtPosition(position);
		if(item.isSelected())
			item.setSelected(false);
		else
			item.setSelected(true);
		adapter.notifyDataSetChanged();
	}
    
	@Override
	public void onResume() {
		// Storage figures are refreshed every time the fragment comes back to the foreground.
		updateStorageInfo();
		super.onResume();
	}

	@Override
	public void onPause() {
	    firstVisiblePosition = appList.getFirstVisiblePosition(); 
	    super.onPause();
	}
	@Override
	public void afterTextChanged(Editable s) {
	
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 // Filters the list by the typed text; before the first load creates the adapter, typing
		 // does nothing.
		 if(adapter!=null){
	        adapter.getFilter().filter(s.toString());
		 }
	}


	/**
	 * onPreExecute sets up an empty adapter on the UI thread, doInBackground fills it off the UI
	 * thread, and onPostExecute sorts the list and hides the progress views.
	 */
	final class LoadAppsTask extends AsyncTask<AppInfo, Integer, Void>{


		@Override
		protected void onPreExecute() {
			// A new adapter for every load means a reload starts from an empty list, with no
			// filter snapshot left over.
			adapter = new AppListAdapter(activity);
			appList.setAdapter(adapter);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(AppInfo... params) {
			reloading = false;
			// Always false here, because reloading was just reset.
			boolean systemAppFlag = reloading;

			PackageManager pm = activity.getApplicationContext().getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			// Only the existence of the cache file chooses between reading cached rows and a full
			// package scan.
			File file=new File(database.getPath());
			if(file.exists()){
				List<AppInfo> list = database.loadAppInfos();
				// Cached rows are handed over in one runnable, which replaces the adapter's list
				// as a whole.
				activity.runOnUiThread(new ListRefreshRunnable(AppListFragment.this, list));
			}else{
				int sdkVersion = Build.VERSION.SDK_INT;
				for(PackageInfo info: packages){
					ApplicationInfo appInfo = info.applicationInfo;
					// ApplicationInfo.FLAG_SYSTEM has the bit value 1, so masking and comparing
					// with 1 tests the flag; with systemAppFlag false, every system app is
					// skipped.
					if(!systemAppFlag && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1){
						continue;
					}
					AppInfo app = new AppInfo();
					app.setName(info.applicationInfo.loadLabel(pm).toString());
					app.setPackageName(info.packageName);
					app.setVersionName(info.versionName);
					app.setVersionCode(info.versionCode);
					app.setSourceDir(info.applicationInfo.publicSourceDir);
					// lastUpdateTime is used only above Froyo; older releases fall back to the APK
					// file's last-modified time. Both paths format the time as zero-padded
					// month-day-year.
					if (sdkVersion>Build.VERSION_CODES.FROYO) {
						app.setInstallTime(info.lastUpdateTime);
						app.setDateText(new SimpleDateFormat("MM-dd-yyyy").format(new Date(app.getInstallTime())));
					} else {
						long lastModified = new File(app.getSourceDir()).lastModified();
						app.setInstallTime(lastModified);
						app.setDateText(new SimpleDateFormat("MM-dd-yyyy").format(new Date(app.getInstallTime())));
					}
					// The size is the length of the public APK file, stored both as bytes and as
					// locale-formatted text.
					app.setSize(new File(app.getSourceDir()).length());
					app.setSizeText(Formatter.formatFileSize(activity, new File(app.getSourceDir()).length()));

					CharSequence description = info.applicationInfo.loadDescription(pm);
					app.setDescription(description!=null? description.toString(): "");
					Log.e("new", "app loaded "+app.getName());
					app.setSelected(false);
					// Each app is posted as soon as it is built, so the list grows while the scan
					// continues.
					activity.runOnUiThread(new AddItemRunnable(AppListFragment.this, app));

					// store the entry so that later loads can read the cache instead of scanning packages
					InstalledAppCache cache = database;
					String name = app.getName();
					String appPackage = app.getPackageName();
					String versionName = app.getVersionName();
					int versionCode = app.getVersionCode();
					String dir = app.getSourceDir();
					long size = (long) app.getSize();
					String sizeText = app.getSizeText();
					String date = app.getDateText();
					long installTime = app.getInstallTime();
					boolean flagged = app.isFlagged();
					// Each app is written in its own transaction. A failed insert is printed, and
					// the scan moves on to the next app.
					try {
						SQLiteDatabase db = cache.getWritableDatabase();
						db.beginTransaction();
						ContentValues values = new ContentValues();
						values.put("name", name);
						values.put("package_name", appPackage);
						values.put("code", versionCode);
						values.put("ver_name", versionName);
						values.put("dir", dir);
						values.put("sizenf", size);
						values.put("sizef", sizeText);
						values.put("date", date);
						values.put("datenf", installTime);
						// The "sel" column stores the flagged state as 1 or 0, not the checkbox
						// selection.
						if (flagged) {
							values.put("sel", 1);
						} else {
							values.put("sel", 0);
						}
						db.insert("app", null, values);
						db.setTransactionSuccessful();
						db.endTransaction();
						System.out.println("record inserted");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	
	
		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	
	
		@Override
		protected void onPostExecute(Void result) {
			
			updateStorageInfo();
			// Without a stored code, 8 is used, which applySort maps to the not-installed
			// comparator.
			applySort(activity.getPreferences(Context.MODE_PRIVATE).getInt("sortby1", 8));
			swipeRefresh.setRefreshing(false);
		    uninstallButton.setTextColor(MainActivity.accentColor);
			progressLayout.setVisibility(View.GONE);
			
		}
	
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final class AppListAdapter extends BaseAdapter implements Filterable{

		private LayoutInflater inflater;
		/**
		 * items is what the list shows. cachedItems is a copy of the full list, taken at the first
		 * filter and used as the source for every later filter until setItems clears it.
		 */
		private List<AppInfo> items,cachedItems;

		public AppListAdapter(Context context){
			inflater = LayoutInflater.from(context);
			items = new ArrayList<AppInfo>();
	
		}

		public void setIconLoadingPaused(boolean paused) {
			// Pausing acts on the shared ImageLoader instance, not on this adapter alone.
			ImageLoader.getInstance(activity).setPaused(paused);
		}

		public void setItems(List<AppInfo> list){
			this.items = list;
			// Clearing the snapshot makes the next filter copy the new list, instead of filtering
			// rows from before the reload.
			cachedItems = null;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// After this line, items is either the filtered list or the snapshot itself,
					// so later add, sort and remove calls act on that list.
					items = (List<AppInfo>) results.values;
					notifyDataSetChanged();
				}
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<AppInfo> filteredArrayList = new ArrayList<AppInfo>();

					// The snapshot is taken only once, so a narrowed search does not shrink the
					// set that later searches draw from.
					if (cachedItems == null) {
						cachedItems = new ArrayList<AppInfo>(items);
					}
					// An empty or null query restores the full snapshot.
					if (constraint == null || constraint.length() == 0) {
						results.count = cachedItems.size();
						results.values = cachedItems;
					} else {
						// The match is a case-insensitive substring test on the app name; for
						// example, "cam" matches "Camera".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < cachedItems.size(); i++) {
							AppInfo data = cachedItems.get(i);
							if (data.getName().toLowerCase().contains(constraint.toString().toLowerCase()))  {
								filteredArrayList.add(data);
							}
						}
						results.count = filteredArrayList.size();
						results.values = filteredArrayList;
					}
					return results;
				}
			};
			return filter;
		}

		public int countSelected(){
			int count = 0;
			// Counts only the rows currently shown, so selected apps hidden by a filter are not
			// included.
			for(AppInfo info: items){
				if(info.isSelected()){
					count++;
				}
			}
			return count;
		}

		public List<AppInfo> getItems(){
			return items;
		}

		/**
		 * Removes only the first entry whose package name matches ignoring case, then redraws the
		 * list.
		 */
		public void removePackage(String packageName) {
			for(int i=0; i<items.size();i++){
				if(items.get(i).getPackageName().equalsIgnoreCase(packageName)){
					items.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}

		public void addItem(AppInfo app){
			// A null list is skipped, but the adapter still redraws.
			if(items!=null)	items.add(app);
			notifyDataSetChanged();
		}

		public void sortItems(Comparator<AppInfo> comparator){
			// Sorts the shown list in place; with a filter active, the snapshot keeps its own
			// order.
			Collections.sort(items, comparator);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever the list is sorted, filtered or
			// edited.
			return position;
		}

		@Override
		public View getView(final int  position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			View view = convertView;
			// A layout is inflated only when there is no recycled view; the holder is kept in the
			// view's tag so its lookups run once.
			if(view == null){
				if (MainActivity.isDarkTheme()) 
					view = inflater.inflate(R.layout.card_list_item, parent, false);
				
				else
					view = inflater.inflate(R.layout.card_list_item_light, parent, false);
			
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.app_name);
				holder.iconView = (ImageView) view.findViewById(R.id.app_icon);
				holder.sizeView = (TextView) view.findViewById(R.id.app_size);
				holder.locationView = (TextView) view.findViewById(R.id.app_location);
				holder.checkBox=(CheckBox) view.findViewById(R.id.check);
				holder.optionButton=(ImageButton) view.findViewById(R.id.optionbutton);
				// The listener is attached once per inflated view and reads the row position from
				// the button's tag at click time.
				holder.optionButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					PopupMenu popupMenu=new PopupMenu(activity,v);
					Menu menu=popupMenu.getMenu();
					menu.add(0,R.string.launch, 0,R.string.launch);
					menu.add(0,R.string.view, 1,R.string.view);
					menu.add(0,R.string.uninstall, 1,R.string.uninstall);
					menu.add(0,R.string.share,2, R.string.share);
					menu.add(0,R.string.details, 3,R.string.details);
					popupMenu.show();
					// The app is picked when the menu opens, so the listener keeps acting on that
					// app even if the list changes later.
					popupMenu.setOnMenuItemClickListener(new PopupMenuListener(AppListFragment.this, items.get((Integer) v.getTag())));
				}
				});
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			final AppInfo app = items.get(position);
			// The option button reads the position of the row it shows now, as the view is recycled.
			holder.optionButton.setTag(position);
			holder.locationView.setVisibility(View.GONE);
		
			// The new listener is set before setChecked, so checking a recycled view updates this
			// row's app rather than the previous row's.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
		          app.setSelected(isChecked);
				}
			});
			holder.checkBox.setChecked(app.isSelected());

			int color;
			// Flagged apps use the accent colour, and all other apps use the theme's text colour.
			if(app.isFlagged())
				color=MainActivity.accentColor;
			else if(MainActivity.isDarkTheme())
				color=Color.WHITE;
			else
				color=Color.BLACK;
			
				holder.nameView.setTextColor(color);
				holder.sizeView.setTextColor(color);
			
			
			// For example, name "Camera" with version "2.1" shows "Camera V2.1".
			holder.setName(app.getName()+" V"+app.getVersionName());
			holder.sizeView.setText(app.getSizeText()+"   "+app.getDateText());
			// The icon is loaded from the APK path, and the loader skips work while paused.
			ImageLoader.getInstance(activity).loadIcon(app.getSourceDir(), holder.iconView);

			return view;
		}


		public final class ViewHolder {
			private TextView nameView,sizeView,locationView;
			private CheckBox checkBox;
			private ImageView iconView;
			private ImageButton optionButton;
		
		

			public void setName(String name) {
				nameView.setText(name);
			}

		}

		/**
		 * Clears every shown app's selection and redraws the list.
		 */
		public void deselectAll() {
			for(AppInfo app: items){
				app.setSelected(false);
			}
			notifyDataSetChanged();
		}

		/**
		 * Selects only the apps that are not flagged; flagged apps keep their current state.
		 */
		public void selectUnselected() {
			for(AppInfo app: items){
				if(!app.isFlagged())
					app.setSelected(true);
			}
			notifyDataSetChanged();
		}

		public void selectAll() {
			for(AppInfo app: items){
				app.setSelected(true);
			}
			notifyDataSetChanged();
		}



	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This covers the case where onCreateView ran with no activity attached and so skipped
		// initViews.
		if(activity==null)
			initViews();
	}

	@Override
	public void onRefresh() {
		reloadApps();	
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void reloadApps() {
		// A reload starts only when no load exists or the last one has finished.
		if(loadTask == null || loadTask.getStatus() != AsyncTask.Status.PENDING && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			swipeRefresh.setRefreshing(true);
			// The cache file is deleted first so the new load rescans packages. The broadcast also
			// reaches this fragment's own receiver, which runs refreshDatabase again.
			refreshDatabase();
			activity.sendBroadcast(new Intent("DELETE_DATABASE"));
			if (StorageUtils.hasHoneycomb()) {
				loadTask = new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask = new LoadAppsTask().execute();
			}
		}
	}
	
    
	@SuppressLint("NewApi")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The search field in the action bar feeds the same name filter as onTextChanged.
		final MenuItem searchItem = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Unexpand the ActionView
				MenuItemCompat.collapseActionView(searchItem);

				// Clear the text in the ActionView
				if(adapter!=null){
					adapter.getFilter().filter("");
				}
				// Returning false leaves the SearchView's own handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if(adapter!=null){
					adapter.getFilter().filter(newText);
				}
				return false;
			}
		});
		
		

	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		int sort;
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// Maps the stored sort code to the menu item to check; for example, 3 checks sort by
		// install time, and any unknown code falls back to the not-installed item, as applySort
		// does.
		sort = prefs.getInt("sortby1", 8);
		switch (sort) {
		case 8:
			sort = R.id.sortbynotinstalled;
			break;
			
		case 7:
			sort = R.id.sortbyinstalled;
			break;

		case 1:
			sort = R.id.sortbyname;
			break;

		case 2:
			sort = R.id.sortbystatus;
			break;

		case 3:
			sort = R.id.sortbyinstalltime;
			break;

		case 5:
			sort = R.id.sortbynamed;
			break;

		case 6:
			sort = R.id.sortbystatusd;
			break;

		case 4:
			sort = R.id.sortbyinstalltimed;
			break;

		default:
			sort = R.id.sortbynotinstalled;
			break;
		}
		// The lookup is null-checked because the menu may not contain that item.
		if(menu.findItem(sort) != null) {
			menu.findItem(sort).setChecked(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		switch (item.getItemId()) {
	    	// Each sort item applies its code, checks itself and saves the code, so the next load
	    	// and the next menu preparation use the same choice. The codes here must match
	    	// applySort and onPrepareOptionsMenu.
	    	case R.id.sortbynotinstalled:
				applySort(8);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 8).apply();
				break;
				
			
			
			case R.id.sortbyname:
				applySort(1);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 1).apply();
				break;

			case R.id.sortbystatus:
				applySort(2);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 2).apply();
				break;

			case R.id.sortbyinstalltime:
				applySort(3);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 3).apply();
				break;

			case R.id.sortbynamed:
				applySort(5);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 5).apply();
				break;

			case R.id.sortbystatusd:
				applySort(6);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 6).apply();
				break;

			case R.id.sortbyinstalltimed:
				applySort(4);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 4).apply();
				break;
			case R.id.sortbyinstalled:
				applySort(7);
				item.setChecked(true);
				prefs.edit().putInt("sortby1", 7).apply();
				break;
		
			case R.id.freeapp:
				
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(marketIntent);
				break;
			case R.id.setting:
				startActivity(new Intent(activity, SettingsActivity.class));
				break;

			case R.id.reload:
				reloadApps();
	            break;
			
			case R.id.more:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
				startActivity(intent);
				break;
			case R.id.gopro:
				// With the pro preference already true, only a toast is shown; otherwise the store
				// page of a fixed package opens.
				if(!PreferenceUtils.LoadPreferencesBoolean("proversion", false)){
				final Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("market://details?id=us.renmeto.appinstallerpro"));
				startActivity(intent1);
				break;
				}else
				{
				 Toast.makeText(activity, "You already have pro version features", Toast.LENGTH_SHORT).show();
				 break;	
				}
			case R.id.rate:
				 intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(intent);
				break;
			case R.id.quit:
				
				// Finishes the activity and then ends the whole process.
				activity.finish();
				System.exit(0);
				break;

			default:
				// Returning false lets the activity or other fragments handle menu items not
				// listed here.
				result = false;
				break;
		}
		return result;
	}

	// codes are the values stored under "sortby1"
	private void applySort(int by) {
		// Does nothing before a load has created the adapter. Codes: 1 name ascending, 2 status
		// ascending, 3 install time, 4 install time descending, 5 name descending, 6 status
		// descending, 7 installed, 8 and any other value not installed.
		if(adapter != null) {
			Comparator<AppInfo> c;
			switch (by) {
			case 8:
				c = new NotInstalledComparator();
				break;
				
			case 7:
				c = new InstalledComparator();
				break;
				
			case 1:
				c = new NameAscComparator();
				break;

			case 2:
				c = new StatusAscComparator();
				break;

			case 3:
				c = new InstallTimeComparator();
				break;

			case 5:
				c = new NameDescComparator();
				break;

			case 6:
				c = new StatusDescComparator();
				break;

			case 4:
				c = new InstallTimeDescComparator();
				break;

			default:
				c = new NotInstalledComparator();
				break;
			}
			adapter.sortItems(c);
		}
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class PackageChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			String pkgName = null;

			Uri data = intent.getData();
			if(data != null) {
				pkgName = data.getEncodedSchemeSpecificPart();
			}
			else {
				Bundle extras = intent.getExtras();
				pkgName = (extras != null) ? extras.getString("pkgname") : "";
			}

			if(Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)) {
				if(adapter != null) {
					// An uninstall drops the matching row from the shown list at once.
					adapter.removePackage(pkgName);
				}
			}
			else if(Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
			}
			else if("installer.Restore.REFRESH".equalsIgnoreCase(action)) {
				System.out.println("refresh intent received");
			}else if("DELETE_DATABASE".equalsIgnoreCase(action)) {
				// Deleting the cache here makes the next load rescan installed packages.
				refreshDatabase();
			}
			else if("REFRESH_APP".equalsIgnoreCase(action)) {
				uninstallButton.setTextColor(MainActivity.accentColor);
			}else if("refresh_adview".equalsIgnoreCase(action)) {
				
			}
		}
	}
	
	private void registerPackageReceiver() {
		// The "package" scheme is required because package broadcasts carry a package URI, and a
		// filter without a scheme would not match them.
		packageReceiver = new PackageChangeReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		activity.registerReceiver(packageReceiver, filter);
	}

	private void refreshDatabase() {
		// A new cache instance is taken only if deleting the file succeeded; otherwise the current
		// one is kept.
		if (database.deleteDatabaseFile(activity)){
			database=InstalledAppCache.getInstance(activity);
		}
	}
	

	@Override
	public void onClick(View v) {
		if(v==uninstallButton)
		{
			if(adapter!=null)
			if(adapter.countSelected() ==0){
				Toast.makeText(activity, "select app first!", Toast.LENGTH_SHORT)
				.show();
			}else{
				// Starts a separate system uninstall screen for each selected shown app, in list
				// order; with no adapter yet, the click does nothing.
				int count = adapter.getCount();
				List<AppInfo> list = adapter.getItems();
				for(int i=0; i<count; i++){
					if(list.get(i).isSelected()){
						Intent intent = new Intent(Intent.ACTION_DELETE);
						intent.setData(Uri.parse("package:"+list.get(i).getPackageName()));
						startActivity(intent);
					}
				}
			}

		}else if(v ==deleteButton)
		{
			// The delete button asks for confirmation first; Yes hands the uninstall loop to
			// UninstallConfirmListener.
			int count = 0;
			if(adapter != null)
				count = adapter.countSelected();
			if(count == 0){
				Toast.makeText(activity, "select app first!", Toast.LENGTH_SHORT).show();
			}else{
				AlertDialog dialog = new AlertDialog.Builder(activity).create();
				dialog.setTitle("Uninstall Apps");
				dialog.setMessage("Are You sure u want to Uninstall selected apps?");
				dialog.setCancelable(true);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
						new UninstallConfirmListener(this));
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
						new CancelDialogListener(this));
				dialog.show();
			}
		}else if(v == warningView)
		{
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle("No Removable Storage Mounted");
			dialog.setMessage("There is no removable storage mounted like memory card on your phone, so you will all your backup apps after Factory reset or Switching to a new phone\n\nSOLUTION\n\nIf you are switching to new phone or factory reset," +
					"please insert a sdcard or removable storage or attach your phone to pc and copy Appbackup_restore folder and then copy backto the new phone directory");
			dialog.setCancelable(true);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new InfoDismissListener(this));
			dialog.show();
		}else if(v==checkButton)
		{
	    if(adapter!=null){
			// Steps through the cycle: 0 selects the unflagged apps and shows the disabled-check
			// icon, 1 selects all, and 2 clears all and returns to 0.
			if(checkButton.getTag().equals(0)){
				checkButton.setTag(1);
				checkButton.setImageResource(R.drawable.btn_check_on_disable_holo_light);
				adapter.selectUnselected();
			}else if(checkButton.getTag().equals(1)){
				checkButton.setTag(2);
				if(MainActivity.isDarkTheme())
					checkButton.setImageResource(R.drawable.btn_check_on_holo_dark);
				   else
				checkButton.setImageResource(R.drawable.btn_check_on_holo_light);
				adapter.selectAll();
			}else{
				checkButton.setTag(0);
				if(MainActivity.isDarkTheme())
					checkButton.setImageResource(R.drawable.btn_check_off_holo_dark);
				else
					checkButton.setImageResource(R.drawable.btn_check_off_holo_light);
				adapter.deselectAll();
			}
		}
		}	
		
	}
	
}
