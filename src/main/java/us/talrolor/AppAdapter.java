/*
 * Binds AppInfo entries from the inherited mApps list to recycled list rows. Each row's widgets
 * are cached in an AppViewHolder kept in the view's tag. A row's checkbox writes selection
 * straight into its AppInfo, and the option button hands the row to the AppMenuListener. Whether
 * the path line shows follows the display-path preference, which is read at construction and again
 * by updateLoc.
 */
package us.talrolor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvinor.apkinstaller.R;

import java.io.File;

import us.renmeto.adapters.AppListAdapter;
import us.renmeto.activities.BaseActivity;
import us.renmeto.listeners.AppMenuListener;
import us.renmeto.model.AppInfo;

public class AppAdapter extends AppListAdapter implements Filterable {

	/**
	 * Cached copy of the display-path preference. getView reads only this copy, so a settings
	 * change shows only after updateLoc runs.
	 */
	boolean locationVisible = true;

	public AppAdapter(AppCompatActivity ctx, AppMenuListener listener, int layout) {
		super(ctx, listener, layout);
		mImageLoader.setMode(1);
		locationVisible = PreferenceUtils.isLocVisible();
	}

	public void updateLoc() {
		locationVisible = PreferenceUtils.isLocVisible();
		notifyDataSetChanged();
	}

	/**
	 * Removes every entry whose path contains the folder of the given app. For /sdcard/apks/a.apk
	 * the folder is /sdcard/apks, so /sdcard/apks/b.apk and /sdcard/apks/old/c.apk both go.
	 */
	public void removeApps(AppInfo appInfo) {
		String path = new File(appInfo.getPath()).getParent();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			if (mApps.get(i).getPath().contains(path)) {
				removeApp(i);
				// Stepping i and count back after a removal makes the loop test the same slot
				// again, which now holds the next entry, and stops it at the shorter size.
				i--;
				count--;
			}
		}
	}

	@Override
	@SuppressLint("WrongViewCast")
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			convertView = getLayoutInflater(parent).inflate(layout, parent, false);
			holder = new AppViewHolder();
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.appSize = (TextView) convertView.findViewById(R.id.app_size);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			holder.appLocation = (TextView) convertView.findViewById(R.id.app_location);
			holder.optionButton = (ImageButton) convertView.findViewById(R.id.optionbutton);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		if (mApps.size() > 0) {
			final AppInfo appInfo = mApps.get(position);

			// The listener is replaced before setChecked. On a recycled row, setChecked then
			// writes into this row's AppInfo and not into the one bound to the view earlier.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					appInfo.setSelected(isChecked);
				}
			});

			holder.check.setChecked(appInfo.isSelected());

			// Ignored apps get the accent colour. Other apps get white under the light theme and
			// black otherwise.
			if (appInfo.isIgnored()) {
				color = BaseActivity.accentColor;
			} else if (BaseActivity.isLightTheme()) {
				color = Color.WHITE;
			} else {
				color = Color.BLACK;
			}
			if (!locationVisible) {
				holder.appLocation.setVisibility(View.GONE);
			} else {
				holder.appLocation.setVisibility(View.VISIBLE);
			}

			holder.appName.setTextColor(color);
			holder.appSize.setTextColor(color);
			holder.appLocation.setTextColor(color);

			holder.appLocation.setText(appInfo.getPath());
			holder.setTitle(appInfo.getName() + " V" + appInfo.getVersion());
			holder.appSize.setText(appInfo.getFormattedSize() + "   " + appInfo.getFormattedDate());

			holder.optionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					if (listener != null) {
						// Looks the entry up again by the position captured when the row was
						// bound.
						listener.showItemMenu(v, mApps.get(position), position);
					}
				}
			});

			if (mImageLoader != null) {
				mImageLoader.loadIcon(appInfo.getPath(), holder.appIcon);
			}
		}
		return convertView;
	}

	public class AppViewHolder {
		private ImageView appIcon;
		private TextView appName;
		private TextView appSize;
		private TextView appLocation;
		private CheckBox check;
		private ImageButton optionButton;

		public void setTitle(String title) {
			AppViewHolder.this.appName.setText(title);
		}

	}

}
