/*
 * Hosts a list of folder paths the user has excluded and lets a tap remove one. The activity
 * themes itself, shows a toolbar with an up arrow and places ExcludedPathFragment in its
 * container. The fragment reads the paths from the private "ignore" preferences, where they are
 * kept as one string with a comma after each path, and splits them into the list it shows. On a
 * tap it deletes that path from both the stored string and the list, then sends a DELETE_DATABASE
 * broadcast with the extra both set to true.
 */
package us.renmeto.installer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinor.apkinstaller.R;

import java.util.ArrayList;
import java.util.Arrays;

import us.renmeto.activities.BaseActivity;

public class ExcludedPathActivity extends BaseActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so whatever it applies is in place
		// before any view is inflated.
		applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		setupToolbar();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		refreshThemeFor(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new ExcludedPathFragment()).commit();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With an empty back stack the activity closes; otherwise one entry is popped, and when that
	 * was the last one the title goes back to the settings title.
	 */
	@Override public void onBackPressed() {
		FragmentManager fragmentManager =getSupportFragmentManager();
		int backStackCount=fragmentManager.getBackStackEntryCount();
		if(backStackCount==0)
			super.onBackPressed();
		else {
			fragmentManager.popBackStack();
			if(backStackCount==1) {
				setTitle(R.string.action_settings);
			}
		}
	}

	public static final class ExcludedPathFragment extends Fragment
			implements AdapterView.OnItemClickListener {

		private View rootView;
		private ListView listView;
		ArrayList<String> excludedPaths;
		private ArrayAdapter<String> adapter;
		private AppCompatActivity activity;

		@Override public final View onCreateView(LayoutInflater inflater,
												 ViewGroup container,
												 Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_exclude_layout,
					container,
					false);
			// Without an activity yet, loading waits for onActivityCreated, which checks the
			// activity field to see whether it still has to run.
			if (getActivity() != null) {
				loadExcludedPaths();
			}
			return rootView;
		}

		private void loadExcludedPaths() {
			activity = (AppCompatActivity) getActivity();
			this.setHasOptionsMenu(true);
			listView = (ListView) rootView.findViewById(R.id.appslist);
			listView.setOnItemClickListener(this);
			// Excluded paths are stored as one comma-terminated string
			String ignoredpath =
					activity.getSharedPreferences("ignore", Context.MODE_PRIVATE)
							.getString("ignoreall", null);
			// Drops the trailing comma, then splits, so "/a,/b," becomes ["/a", "/b"]. A missing
			// value, or one shorter than two characters, gives null and so an empty list with the
			// empty-text view.
			excludedPaths = (ignoredpath != null && ignoredpath.length() >= 2) ? new ArrayList<>(
					Arrays.asList(ignoredpath.substring(0, ignoredpath.length() - 1).split(",")))
					: null;
			if (excludedPaths == null) {
				excludedPaths =new ArrayList<>(0);
				TextView emptyTextView=(TextView)rootView.findViewById(R.id.empty);
				emptyTextView.setText("No Path Excluded ");
				listView.setEmptyView(emptyTextView);
			}
			adapter = new ArrayAdapter<>(activity,
					android.R.layout.simple_list_item_1,
					excludedPaths);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		@Override
		public final void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The activity field is only set inside loadExcludedPaths, so null here means
			// onCreateView skipped it and the list still has to be built.
			if (activity == null) {
				loadExcludedPaths();
			}
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String path = (String) parent.getItemAtPosition(position);
			if (path != null) {
				SharedPreferences pref = activity.getSharedPreferences("ignore", MODE_PRIVATE);
				String storedPaths = pref.getString("ignoreall", null);
				// A leading comma is added so the first path is also bounded by commas: for
				// "/a,/b/a," removing "/a" gives ",/b/a," and, once the added comma is dropped,
				// "/b/a,".
				if (storedPaths != null) {
					// Matched between commas, so another path that ends with the same text stays.
					String remainingPaths = ("," + storedPaths).replace("," + path + ",", ",").substring(1);
					System.out.println(remainingPaths);
					SharedPreferences settings =
							activity.getSharedPreferences("ignore", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("ignoreall", remainingPaths);
					editor.commit();
				}
				// Removal from the list goes by position, while the stored string is cut by value
				// above, so the list must still match what the adapter shows.
				excludedPaths.remove(position);
				adapter.notifyDataSetChanged();
				activity.sendBroadcast(new Intent("DELETE_DATABASE").putExtra("both", true));
			}
		}
	}
}
