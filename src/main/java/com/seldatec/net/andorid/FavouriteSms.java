/*
 * Shows the favourites from DatabaseHandler in a list whose empty view says there are none yet.
 * Each row's delete button removes that entry and reloads. loadFavourites refills the same
 * favourites list the adapter was built on and then notifies the adapter. The first load and every
 * delete reach the screen this way.
 */
package com.seldatec.net.andorid;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The favourites kept in the local database, newest first, each with a delete button; works
 * offline.
 */
public class FavouriteSms extends ActionBarActivity {
	ListView lv;
	DatabaseHandler db;
	/**
	 * Each entry holds columns 0 and 1 of getAllContacts: the key that deleteContact is given, and
	 * the text shown. The adapter holds this very list, so it must be cleared and refilled, never
	 * replaced.
	 */
	ArrayList<String[]> favourites = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		getSupportActionBar().setTitle("Favourite SMS");
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
		db = new DatabaseHandler(this);
		lv = (ListView) findViewById(R.id.lv);
		TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText("No Favourite SMS yet");
		lv.setEmptyView(empty);
		lv.setAdapter(new ArrayAdapter<String[]>(this, R.layout.item_favourite, R.id.maintitle, favourites) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The parent sets maintitle to the array's toString, and the code below overwrites
				// that with the stored text.
				View row = super.getView(position, convertView, parent);
				final String[] favourite = getItem(position);
				((TextView) row.findViewById(R.id.maintitle)).setText(favourite[1]);
				// The listener is set anew on every bind, so a recycled row deletes the item it
				// now shows, not the one it showed before.
				row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						db.deleteContact(favourite[0]);
						loadFavourites();
					}
				});
				return row;
			}
		});
		loadFavourites();
	}

	void loadFavourites() {
		favourites.clear();
		Cursor cursor = db.getAllContacts();
		while (cursor.moveToNext()) {
			favourites.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		((ArrayAdapter<?>) lv.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
