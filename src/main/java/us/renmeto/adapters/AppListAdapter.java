/*
 * List adapter for app entries (AppInfo) with checkbox selection, a per-row action menu, name
 * filtering and icon loading. mApps is the list being shown. mOriginalValues is a snapshot the
 * filter takes on first use, so that an empty query can restore the full list; setListItems
 * discards it. Most mutators change mApps and call notifyDataSetChanged, but the three remove
 * overloads do not and leave that to the caller. Row text color comes from BaseActivity's static
 * mode and accent. Icons load by file path or by package name depending on installedMode.
 */
package us.renmeto.adapters;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.renmeto.R;
import us.renmeto.activities.BaseActivity;
import us.renmeto.listeners.AppMenuListener;
import us.renmeto.model.AppInfo;
import us.renmeto.utils.ImageLoader;

public class AppListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown; replaced by setListItems and by filter results.
	 */
	protected List<AppInfo> mApps;
	/**
	 * Unfiltered snapshot, null until the first filter pass. Once set, filtering searches it
	 * rather than the current mApps.
	 */
	protected List<AppInfo> mOriginalValues;
	protected int layout;
	protected AppMenuListener listener;
	private boolean showCheckbox = true;
	protected ImageLoader mImageLoader;
	/**
	 * Scratch field reused for each row's text color in getView.
	 */
	protected int color;
	/**
	 * Chooses the key given to the image loader: false uses the file path, true uses the package
	 * name.
	 */
	private boolean installedMode = false;

	public AppListAdapter(AppCompatActivity context, AppMenuListener listener,
			int layout) {
		mImageLoader = ImageLoader.getInstance(context);
		this.listener = listener;
		this.layout = layout;
		this.mApps = new ArrayList<AppInfo>();
	}

	public void setPauseDiskCache(boolean paused) {
		if (mImageLoader != null)
			mImageLoader.setPauseDiskCache(paused);
	}

	public void setShowCheckbox(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
	}

	protected LayoutInflater getLayoutInflater(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext());
	}

	/**
	 * Sorts mApps in place and refreshes; does nothing when the list is null.
	 */
	public void sort(Comparator<AppInfo> c) {
		if (mApps != null) {
			Collections.sort(mApps, c);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the selection on every row, including ignored ones.
	 */
	public void unSelectedAll() {
		for (AppInfo item : mApps) {
			item.setSelected(false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Selects every row except ignored entries, whose state is left as it was.
	 */
	public void SelectAllExceptIgnore() {
		for (AppInfo item : mApps) {
			if (!item.isIgnored()) {
				item.setSelected(true);
			}
		}
		this.notifyDataSetChanged();
	}

	public void SelectAll() {
		for (AppInfo item : mApps) {
			item.setSelected(true);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Removes only the first row whose package matches, ignoring case, and refreshes whether or
	 * not a row matched. mApps must be non-null.
	 */
	public void removeApp(String packagename) {
		for (int i = 0; i < mApps.size(); i++) {
			if (mApps.get(i).getPackageName().equalsIgnoreCase(packagename)) {
				mApps.remove(i);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Positions at or past the end are ignored.
	 */
	public void removeApp(int pos) {
		if (mApps != null)
			if (pos < mApps.size()) {
				mApps.remove(pos);
				this.notifyDataSetChanged();
			}
	}

	@Override
	public int getCount() {
		return mApps == null ? 0 : mApps.size();
	}

	@Override
	public AppInfo getItem(int position) {
		// Clamps the position: negatives map to 0 and values past the end map to the last row. For
		// example, 7 with 5 rows returns row 4.
		if (position < 0) {
			position = 0;
		} else if (position >= getCount()) {
			position = getCount() - 1;
		}

		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates only when no recycled view is given, and caches the child views in a ViewHolder
	 * tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = getLayoutInflater(parent).inflate(layout, parent,
					false);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.item_subtitle);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			holder.actionButton=(ImageButton)convertView.findViewById(R.id.item_action);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		if (mApps.size() > 0) {
			final AppInfo appInfo = mApps.get(position);
			if (showCheckbox) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// The listener is swapped to this row's AppInfo before setChecked. Restoring the
			// checked state therefore writes back to the same item, not to the item the recycled
			// view showed before.
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {
							appInfo.setSelected(isChecked);

						}
					});
			holder.checkBox.setChecked(appInfo.isSelected());

			// Ignored apps are highlighted in the accent color. Others use white in light mode and
			// black otherwise.
			if (appInfo.isIgnored()) {
				color = BaseActivity.accentColor;
			} else {
				if (BaseActivity.isLightTheme()) {
					color = Color.WHITE;

				} else {
					color = Color.BLACK;
				}
			}
			holder.title.setTextColor(color);
			holder.subtitle.setTextColor(color);
			String ver = appInfo.getVersionName();
			// Title is the name, " V" and the version, e.g. "Files V1.2". A missing formatted size
			// shows as "0 KB" before the date.
			String label = appInfo.getName() + " V" + ver;
			holder.title.setText(label);
			if (appInfo.getFormattedSize() == null) {
				holder.subtitle.setText("0 KB" + "   " + appInfo.getFormattedDate());
			} else {
				holder.subtitle.setText(appInfo.getFormattedSize() + "   "
						+ appInfo.getFormattedDate());
			}
			// The click looks up mApps.get(position) when it happens, so it reads whatever list is
			// current at click time.
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.showItemMenu(v, mApps.get(position), position);
                }
            });

			// Uses the package name as the icon key for installed apps and the file path
			// otherwise.
			if (mImageLoader != null) {
				if (!installedMode) {
					mImageLoader.displayImage(appInfo.getPath(),
							holder.icon);
				} else {
					mImageLoader.displayImage(appInfo.getPackageName(),
                            holder.icon);
				}
			}

		}
		return convertView;
	}

	/**
	 * Replaces the list without notifying. It drops the filter snapshot, so the next filter pass
	 * snapshots the new list.
	 */
	public void setListItems(List<AppInfo> list) {
		mApps = list;
		mOriginalValues = null;

	}

	/**
	 * Also passes load mode 0 to the image loader for installed apps and 1 otherwise, alongside
	 * the key choice made in getView.
	 */
	public void setInstalledAppAdapter(boolean installedMode) {
		this.installedMode = installedMode;
		if (mImageLoader != null)
			if (installedMode) {
				mImageLoader.setLoadMode(0);
			} else
				mImageLoader.setLoadMode(1);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
				// The results become the shown list. For an empty query this is the snapshot
				// object itself, so later edits to mApps also change the snapshot.
				mApps = ((List<AppInfo>) results.values);
				notifyDataSetChanged();
			}

			// Runs off the UI thread. The first call copies mApps into mOriginalValues, and later
			// queries search that copy. A null or empty query returns the snapshot. Otherwise the
			// name is matched as a case-insensitive substring: "cam" keeps "Camera" and "WebCam".
			@Override
			protected FilterResults performFiltering(
                    CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<AppInfo> listfiltered = new ArrayList<AppInfo>();
				if (mApps == null) {
					results.count = listfiltered.size();
					results.values = listfiltered;
				} else {
					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<AppInfo>(mApps);
					}
					/*
					 * If the constraint is null or empty, the original values
					 * are returned; otherwise the filtered list is returned.
					 */
					if (constraint == null || constraint.length() == 0) {
						results.count = mOriginalValues.size();
						results.values = mOriginalValues;
					} else {

						String filterString = constraint.toString()
								.toLowerCase();
						for (int i = 0; i < mOriginalValues.size(); i++) {
							AppInfo data = mOriginalValues.get(i);
							if (data.getName().toLowerCase().contains(filterString.toLowerCase())) {
								listfiltered.add(data);
							}
						}
						results.count = listfiltered.size();
						results.values = listfiltered;
					}

				}

				return results;
			}
		};

	}

	/**
	 * Counts selected rows in the current, possibly filtered, list; returns 0 when the list is
	 * null.
	 */
	public int getSelectedCount() {
		int count = 0;
		if (mApps != null) {
			for (AppInfo item : mApps) {
				if (item.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<AppInfo> getAllItems() {
		return mApps;
	}

	/**
	 * Like removeApp(String), but without notifying the view.
	 */
	public void remove(String packageName) {
		for (int i = 0; i < mApps.size(); i++) {
			if (mApps.get(i).getPackageName().equalsIgnoreCase(packageName)) {
				mApps.remove(i);
				break;
			}
		}
	}

	public void remove(int pos) {
		mApps.remove(pos);
	}

	/**
	 * Empties both lists in place. When the filter has published the snapshot itself, both fields
	 * are the same list.
	 */
	public void clearAll() {
		if (mApps != null) {
			mApps.clear();
		}
		if (mOriginalValues != null) {
			mOriginalValues.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Marks the first matching package as not installed and keeps its row.
	 */
	public void fileDelete(String packageName) {
		for (int i = 0; i < mApps.size(); i++) {
			if (mApps.get(i).getPackageName().equalsIgnoreCase(packageName)) {
				mApps.get(i).setInstalled(false);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Null or empty names are ignored. The first matching row is deselected and marked not
	 * installed.
	 */
	public void removeInstalled(String pkgName) {
		if (pkgName != null && !pkgName.equalsIgnoreCase("") && mApps != null) {
			for (int i = 0; i < mApps.size(); i++) {
				if (mApps.get(i).getPackageName().equalsIgnoreCase(pkgName)) {
					mApps.get(i).setSelected(false);
					mApps.get(i).setInstalled(false);

					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Marks the first matching non-ignored entry as installed and returns it. Returns null when
	 * nothing matches or the name is null or empty.
	 */
	public AppInfo addInstalled(String pkgName) {
		if (pkgName != null && !pkgName.equalsIgnoreCase("") && mApps != null) {
			for(int i=0;i<mApps.size();i++){
				if(mApps.get(i).getPackageName().equalsIgnoreCase(pkgName)&& !mApps.get(i).isIgnored()){
					mApps.get(i).setInstalled(true);
					this.notifyDataSetChanged();
					return mApps.get(i);
				}
			}

		}
		return null;
	}

	/**
	 * Takes effect only once a snapshot exists. The snapshot then becomes the current list itself,
	 * so a later empty query shows mApps as it is now.
	 */
	public void updateOriginalValue() {
		if (mOriginalValues != null) {
			mOriginalValues = mApps;
		}

	}

	/**
	 * Requests storage stats for each selected row in the current list.
	 */
	public void refreshAllAppStorageSize(Context context) {
		int len = getCount();
		for (int i = 0; i < len; i++) {
			if (mApps.get(i).isSelected()) {
				refreshStorageSize(mApps.get(i), context);

			}
		}

	}

	public void refreshAppStorageSize(int position, AppCompatActivity context) {
		if (position < mApps.size()) {

			refreshStorageSize(mApps.get(position), context);
		}
	}

	public void remove(AppInfo appInfo) {
		if(mApps!=null)
		mApps.remove(appInfo);
	}

	/**
	 * Looks up PackageManager's getPackageSizeInfo by reflection and calls it with an observer.
	 * Reflection failures are printed and go no further.
	 */
	public void refreshStorageSize(AppInfo appinfo, Context context) {
		Method getPackageSizeInfo;


			PackageManager pm = context.getPackageManager();
            try {
                // Hidden API, reached through reflection
                getPackageSizeInfo = pm.getClass().getMethod(
                        "getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, appinfo.getPackageName(),
                        new IPackageStatsObserver.Stub() {

                            @Override
                            public void onGetStatsCompleted(PackageStats stat,
                                                            boolean success) throws RemoteException {

                            }
                        });
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
                e.printStackTrace();
            }


	}



	/**
	 * Child views of one row, cached in the row's tag so getView avoids repeated findViewById
	 * calls.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView subtitle;
		public ImageView icon;
		public CheckBox checkBox;
		public ImageButton actionButton;
	}

	/**
	 * Creates the list on first add if it is null.
	 */
	public void add(AppInfo app) {
		if(mApps==null){
			mApps=new ArrayList<>();

		}
		mApps.add(app);
		this.notifyDataSetChanged();
	}

	/**
	 * Updates the entry at listPos from appInfo, or removes appInfo when it is
	 * no longer installed.
	 *
	 * @return true if the app was removed
	 */
	public boolean refreshApp(AppInfo appInfo, int listPos) {
		// For an installed app, copies the size and formatted size into the row at listPos.
		// Otherwise it removes appInfo by object equality rather than by position, and returns
		// true. An out-of-range listPos changes nothing and returns false. It never notifies the
		// view.
		boolean hasUninstalled=false;
		if(mApps!=null && mApps.size()>listPos){
			if(appInfo.isInstalled()) {
				mApps.get(listPos).setSize(appInfo.getSize());
				mApps.get(listPos).setFormattedSize(appInfo.getFormattedSize());
			}else{
				mApps.remove(appInfo);
				hasUninstalled=true;
			}
		}
		return hasUninstalled;
	}
}
