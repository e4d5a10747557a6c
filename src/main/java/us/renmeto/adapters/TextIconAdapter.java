/*
 * Adapter for a fixed menu of label and icon pairs. The row at selectedPosition is drawn in the
 * accent color and the others in a grey that depends on the theme. labels and icons are parallel
 * arrays: getCount uses labels while getView indexes both, so icons must be at least as long.
 */
package us.renmeto.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import us.renmeto.R;
import us.renmeto.activities.BaseActivity;

public  final class TextIconAdapter extends BaseAdapter{
	String[] labels;
	int[] icons;

	/**
	 * Starts at 0, so the first row is highlighted; resetSelection is the only writer here.
	 */
	int selectedPosition;
	Context context;

	public TextIconAdapter(Context ctx, String[] labels, int[] icons) {
		this.context = ctx;
		this.labels = labels;
		this.icons = icons;
	}
	
	
	@Override
	public int getCount() {
		return labels.length;
	}

	/**
	 * Replaces both arrays without notifying; the caller must refresh the list.
	 */
	public void setItems(String[] items, int[] images) {
		labels = items;
		icons = images;
	}

	public void resetSelection() {
		selectedPosition = 0;
	}
	
	@Override
	public Object getItem(int pos) {
		
		return labels[pos]; 
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Inflates a new row on every call and ignores the recycled view.
	 */
	@Override
	public View getView(int position, View v, ViewGroup viewgroup) {
		LayoutInflater inflater = LayoutInflater
				.from(viewgroup.getContext());
		View listviewItem = inflater.inflate(R.layout.text_icon_item, viewgroup,
				false);
		TextView labeltxtview = (TextView) listviewItem
				.findViewById(R.id.funcionality_methodtxt);
		ImageView imgview = (ImageView) listviewItem
				.findViewById(R.id.funcionality_img);
		
		if (selectedPosition == position) {
			labeltxtview.setTextColor(BaseActivity.accentColor);
		} else {

			// Light mode uses dark grey text for rows that are not selected, and dark mode uses
			// light grey.
			if (BaseActivity.isLightTheme())
				labeltxtview.setTextColor(ContextCompat.getColor(context,
						R.color.mtrl_grey_700));
			else
				labeltxtview.setTextColor(ContextCompat.getColor(context,
						R.color.mtrl_grey_300));
		}
		
		labeltxtview.setText(labels[position]);
		imgview.setImageResource(icons[position]);
		
		return listviewItem;
	}
	
	
}
