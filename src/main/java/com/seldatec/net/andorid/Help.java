/*
 * Shows the help layout under an action bar titled Help, with the stored name, or Hi guest, as the
 * subtitle.
 */
package com.seldatec.net.andorid;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * How to use the app.
 */
public class Help extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		getSupportActionBar().setTitle("Help");
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
	}

	/**
	 * The up arrow acts as the back button. Returning true tells the action bar the press was
	 * handled.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
