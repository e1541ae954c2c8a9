/*
 * Opens the store's search for the publisher's apps and finishes at once, so this screen does not
 * stay in the back stack.
 */
package com.seldatec.net.andorid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the publisher's page in the store.
 */
public class MoreApps extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SeldaTec")));
		finish();
	}
}
