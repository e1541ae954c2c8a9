/*
 * Supplies the popular-period rows: each row is the home_item layout with title[position] in its
 * title view and sms[position] in its price view.
 */
package com.seldatec.net.andorid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PopularSmsAdapter extends BaseAdapter {

	Context context;
	int[] image;
	String[] title, sms;
	LayoutInflater inflater;

	PopularSmsAdapter(Context context, String[] title, int[] image, String[] sms) {
		this.context = context;
		this.image = image;
		this.title = title;
		this.sms = sms;
	}

	@Override
	public int getCount() {
		// The row count follows title, so sms must hold at least as many entries.
		return title.length;

	}

	@Override
	public Object getItem(int arg0) {
		// No item objects are exposed; click handlers read the row's TextViews instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, replacing the view argument.
		view = inflater.inflate(R.layout.home_item, parent, false);
		TextView txttitle = (TextView) view.findViewById(R.id.title);
		TextView txtsms = (TextView) view.findViewById(R.id.price);
		txttitle.setText(title[position]);
		txtsms.setText(sms[position]);
		return view;
	}

}
