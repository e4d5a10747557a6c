/*
 * Tab pages for a ViewPager, built from two parallel lists of fragment classes and titles. addTab
 * appends to both lists and notifies the pager. getItem makes a new fragment of the class at a
 * position by its name.
 */
package us.renmeto.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** The tab pages: one fragment of the given class per tab, titled for the tab strip. */
public final class TabPagerAdapter extends FragmentPagerAdapter {
	private final AppCompatActivity activity;
	private final List<Class<?>> pages = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();

	public TabPagerAdapter(AppCompatActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	public void addTab(Class<?> fragmentClass, String title) {
		pages.add(fragmentClass);
		titles.add(title);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
		// position; the class needs a public no-argument constructor.
		return Fragment.instantiate(activity, pages.get(position).getName());
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
