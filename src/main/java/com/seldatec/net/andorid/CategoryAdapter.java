/*
 * Adapter that turns a list of category maps into home_item rows, filling four text views from
 * "name", "sms", "id" and "type" and choosing an icon from the id. "latest" and "popular" get
 * their own icons. Numeric ids pick from the images table, and anything else falls back to the
 * last icon. Every call inflates a fresh row without reusing convertView, and getItem and
 * getItemId return null and 0.
 */
package com.seldatec.net.andorid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends BaseAdapter {
	 LayoutInflater inflater;
		
		@SuppressWarnings("unused")
		HashMap<String, String> resultp = new HashMap<String, String>();
		Context context;
		ArrayList<HashMap<String, String>> categoryList;
		public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			this.categoryList=arraylist;
		}
		@Override
		public int getCount() {
			return categoryList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Indexes 0 and 1 serve latest and popular, 2 to 11 serve numeric ids 2 to 11, index 12
		 * serves id 13, and index 13 is the fallback.
		 */
		Integer[] images = { R.mipmap.latest, R.mipmap.ic_popular,R.mipmap.icon2,R.mipmap.icon3,
				R.mipmap.icon4,R.mipmap.icon5,R.mipmap.icon6,R.mipmap.icon7,
				R.mipmap.icon8,R.mipmap.icon9,R.mipmap.icon10,R.mipmap.icon11,
				R.mipmap.icon13,R.mipmap.icon02 };
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View  itemView = inflater.inflate(R.layout.home_item, parent,false);
			resultp=categoryList.get(position);
			TextView title 		= (TextView) itemView.findViewById(R.id.title);
			TextView price 		= (TextView) itemView.findViewById(R.id.price);
			TextView id         = (TextView) itemView.findViewById(R.id.id);
			TextView type       = (TextView) itemView.findViewById(R.id.type);
			ImageView rowimage  = (ImageView) itemView.findViewById(R.id.rowimage);
			title.setText(resultp.get("name"));
			price.setText(resultp.get("sms"));
			id.setText(resultp.get("id"));
			type.setText(resultp.get("type"));
			// The named ids are checked before the digit test because they would fail it and
			// otherwise get the fallback icon.
			if (resultp.get("id").equals("latest")) {
				rowimage.setImageResource(images[0]);
			} else if (resultp.get("id").equals("popular")) {
				rowimage.setImageResource(images[1]);
			} else {
				String regexStr = "^[0-9]*$";
				// Only all-digit ids reach the switch; e.g. "13" gives images[12], "12" has no
				// case and gives images[13], and "abc" gives images[13].
				if(resultp.get("id").trim().matches(regexStr)){
					switch (Integer.parseInt(resultp.get("id"))) {
					// Ids 0 and 1 reuse the latest and popular icons.
					case 0:
						rowimage.setImageResource(images[0]);
						break;
					case 1:
						rowimage.setImageResource(images[1]);
						break;
					case 2:
						rowimage.setImageResource(images[2]);
						break;
					case 3:
						rowimage.setImageResource(images[3]);
						break;
					case 4:
						rowimage.setImageResource(images[4]);
						break;
					case 5:
						rowimage.setImageResource(images[5]);
						break;
					case 6:
						rowimage.setImageResource(images[6]);
						break;
					case 7:
						rowimage.setImageResource(images[7]);
						break;
					case 8:
						rowimage.setImageResource(images[8]);
						break;
					case 9:
						rowimage.setImageResource(images[9]);
						break;
					case 10:
						rowimage.setImageResource(images[10]);
						break;
					case 11:
						rowimage.setImageResource(images[11]);
						break;
					case 13:
						rowimage.setImageResource(images[12]);
						break;
					default:
						rowimage.setImageResource(images[13]);
						break;
					
					}
				}else{
					rowimage.setImageResource(images[13]);
				}
			}
		return itemView;
		}
	}
