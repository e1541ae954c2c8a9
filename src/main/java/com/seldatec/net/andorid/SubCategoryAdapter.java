/*
 * Turns a list of string maps into rows of the home_item layout. getView builds each row from the
 * map at its position, putting name, sms, id and type into the title, price, id and type text
 * views and setting the same icon on every row. The row count is the list size, and the list
 * passed in is used as it is.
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

public class SubCategoryAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> categoryList;
    /**
     * Holds the map for the row most recently built by getView; it is replaced on every call.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    public SubCategoryAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        categoryList = arraylist;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; attachToRoot is
        // false, so the parent only supplies layout parameters.
        View itemView = inflater.inflate(R.layout.home_item, viewGroup, false);

        // Get the position
        resultp = categoryList.get(position);

        // Locate the TextViews in home_item.xml
        TextView title = (TextView) itemView.findViewById(R.id.title);
        TextView price = (TextView) itemView.findViewById(R.id.price);
        TextView id = (TextView) itemView.findViewById(R.id.id);
        TextView type = (TextView) itemView.findViewById(R.id.type);

        // Locate the ImageView in home_item.xml
        ImageView rowimage = (ImageView) itemView.findViewById(R.id.rowimage);

        // Capture position and set results to the TextViews
        title.setText(resultp.get("name"));
        price.setText(resultp.get("sms"));
        id.setText(resultp.get("id"));
        // Maps built by SubCategory have no "type" key, so get returns null for them.
        type.setText(resultp.get("type"));

        rowimage.setImageResource(R.mipmap.icon0);
        return itemView;
    }
}
