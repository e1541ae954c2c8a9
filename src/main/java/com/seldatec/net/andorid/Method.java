package com.seldatec.net.andorid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Network check and short messages, shared by the screens.
 */
public class Method {
	Context context;

	public Method(Context context) {
		this.context = context;
	}

	/**
	 * Returns false when no network is active or the active one is not yet connected. It says
	 * nothing about whether the server answers.
	 */
	public boolean isNetworkStatusAvialable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Shows the text as a Toast; posted to the main thread, as some callers run in doInBackground.
	 */
	public void message(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Uses the stored context, which may outlive the calling screen. Callers pass the
				// application context.
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
