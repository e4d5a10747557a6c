/*
 * Lists installed apps with checkboxes so the user can uninstall several at once, and offers
 * per-app launch, store, share and settings actions from a long-press menu. onCreate restores a
 * sort order from private preferences, shows a blocking progress dialog and starts LoadAppsTask.
 * That task builds the list off the UI thread, then on the UI thread stores it in the static apps
 * list, sorts it, binds a fresh AppAdapter and dismisses the dialog. The adapter, the button
 * handlers, the context menu and the package-removal receiver all read or change that one apps
 * list, and sortAndRefresh
 * re-sorts it in place. A search field narrows the shown rows through the adapter's filter, and a
 * bar shows how full external storage is.
 */
package com.alvinor.apkinstaller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Backup extends  Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AdListener
{
	/**
	 * Built by onCreateDialog for dialog id 0 and dismissed by LoadAppsTask.onPostExecute once the
	 * list is bound.
	 */
	ProgressDialog progressDialog;
	private Button selectAllButton,clearAllButton, uninstallButton;
	/**
	 * Chosen from the stored "sortby" code (1 to 6) and used by LoadAppsTask.onPostExecute and
	 * sortAndRefresh to order apps.
	 */
	Comparator<AppInfo> sortOrder;
	private TextView availableSizeText, totalSizeText;
	private ProgressBar storageBar;
	private AdView adView;
	private SharedPreferences prefs;		
	private ListView appList;
	private EditText searchInput;
	private AppAdapter adapter;
	private boolean showSystemApps = false;
	private  BroadcastReceiver packageReceiver = new PackageReceiver(); 
	/**
	 * Static, so it outlives any one Activity instance; the adapter's visible list starts out as
	 * this same list object, so in-place sorts and removals show up in the rows.
	 */
	public static List<AppInfo> apps = new ArrayList<AppInfo>(); 
	/**
	 * Saved in onPause and restored by onPostExecute, so a reload keeps the user near the rows
	 * they were viewing.
	 */
	int scrollPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uninstall_list);
		// Replaces whatever list an earlier instance left in the static field with an empty one
		// until the load task fills it.
		apps = new ArrayList<AppInfo>();
	      // Create an ad
	      adView = (AdView)findViewById(R.id.ad);
	      storageBar = (ProgressBar) findViewById(R.id.progressBar);
	      // A maximum of 100 lets updateStorageInfo pass a used-space percentage straight in as
	      // progress.
	      storageBar.setMax(100);
	      storageBar.setProgress(0);
	      // Initiate a generic request to load it with an ad
	      AdRequest request = new AdRequest();
	      adView.loadAd(request);
	      adView.setAdListener(this);
						
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		appList = (ListView) findViewById(R.id.appslist);
		totalSizeText = (TextView) findViewById(R.id.tot1);
		availableSizeText = (TextView) findViewById(R.id.avail1);
		
		appList.setOnItemClickListener(this);
		selectAllButton = (Button) findViewById(R.id.ca);
		clearAllButton = (Button) findViewById(R.id.cn);
		uninstallButton = (Button) findViewById(R.id.bkp);
		uninstallButton.setText("UnInstall");
		clearAllButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		uninstallButton.setOnClickListener(this);
		
		appList.setFastScrollEnabled(true);
		
		searchInput = (EditText) findViewById(R.id.inputsearch);
		searchInput.addTextChangedListener(this);
		registerForContextMenu(appList);
		
		
		// Sort codes: 1 name A to Z, 2 status ascending, 3 install time oldest first, 4 install
		// time newest first, 5 name Z to A, 6 status descending. Any other stored value leaves
		// sortOrder unset.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE); 
	    switch (preferences.getInt("sortby", 1)) { 
	    	 
			case 1: sortOrder = new NameComparator(); break; 
			
			case 2: sortOrder = new StatusComparator(); break; 
			
			case 3: sortOrder = new	InstallTimeComparator(); break;           
	    	
			case 4: sortOrder = new	InstallTimeDescComparator(); break; 
			
			case 5: sortOrder = new NameDescComparator(); break; 
			
			case 6: sortOrder = new StatusDescComparator(); break; 
			  	
	    } 
	   

	    // The dialog is shown before the task starts and is not cancelable, so the list can't be
	    // used until onPostExecute dismisses it.
	    showDialog(0);
		new LoadAppsTask().execute();
		
		// Registered here and unregistered in onDestroy, so removals are tracked for the whole
		// life of the Activity.
		registerPackageReceiver();  		
	}

	
	/**
	 * Only id 0 is handled; it yields the loading dialog that onCreate shows and the load task
	 * dismisses, and any other id gives no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	        case 0:
	            
	            progressDialog = new ProgressDialog(this);
	            progressDialog.setTitle("Please wait");
	            progressDialog.setMessage("Loading...");
	            
	            progressDialog.setCancelable(false);
	            return progressDialog;
	           
	        default:
	            return null;
	    }
	}
	
	@Override
	public void onDestroy() {
		Log.e("dt", "destroy called");
		unregisterReceiver(packageReceiver);		
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		
		// Toggles the tapped app's checked flag; notifyDataSetChanged then redraws the row so its
		// checkbox matches the flag.
		AppInfo appinfo = (AppInfo) parent.getItemAtPosition(position);
		if(appinfo.isChecked())
			appinfo.setChecked(false);
		else 
			appinfo.setChecked(true); 
		adapter.notifyDataSetChanged();	
	}
	@Override
	public void onResume() {
		updateStorageInfo();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Remembers the first visible row so the next completed load can scroll back to it.
		scrollPosition = appList.getFirstVisiblePosition();
		super.onPause();
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v == appList) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				// The menu position is that of the shown, possibly filtered, rows.
				AppInfo appinfo = (AppInfo) appList.getItemAtPosition(info.position);
				menu.setHeaderTitle(appinfo.getName());
		        // String resource ids double as item ids and titles; onContextItemSelected
		        // switches on these same ids.
		        menu.add(Menu.NONE, R.string.launch, 0, R.string.launch);
		        menu.add(Menu.NONE, R.string.view, 1, R.string.view);
		        menu.add(Menu.NONE, R.string.uninstall, 1, R.string.uninstall);
		        menu.add(Menu.NONE, R.string.share, 2, R.string.share);		        
		        menu.add(Menu.NONE, R.string.details, 3, R.string.details);
		}
	}
	
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    int typeid = item.getItemId();
		// Looks up the app again by the menu position, the same way onCreateContextMenu did.
		AppInfo appinfo = (AppInfo) appList.getItemAtPosition(info.position);
		
	       switch (typeid) {
	       case R.string.uninstall:
	    	   Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
	   		   // A package: URI with ACTION_DELETE asks the system to show its uninstall prompt
	   		   // for that one app.
	   		   uninstallIntent.setData(Uri.parse("package:" + appinfo.getPackageName()));
	   		   startActivity(uninstallIntent);
	    	   
		       break;
	       case R.string.view:
	    	   Intent viewIntent = new Intent(Intent.ACTION_VIEW);
	   		   viewIntent.setData(Uri.parse(String.format("market://details?id=%s", appinfo.getPackageName())));
	   		   startActivity(viewIntent);
		       break;
	       case R.string.launch: 	   
	    	   PackageManager pm = getPackageManager();
	    	   // getLaunchIntentForPackage gives null when the package has no launcher activity;
	    	   // the else branch then tries an intent whose action is the package name, and a
	    	   // failure to find any activity ends in the toast.
	    	   Intent launchIntent  = pm.getLaunchIntentForPackage(appinfo.getPackageName()); 
			try {
				if(null != launchIntent)
				{
					startActivity(launchIntent);
				} else
				startActivity(new Intent(appinfo.getPackageName()));
			} catch (ActivityNotFoundException e) {
			    Toast.makeText(Backup.this, "Error launching app", Toast.LENGTH_SHORT).show();
			}
	    	   
	    	   break;
	       case R.string.share: 
	    	   Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
	    	   shareintent.setType("text/plain");
	    	   // The shared text is two lines: the app's name first, then its store link built
	    	   // from the package name.
	    	   String nameLine  =  String.format("Name : %s", appinfo.getName());
	    	   String linkLine = String.format("Link : market://details?id=%s", appinfo.getPackageName());
	    	   shareintent.putExtra(android.content.Intent.EXTRA_TEXT, nameLine + "\n" + linkLine);
	    	   startActivity(Intent.createChooser(shareintent, "Share via"));
	    	   break;
	       case R.string.details:
				String pkgName = appinfo.getPackageName();
				final int apiLevel = Build.VERSION.SDK_INT;
				// From API 9 the settings app accepts ACTION_APPLICATION_DETAILS_SETTINGS with a
				// package: URI; older levels need the explicit InstalledAppDetails component.
				if ( apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
					Intent intent = new Intent(
							android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.parse("package:" + pkgName));
					startActivity(intent);
				} else { 
					//below 2.3
					final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
							: "com.android.settings.ApplicationPkgName");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra(appPkgName, pkgName);
					startActivity(intent);
				}
          break;
	       }
	    
	    // Returns true for every item, even ids the switch does not handle.
	    return true;    
	    
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	
	/**
	 * Ticks the menu entry for the stored sort code each time the menu opens; unknown codes fall
	 * back to the name entry.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) { 
	    int id; 
	    SharedPreferences preferences = getPreferences(MODE_PRIVATE); 
	    switch (preferences.getInt("sortby", 1)) { 
	    	case 1: id = R.id.sortbyname; break; 
	        case 2: id = R.id.sortbystatus; break; 
	        case 3: id = R.id.sortbyinstalltime; break;
	    	case 4: id = R.id.sortbyinstalltimed; break;
	    	case 5: id = R.id.sortbynamed; break;
	    	case 6: id = R.id.sortbystatusd; break; 
	    	default: id = R.id.sortbyname; 
	    } 
	    menu.findItem(id).setChecked(true); 
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Starts as true and only the default branch clears it, so unknown items go to no other
		// handling here.
		boolean processed = true; 
	    SharedPreferences preferences = getPreferences(MODE_PRIVATE); 
	    switch (menuItem.getItemId()) {    	
		    case R.id.sortbyname:
		    	// Each sort entry swaps the comparator, re-sorts the shared list in place, ticks
		    	// the entry and saves its code so onCreate and onPrepareOptionsMenu restore it.
		    	sortOrder = new NameComparator();
		    	sortAndRefresh();
		    	menuItem.setChecked(true); 
		    	preferences.edit().putInt("sortby", 1).commit();
		    	break;
		    case R.id.sortbynamed:
		    	sortOrder = new NameDescComparator();
	    		sortAndRefresh();
	    		menuItem.setChecked(true);
	    		preferences.edit().putInt("sortby", 5).commit();
	    		break;
		    case R.id.sortbystatus:
	    		sortOrder = new StatusComparator();
	    		sortAndRefresh();
	    		menuItem.setChecked(true);
	    		preferences.edit().putInt("sortby", 2).commit();
	    		break;
		    case R.id.sortbystatusd:
	    		sortOrder = new StatusDescComparator();
	    		sortAndRefresh();
	    		menuItem.setChecked(true);
	    		preferences.edit().putInt("sortby", 6).commit();
	    		break;
		    case R.id.sortbyinstalltime:
	    		sortOrder = new InstallTimeComparator();
	    		sortAndRefresh();
	    		menuItem.setChecked(true);
	    		preferences.edit().putInt("sortby", 3).commit();
	    		break;		
		    case R.id.sortbyinstalltimed:
	    		sortOrder = new InstallTimeDescComparator();
	    		sortAndRefresh();
	    		menuItem.setChecked(true);
	    		preferences.edit().putInt("sortby", 4).commit();
	    		break;	    		
		    case R.id.reload:
		    	// Reload rebuilds sortOrder from the saved code, with name order as the default,
		    	// before reloading so onPostExecute sorts the fresh list the same way.
		    	switch (getPreferences(MODE_PRIVATE).getInt("sortby", 1)) { 
	    	        case 1: sortOrder = new NameComparator(); break; 
	    	        case 2: sortOrder = new StatusComparator(); break;
	    	        case 3: sortOrder = new InstallTimeComparator(); break;
	    	        case 4: sortOrder = new InstallTimeDescComparator(); break;
	    	        case 5: sortOrder = new NameDescComparator(); break;
	    	        case 6: sortOrder = new StatusDescComparator(); break;
	    	        default: sortOrder = new NameComparator(); 
	            } 
	            // No dialog is shown here; onPostExecute still dismisses progressDialog when the
	            // load completes.
	            new LoadAppsTask().execute();
	    		break;
		    case R.id.more:
		    	Intent moreintent = new Intent(Intent.ACTION_VIEW);
		    	moreintent.setData(Uri.parse("market://search?q=pub:example"));
	    		startActivity(moreintent);
	    		break; 
	    	case R.id.gopro:
	    		Intent pmoreintent = new Intent(Intent.ACTION_VIEW);
	    		pmoreintent.setData(Uri.parse("market://details?id=com.example.apkinstallerpro"));
	    		startActivity(pmoreintent);
	        	break;			    
		    case R.id.setting:
		    	startActivity(new Intent(this, us.renmeto.installer.SettingsActivity.class));
		    	break;
		    case R.id.rate:
		    	Intent rateintent = new Intent(Intent.ACTION_VIEW);
		    	rateintent.setData(Uri.parse("market://details?id=com.example.apkinstaller"));
	    		startActivity(rateintent);
	    		break;	    		
		    case R.id.quit:
		    	// finish closes the Activity and System.exit then ends the whole process.
		    	finish();
	        	System.exit(0);
	            break;
		    default: 
		    	processed = false; 	            
	    } 
	    return(processed);
	}
	
	
	 /**
	  * Binds AppInfo rows to the rowlist layout and filters them by name prefix; it holds the
	  * shown list and, once filtering starts, a snapshot of the full list.
	  */
	 public final class AppAdapter extends BaseAdapter implements Filterable
	 {
		    /**
		     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
		     */
		    public final class ViewHolder
		    { 
		       private TextView nameView; 
		       private TextView sizeView;
		       private ImageView iconView;
		       private CheckBox checkBox;
		       private AppAdapter owner = AppAdapter.this; 
		       public final void setName(String name) { nameView.setText(name); }  
		       public final void setIcon(Drawable icon) { 
		           if(icon != null) iconView.setImageDrawable(icon); 
		       }
                       
		    }

		    private LayoutInflater inflater; 
		    private Backup activity;
		    /**
		     * visibleItems is what the list shows; allItems is copied from visibleItems on the
		     * first filter call and every later filter starts from it.
		     */
		    private List<AppInfo> visibleItems, allItems;
		    /**
		     * Maps package name to icon; rows with no entry, or before the map is set, get
		     * defaultIcon.
		     */
		    private Map<String, Drawable> iconMap;
		    private Drawable defaultIcon;

		    public AppAdapter(Context mycontext) { activity = Backup.this;
		        inflater = LayoutInflater.from(mycontext);
		        defaultIcon = mycontext.getResources().getDrawable(R.drawable.icon);
		        
		    } 

		    public final int getCount() { return visibleItems.size(); } 
		    public final Object getItem(int position) { return visibleItems.get(position); } 
		    public final long getItemId(int position) { return position; }

		    

		    public final View getView(int position, View convertView, ViewGroup parent) {    
		        ViewHolder holder; 
		        // A null convertView means no row is free to reuse, so one is inflated and its
		        // holder attached; otherwise the holder is read back from the tag.
		        if (convertView == null) {
		            convertView = inflater.inflate(R.layout.rowlist, null);
		            holder = new ViewHolder(); 
		            holder.nameView = (TextView)convertView.findViewById(R.id.app_name);
		            holder.iconView = (ImageView)convertView.findViewById(R.id.app_icon);
		            holder.sizeView = (TextView)convertView.findViewById(R.id.app_size);
                                           
		            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
		            convertView.setTag(holder); 
		        } else { holder = (ViewHolder)convertView.getTag(); } 

		        final AppInfo app = visibleItems.get(position);
		        // A new listener tied to this position's app is set before setChecked, so on a
		        // recycled row setChecked writes into the current app and not into the app the row
		        // showed before.
		        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                               
		                app.setChecked(isChecked);


		            } 
		        }); 

		        holder.checkBox.setChecked(app.isChecked()); 
		        holder.setName(app.getName()+" V"+app.getVersion());
		        // The second line shows the size and install date with three spaces between them.
		        holder.sizeView.setText(app.getFormattedSize() +"   "+ app.getInstallDate()); 
		        if(iconMap != null && iconMap.get(app.getPackageName()) != null) {
		        	holder.setIcon(iconMap.get(app.getPackageName()));
		        } else {
		        	holder.setIcon(defaultIcon);
					
                        
		        } 

		        return convertView;
		    } 

		  
		    public final void setItems(List<AppInfo> items) {
		    	// Keeps the given list itself, not a copy, so later changes to that list show up
		    	// on the next redraw.
		    	visibleItems = items;
		    } 

		   
		    public final void setIconMap(Map<String, Drawable> map) {
		    	iconMap = map;
		    }

		    /**
		     * Each call returns a new Filter; performFiltering runs off the UI thread and
		     * publishResults swaps visibleItems on the UI thread and redraws.
		     */
		    public final Filter getFilter() {
		    	Filter filter = new Filter() {
		            protected final void publishResults(CharSequence constraint, FilterResults results) {
		            	visibleItems = (List<AppInfo>)results.values;
		            	notifyDataSetChanged();
		            } 

		            
		            protected final FilterResults performFiltering(CharSequence constraint) {
		                FilterResults results = new FilterResults();
		                List<AppInfo> filtered = new ArrayList<AppInfo>();
		                // The full list is captured only once, so narrowing and then widening the
		                // query always starts from every item and not from the last result.
		                if (allItems == null) allItems = new ArrayList<AppInfo>(visibleItems);
		                // An empty query restores the full snapshot.
		                if (constraint == null || constraint.length() == 0) {
		                    results.count = allItems.size();
		                    results.values = allItems;
		                } else {
		                    // Both the query and each name are lowercased, so matching is a
		                    // case-insensitive prefix test: "ca" keeps "Calculator" and "camera"
		                    // but drops "Pocket Cast".
		                    constraint = constraint.toString().toLowerCase();
		                    for (int i = 0; i < allItems.size(); i++) {
		                        AppInfo app = allItems.get(i);
		                        if(app.getName().toLowerCase().startsWith(constraint.toString()))
		                            filtered.add(app); 
		                    }
		                    results.count = filtered.size();
		                    results.values = filtered;
		                }
		                return results;
		            }
		        };

		        return filter;
		    }
		    
		   
		}

	 /**
	  * Loads the app list in the background and binds it on the UI thread; apps is only replaced
	  * here and only read by the UI after onPostExecute runs.
	  */
	 private final class LoadAppsTask extends AsyncTask {
		 private Backup activity;	

		 LoadAppsTask() {
			 activity = Backup.this;
		 }

		 protected final Object doInBackground(Object... noparams) {
		 
			 // Reads the settings checkbox that decides whether system apps are included, just
			 // before each load.
			 activity.showSystemApps = activity.prefs.getBoolean("checkbox_preference", false);
			 // AppListLoader.load builds the new list off the UI thread; onPostExecute then replaces
			 // the static field with it.
			 return AppListLoader.load(activity.showSystemApps, activity);
		 } 

		 @SuppressWarnings("unused")
		 protected final void onProgressUpdate(Object... progress) {
		 	
		 	Integer[] values = (Integer[])progress;
		 	activity.progressDialog.setProgress(values[0]);
	
		 } 

		 
		 protected final void onPostExecute(Object result) {
			 	apps = (List<AppInfo>) result;
			 	// Sorts before binding so the first draw is already in the chosen order.
			 	Collections.sort(apps, activity.sortOrder);
			 	// A new adapter is made on each load, so any earlier filter snapshot in allItems
			 	// is dropped with the old adapter.
			 	activity.adapter = activity.new AppAdapter(activity.getApplicationContext());
				activity.adapter.setItems(apps);
				activity.appList.setAdapter(activity.adapter);
				
				activity.updateStorageInfo();
	
				// Icons come from AppListLoader.icons after the load; until then rows use the
				// default icon.
				activity.adapter.setIconMap(AppListLoader.icons);
				activity.adapter.notifyDataSetChanged();
		 		// Restores the first visible row saved in onPause.
		 		activity.appList.setSelection(activity.scrollPosition);  				   
	            activity.progressDialog.dismiss();
		 } 

		 protected final void onPreExecute() { } 
	 } 
	 
	 
	 /**
	  * Handles the three buttons: uninstall checked apps, check all, clear all; each works on the
	  * full apps list, not only the filtered rows.
	  */
	 public void onClick(View view)
	 {
		 if (view == uninstallButton) {
			 // Counts unchecked apps; if that equals the list size nothing is checked, and an
			 // empty list also gives 0 == 0 and shows the toast.
			 int count = 0;			 
			 for (int i = 0; i < apps.size(); i++)
			 {					
				 if(!apps.get(i).isChecked())
				 {
					 count++;
				 }
					
			 }
			 if(count == apps.size())
			 {
				 Toast.makeText(this, "select app first!",Toast.LENGTH_SHORT).show();
			 } else
			 {
				 for (AppInfo app : apps)
				 {						 
					 if (app.isChecked())
					 {					
				    	 // One ACTION_DELETE intent is started per checked app, so the system
				    	 // shows one uninstall prompt for each.
				    	 Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
				   		 uninstallIntent.setData(Uri.parse("package:" + app.getPackageName()));
				   		 this.startActivity(uninstallIntent);
				    							
					 }		 	
					 	
				 } 			 				 
			 }
		 } else if (view == selectAllButton) {
			 for (AppInfo app : apps)
			 {
				app.setChecked(true);
			 }
			 // Every flag is changed, then the rows are redrawn so their checkboxes match.
			 appList.invalidateViews();
			 adapter.notifyDataSetChanged();
		 } else if (view == clearAllButton) {			 
			 for (AppInfo app : apps)
			 {
				app.setChecked(false);
			 }
			 appList.invalidate();
			 adapter.notifyDataSetChanged();
		 }
	 }
	 
	 /**
	  * Listens for package broadcasts; on a removal it drops matching entries from apps and
	  * redraws the list.
	  */
	 private final class PackageReceiver extends BroadcastReceiver {
		 	private Backup activity;

		 	PackageReceiver() {
		 		activity = Backup.this;
		 	}
		 	
	        public final void onReceive(Context context, Intent intent) {
	                String intentAction = intent.getAction();
	                // For a package: URI the encoded scheme-specific part is the package name,
	                // e.g. "package:com.foo" gives "com.foo".
	                String applicationPackageName = intent.getData().getEncodedSchemeSpecificPart();
	                       if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intentAction)) {
		                       for (int i = 0; i < apps.size(); i++) {
			                       // Package names are compared ignoring case.
			                       if (apps.get(i).getPackageName().equalsIgnoreCase(applicationPackageName)) {
			                    	   apps.remove(i);
			                       }					 				 					 
		                       }						
	                           // Until the first load binds an adapter there are no rows to redraw.
	                           if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
	                   } else if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intentAction)) {
	                   }				
	        } 
	 } 	
	
	 
	 /**
	  * Orders apps by name A to Z ignoring case; NameDescComparator negates the same result for Z
	  * to A.
	  */
	 private final class NameComparator implements Comparator {
		private Backup activity = Backup.this;
		
	    public final int compare(Object item1, Object item2) {
	        AppInfo app1 = (AppInfo)item1;
	        AppInfo app2 = (AppInfo)item2;
	        return app1.getName().compareToIgnoreCase(app2.getName());
	    } 
	 } 
	 
	 private final class NameDescComparator implements Comparator {
		 private Backup activity = Backup.this;
		 
		 public final int compare(Object item1, Object item2) {
			 AppInfo app1 = (AppInfo)item1;
			 AppInfo app2 = (AppInfo)item2;
			 return -(app1.getName().compareToIgnoreCase(app2.getName()));
		 } 
	 }
	 
	 private final class InstallTimeComparator implements Comparator {
		 private Backup activity = Backup.this;
		
	     /**
	      * Ascending by install time: if app1 is newer, result is -1 and the negation returns 1,
	      * so app1 sorts after app2 and the oldest come first.
	      */
	     public final int compare(Object object1, Object object2) {
	    	 AppInfo app1 = (AppInfo)object1;
	    	 AppInfo app2 = (AppInfo)object2;
	         int result = 0; 
	         if (app1.getInstallTime() > app2.getInstallTime()) {
	            result = -1; 
	        } else if (app1.getInstallTime() == app2.getInstallTime()) {
	                 result = 0;
	        } else if (app1.getInstallTime() < app2.getInstallTime()) {
	                 result = 1;
	        }return -result;
	     } 
	} 

	 private final class InstallTimeDescComparator implements Comparator {
		 private Backup activity = Backup.this;
		
	     /**
	      * Same test as InstallTimeComparator without the negation, so newer apps get -1 and sort
	      * first.
	      */
	     public final int compare(Object object1, Object object2) {
	    	 AppInfo app1 = (AppInfo)object1;
	    	 AppInfo app2 = (AppInfo)object2;
	         int result = 0; 
	         if (app1.getInstallTime() > app2.getInstallTime()) {
	            result = -1; 
	        } else if (app1.getInstallTime() == app2.getInstallTime()) {
	                 result = 0;
	        } else if (app1.getInstallTime() < app2.getInstallTime()) {
	                 result = 1;
	        }
	         return result;
	     } 
	} 	 
	 
	 private final class StatusComparator implements Comparator {
		 private Backup activity = Backup.this;
	    public final int compare(Object item1, Object item2) {
	        int result = 0; 
	        AppInfo app1 = (AppInfo)item1;
	        AppInfo app2 = (AppInfo)item2;
	                // A null entry makes the comparison throw ClassCastException.
	                if (app1 == null || app2 == null) { throw new ClassCastException(); } 
	                double status1 = app1.getStatus();
	                double status2 = app2.getStatus();
	                if (status1 > status2) result = -1;
	                else if (status1 == status2) result = 0;
	                else if (status1 < status2) result = 1; 
	                // Negating puts a lower status first, ascending; StatusDescComparator returns
	                // the result as it is, descending.
	                return -result;
	    } 
	}
	 
	 private final class StatusDescComparator implements Comparator {
		 private Backup activity = Backup.this;
	    public final int compare(Object item1, Object item2) {
	        int result = 0; 
	        AppInfo app1 = (AppInfo)item1;
	        AppInfo app2 = (AppInfo)item2;
	                if (app1 == null || app2 == null) { throw new ClassCastException(); }
	                double status1 = app1.getStatus();
	                double status2 = app2.getStatus();
	                if (status1 > status2) result = -1;
	                else if (status1 == status2) result = 0;
	                else if (status1 < status2) result = 1; 
	                return result;
	    } 
	}
	 
	    /**
	     * Sorts the shared list in place and redraws; the adapter holds that same list object, so
	     * the rows follow the new order.
	     */
	    private void sortAndRefresh() {
	        Collections.sort(apps, sortOrder);
	        adapter.notifyDataSetChanged();
	    }	
		private void registerPackageReceiver() {
			packageReceiver = new PackageReceiver();
	        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
	                packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	                packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	                // Package broadcasts carry package: URIs, so without this data scheme the
	                // filter would match none of them.
	                packageFilter.addDataScheme("package");
	        registerReceiver(packageReceiver, packageFilter);
		}
		

	    
	    
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			
			// Each keystroke runs the adapter's filter with the full current text.
			adapter.getFilter().filter(cs.toString());	
		}

		@Override
		public void onDismissScreen(Ad ad) {
			
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			
		}

		@Override
		public void onLeaveApplication(Ad ad) {
			
		}

		@Override
		public void onPresentScreen(Ad ad) {
			
		}

		@Override
		public void onReceiveAd(Ad ad) {
			
		}
		
		
		public void onBackPressed() {
			com.appbrain.AppBrain.getAds().showInterstitial(this);
			finish();
		}
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Below API 5 the framework does not call onBackPressed, so the back key is routed to
			// it here by hand on its first press.
			if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				this.onBackPressed();
			}
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Shows the total and free size of external storage and fills the bar with the used share;
		 * when storage is not mounted both texts read "unknown" and the bar is empty.
		 */
		final void updateStorageInfo() {
		    String state = Environment.getExternalStorageState();
		    
		        if (state.equals(Environment.MEDIA_MOUNTED)) {
					   StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
					   long blockSize = stat.getBlockSize();
					   long totalBlocks = stat.getBlockCount();
					   long availableBlocks = stat.getAvailableBlocks();
					   // Block count times block size gives bytes; longs hold products above the
					   // int range.
					   long totalSize = totalBlocks * blockSize;
					   long availSize = availableBlocks * blockSize;
					   
					   totalSizeText.setText(Formatter.formatFileSize(this, totalSize));
					   availableSizeText.setText(Formatter.formatFileSize(this, availSize));
					   // Used share as a whole percent: with 1000 total bytes and 250 free, (750 *
					   // 100) / 1000 = 75.
					   long usedPercent = ((totalSize-availSize) * 100) / totalSize;
					   Log.e("new", "progress "+usedPercent);
					   // Progress is reset to 0 and the maximum set again before the new value is
					   // applied.
					   storageBar.setProgress(0);
					   storageBar.setMax(100);
					   storageBar.setProgress((int)usedPercent);			
					   storageBar.invalidate();
					} else {
					   totalSizeText.setText("unknown");
					   availableSizeText.setText("unknown");
					   storageBar.setProgress(0);
					 
					   storageBar.invalidate();
					} 
	}
}
