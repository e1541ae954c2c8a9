/*
 * Binds each RowItem to a drawer row. getView reuses the recycled row when the list passes one in,
 * otherwise it inflates the layout given to the constructor, then sets that row's icon and title
 * from the item at the position.
 */
package com.seldatec.net.andorid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer rows: the icon and title of each RowItem.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
	/**
	 * Kept because getView inflates this layout itself. The layout must contain views with the ids
	 * icon and title, or the casts in getView fail.
	 */
	int resource;

	public CustomListViewAdapter(Context context, int resource, List<RowItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		RowItem rowItem = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(rowItem.getImageId());
		((TextView) convertView.findViewById(R.id.title)).setText(rowItem.getTitle());
		return convertView;
	}
}
