/*
 * The navigation drawer's list. onCreateView makes a ListView tinted for the light or dark theme.
 * The host then calls setUp with the drawer layout, the id of the drawer's view and matching icon
 * and title arrays. A row tap closes the drawer and reports the row's position to the activity
 * through whichever of the two callback interfaces it implements, or through both.
 */
package us.renmeto.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import us.renmeto.activities.BaseActivity;
import us.renmeto.adapters.TextIconAdapter;

/**
 * The drawer's list: one row (icon and title) per item. A tap closes the drawer and tells the host
 * activity the row's position.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	public interface Callbacks {
		void onDrawerItemSelected(int position);
	}

	/**
	 * Public, so the host can reach the row adapter after setUp.
	 */
	public TextIconAdapter adapter;
	private ListView list;
	private DrawerLayout drawerLayout;
	private View container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		list.setBackgroundColor(BaseActivity.isLightTheme() ? 0xFFFAFAFA : 0xFF212121);
		list.setOnItemClickListener(this);
		return list;
	}

	/**
	 * The list must already exist, so this is called only after onCreateView has run.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, int[] icons, String[] titles) {
		this.drawerLayout = drawerLayout;
		// The drawer's view is looked up in the activity; it is the view opened and closed by the
		// methods below.
		container = getActivity().findViewById(fragmentId);
		adapter = new TextIconAdapter(getActivity(), titles, icons);
		list.setAdapter(adapter);
	}

	/**
	 * False before setUp has run.
	 */
	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(container);
	}

	public void closeDrawer() {
		if (drawerLayout != null)
			drawerLayout.closeDrawer(container);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The drawer is closed before the activity is told, so the host works with a closing
		// drawer.
		closeDrawer();
		if (getActivity() instanceof NavigationDrawerCallbacks)
			((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
		// Checked separately from the first interface, so an activity that implements both gets
		// both calls.
		if (getActivity() instanceof Callbacks)
			((Callbacks) getActivity()).onDrawerItemSelected(position);
	}
}
