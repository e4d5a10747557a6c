/*
 * Feeds a RecyclerView from a list of AppInfo entries, tracking each entry's selection and
 * installed flags and filtering by name. The visible list is items. The first search copies it
 * into originalItems, and each later search filters that copy, so clearing the query brings back
 * the full list. setListItems and clearAll drop the copy. Selection changes are written into the
 * AppInfo objects themselves, which the copy shares, so they survive filtering.
 */
package us.talrolor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvinor.apkinstaller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.renmeto.utils.ImageLoader;
import us.renmeto.listeners.AppMenuListener;
import us.renmeto.model.AppInfo;
import us.renmeto.installer.MainActivity;

public class AppAdapter1 extends RecyclerView.Adapter<AppAdapter1.AppViewHolder> implements Filterable {

	private ImageLoader imageLoader;
	private List<AppInfo> items = new ArrayList<AppInfo>();
	private List<AppInfo> originalItems;
	private AppMenuListener itemListener;
	int textColor;
	int sizes[] = new int[2];
	Comparator<AppInfo> sorter;

	public AppAdapter1(Context context, ImageLoader imageLoader, AppMenuListener itemListener) {
		this.imageLoader = imageLoader;
		this.itemListener = itemListener;
	}

	/**
	 * Stores the comparator without re-sorting. sort both stores it and sorts items in place.
	 */
	public void setSorter(Comparator<AppInfo> sorter) {
		this.sorter = sorter;
	}

	public void sort(Comparator<AppInfo> sorter) {
		this.sorter = sorter;
		Collections.sort(items, this.sorter);
		notifyDataSetChanged();
	}

	public void unSelectedAll() {
		for (AppInfo app : items) {
			app.setSelected(false);
		}
		notifyDataSetChanged();
	}

	public void SelectAllExceptIgnore() {
		for (AppInfo app : items) {
			if (!app.isIgnored()) {
				app.setSelected(true);
			}
		}
		notifyDataSetChanged();
	}

	public void SelectAll() {
		for (AppInfo app : items) {
			app.setSelected(true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first entry whose package name matches, ignoring case, and animates that
	 * row's removal.
	 */
	public void removeApp(String pkg) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPackageName().equalsIgnoreCase(pkg)) {
				items.remove(i);
				notifyItemRemoved(i);
				break;
			}
		}
	}

	public void removeApp(int pos) {
		items.remove(pos);
		notifyItemRemoved(pos);
	}

	public AppInfo getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Keeps the given list itself, so later removals and additions also change the caller's list.
	 * No notify is sent here. Dropping the snapshot makes the next search start from this list.
	 */
	public void setListItems(List<AppInfo> listItems) {
		this.items = listItems;
		originalItems = null;
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v;
		// The light theme inflates card_list_item, and any other theme inflates
		// card_list_item_light.
		if (MainActivity.isLightTheme()) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
		} else {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item_light, parent, false);
		}

		return new AppViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final AppViewHolder holder, final int position) {
		final AppInfo appInfo = items.get(position);
		// Set before setChecked so that, on a recycled holder, the old listener cannot write this
		// item's state into the previously bound AppInfo.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appInfo.setSelected(isChecked);
			}
		});
		holder.check.setChecked(appInfo.isSelected());
		if (appInfo.isIgnored()) {
			textColor = MainActivity.accentColor;
		} else if (MainActivity.isLightTheme()) {
			textColor = Color.WHITE;
		} else {
			textColor = Color.BLACK;
		}
		holder.appName.setTextColor(textColor);
		holder.appSize.setTextColor(textColor);
		holder.appLocation.setTextColor(textColor);
		holder.appLocation.setText(appInfo.getPath());
		holder.setTitle(appInfo.getName() + " V" + appInfo.getVersion());
		holder.appSize.setText(appInfo.getFormattedSize() + "   " + appInfo.getFormattedDate());
		holder.optionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The holder's current position, as items above it may have been removed since binding.
				int current = holder.getAdapterPosition();
				if (itemListener != null && current != RecyclerView.NO_POSITION) {
					itemListener.showItemMenu(v, items.get(current), current);
				}
			}
		});

		if (imageLoader != null) {
			imageLoader.loadIcon(appInfo.getPath(), holder.appIcon);
		}

	}

	/**
	 * Main list's content ViewHolder
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView appIcon;
		private TextView appName;
		private TextView appSize;
		private TextView appLocation;
		private CheckBox check;
		private ImageButton optionButton;

		public AppViewHolder(View itemView) {
			super(itemView);
			appName = (TextView) itemView.findViewById(R.id.app_name);
			appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
			appSize = (TextView) itemView.findViewById(R.id.app_size);
			check = (CheckBox) itemView.findViewById(R.id.check);
			appLocation = (TextView) itemView.findViewById(R.id.app_location);
			optionButton = (ImageButton) itemView.findViewById(R.id.optionbutton);
			itemView.setOnClickListener(this);
		}

		public void setTitle(String title) {
			AppViewHolder.this.appName.setText(title);
		}

		/**
		 * Tapping anywhere on the row toggles selection at the holder's current adapter position,
		 * unless the row is being removed and has none.
		 */
		@Override
		public void onClick(View v) {
			if (getAdapterPosition() != RecyclerView.NO_POSITION)
				AppAdapter1.this.toggleSelected(v, getAdapterPosition());
		}

	}

	/**
	 * Each call builds a new Filter. performFiltering runs off the main thread, and publishResults
	 * runs on it and swaps items for the result list.
	 */
	@Override
	public Filter getFilter() {

		return new Filter() {

			@Override
			protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
				items = (List<AppInfo>) filterResults.values;
				notifyDataSetChanged();
			}

			@Override
			protected final FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<AppInfo> filteredArrayList = new ArrayList<AppInfo>();

				// The snapshot is taken once, from whatever items holds at the first search. It is
				// reused until setListItems or clearAll clears it.
				if (originalItems == null) {
					originalItems = new ArrayList<AppInfo>(items);
				}

				// An empty or null query publishes originalItems itself, so from then on items and
				// the snapshot are the same list.
				if (constraint == null || constraint.length() == 0) {
					results.count = originalItems.size();
					results.values = originalItems;
				} else {
					// Matching is a case-insensitive substring test on the name. The query Cam
					// keeps Camera and WebCam but not Gallery.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < originalItems.size(); i++) {
						AppInfo data = originalItems.get(i);
						if (data.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
							filteredArrayList.add(data);
						}
					}
					results.count = filteredArrayList.size();
					results.values = filteredArrayList;
				}
				return results;
			}
		};
	}

	/**
	 * Counts over items only, so while a filter is active, selected entries hidden by it are not
	 * counted.
	 */
	public int getSelectedCount() {
		int count = 0;

		for (AppInfo app : items) {
			if (app.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public List<AppInfo> getAllitems() {
		return items;
	}

	/**
	 * Same first-match removal as removeApp, ignoring case, but it sends no notification to the
	 * view.
	 */
	public void remove(String packageName) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPackageName().equalsIgnoreCase(packageName)) {
				items.remove(i);
				break;
			}
		}

	}

	public void clearAll() {
		items.clear();
		originalItems = null;
		notifyDataSetChanged();
	}

	/**
	 * Clears the installed flag of the first matching entry and redraws only that row. Unlike
	 * removeinstalled, it leaves selection as it is.
	 */
	public void fileDelete(String packageName) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPackageName().equalsIgnoreCase(packageName)) {
				items.get(i).setInstalled(false);
				notifyItemChanged(i);
				break;
			}
		}

	}

	public void removeinstalled(String packageName) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPackageName().equalsIgnoreCase(packageName)) {
				items.get(i).setSelected(false);
				items.get(i).setInstalled(false);
				notifyItemChanged(i);
				break;
			}
		}

	}

	/**
	 * Returns null for a null or empty name, when no entry matches, or when every matching entry
	 * is ignored. Otherwise it marks the first non-ignored match installed and returns it.
	 */
	public AppInfo addinstalled(String packageName) {
		AppInfo info = null;
		if (packageName == null || packageName.equalsIgnoreCase("")) {
			return info;
		}

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPackageName().equalsIgnoreCase(packageName) && !items.get(i).isIgnored()) {
				items.get(i).setInstalled(true);
				notifyItemChanged(i);
				return items.get(i);
			}
		}
		return info;
	}

	/**
	 * Acts only once a search has taken a snapshot. It then points the snapshot at the current
	 * items list, so later searches filter the current contents.
	 */
	public void updateoriginalvalue() {

		if (originalItems != null) {
			originalItems = items;
		}

	}

	/**
	 * Appends to items and announces an insertion at the last index.
	 */
	public void add(AppInfo appInfo) {
		if (items != null) {
			this.items.add(appInfo);
		}
		notifyItemInserted(getItemCount() - 1);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Flips the entry's selection and rebinds every row. An index outside items throws from
	 * List.get before the null check is reached.
	 */
	public void toggleSelected(View v, int pos) {
		AppInfo info = getItem(pos);
		if (info != null) {
			if (info.isSelected()) {
				info.setSelected(false);
			} else {
				info.setSelected(true);
			}
			notifyDataSetChanged();
		}
	}

}
