/*
 * Builds the list once in onCreate. The content query's rows become maps keyed address and body,
 * held in smsList. The same list backs the adapter, so a tapped position indexes straight into it.
 * On a tap the caller gets RESULT_OK with that body, and this screen finishes.
 */
package com.seldatec.net.andorid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phone's box named by the "URL" extra (content://sms/inbox, draft or sent) and hands the
 * tapped message back to AddSms as "MESSAGE".
 */
public class Inbox_Draft_Sent extends ActionBarActivity {
	ListView lv;
	ArrayList<HashMap<String, String>> smsList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// The extra must be present, or parsing fails. For the sent box URI the title becomes
		// sent, its last path segment.
		Uri box = Uri.parse(getIntent().getStringExtra("URL"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		getSupportActionBar().setTitle(box.getLastPathSegment());
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));

		// The projection fixes the column order read below: index 0 is address, index 1 is body.
		Cursor cursor = getContentResolver().query(box, new String[] { "address", "body" }, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> sms = new HashMap<String, String>();
			sms.put("address", cursor.getString(0));
			sms.put("body", cursor.getString(1));
			smsList.add(sms);
		}
		cursor.close();
		lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.empty));
		lv.setAdapter(new AddSms.InboxAdapter(this, smsList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the body travels back, under MESSAGE; the address stays here.
				Intent data = new Intent();
				data.putExtra("MESSAGE", smsList.get(position).get("body"));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
