/*
 * Simple search screen: a text box and button that forward the typed query to SearchClass, after a
 * banner ad and the action bar styling are set up. An empty box gets an inline error instead of
 * navigating. The query travels in the "et" extra with spaces turned into "%20", the same form
 * PopularSms's action-bar search sends.
 */
package com.seldatec.net.andorid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Search extends ActionBarActivity {
	Button searchbtn;
	EditText searchtxt;
	AdView adView;
	SharedPreferences pref;

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		/** Advertise */
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// The banner is switched to VISIBLE only when an ad actually loads.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(adView.VISIBLE);
			}
		});
		pref = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);

		/** Action Bar */
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4A77A6")));
		/** version lollipop */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(Color.parseColor("#4A77A6"));
		}
		// Zero elevation removes the action bar's shadow.
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setTitle("Search");
		// Shows the name stored in MyPref, or "Hi guest" when none is saved.
		getSupportActionBar().setSubtitle(
				"" + pref.getString("name", "Hi guest"));
		searchtxt = (EditText) findViewById(R.id.searchtxt);
		searchbtn = (Button) findViewById(R.id.searchbtn);

		searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a zero-length entry is rejected; a query of just spaces passes and is sent
				// as "%20" runs, e.g. two spaces become "%20%20".
				if (searchtxt.getText().toString().length() == 0) {
					searchtxt.setError("Please Enter Search Text!");
				} else {
					String search_text = searchtxt.getText().toString()
							.replace(" ", "%20");
					Intent i = new Intent(getApplicationContext(),
							SearchClass.class);
					i.putExtra("et", search_text);
					startActivity(i);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value;
		int id = item.getItemId();
		// The home/up button is routed through onBackPressed, so it closes the screen like the
		// back key.
		if (id == android.R.id.home) {
			onBackPressed();
			value = true;
		} else {
			value = super.onOptionsItemSelected(item);
		}
		return value;

	}
}
