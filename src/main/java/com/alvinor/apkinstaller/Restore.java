/*
 * Shows AppListFragment2 as a screen of its own, inside a bare FrameLayout that is given the
 * R.id.container id, and adds the home menu to the action bar.
 */
package com.alvinor.apkinstaller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.FrameLayout;

import us.renmeto.installer.AppListFragment2;
import us.talrolor.PreferenceUtils;

/** The Restore tab's list (AppListFragment2) as a screen of its own, for Main's tab. */
public class Restore extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the preferences are ready for any fragment that
		// super.onCreate restores.
		PreferenceUtils.initPreferences(this);
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.container);
		setContentView(container);
		// Only on first creation; after a recreation the fragment manager has already put the list
		// back into R.id.container, and replacing it would build a second one.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new AppListFragment2()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
