package us.renmeto.listeners;

/**
 * Drawer events of the tab activities: a drawer row picked in NavigationDrawerFragment reaches
 * onPositionChanged, which hands it to the screen's selectDrawerItem.
 */
public interface ColorChangeListener {
	void selectDrawerItem(int position);

	void onDrawerItemClick(int position);

	default void onColorChanged(int color) {
	}

	default void onPositionChanged(int position) {
		onDrawerItemClick(position);
	}
}
