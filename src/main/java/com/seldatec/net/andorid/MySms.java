package com.seldatec.net.andorid;

import android.os.Bundle;

/**
 * The logged-in user's own SMS, listed and paged as LatestSms_PopularSms does.
 */
public class MySms extends LatestSms_PopularSms {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are put before super.onCreate, so the parent's setup already sees this title
		// and url.
		getIntent().putExtra("title", "My SMS");
		getIntent().putExtra("url", "http://app.textlist.example/smslistJson/userid/"
				+ getSharedPreferences("MyPref", MODE_PRIVATE).getString("user_id", ""));
		super.onCreate(savedInstanceState);
	}
}
