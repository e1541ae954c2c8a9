/*
 * Startup screen that first stores the interstitial threshold, then either moves on to Home after
 * a short delay or, with no network, offers the saved favourites instead. The threshold is read
 * from the "VerAddcount" preferences into a static field on Intresial_Add before anything else
 * runs. A java.util.Timer drives the delay. The screen also shows the installed version name and
 * tints its progress bar in the app colour.
 */
package com.seldatec.net.andorid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
	Method method;
	SharedPreferences pref;
	ProgressBar progressbar_Vertical;
	/**
	 * Splash delay in milliseconds used by getThread, 1500 ms being one and a half seconds.
	 */
	long Delay=1500;
	//advertise
	SharedPreferences sharedPreferencesVerAddcount;
	Timer RunSplash;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sharedPreferencesVerAddcount = getSharedPreferences("VerAddcount",Context.MODE_PRIVATE);
		// Defaults to 15 when "interstitial_click" has never been saved.
		Intresial_Add.threshold = sharedPreferencesVerAddcount.getInt("interstitial_click", 15);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		method = new Method(getApplicationContext());
		pref = getApplicationContext().getSharedPreferences("SELDATEC",
				MODE_PRIVATE);
		// The network check picks the path: a timed jump to Home, or the offline dialog.
		if (method.isNetworkStatusAvialable()) {
			getThread();
		} else {
			getalert();
		}

		PackageInfo pInfo = null;
		try {
			// Looks up this app's own package to read the versionName shown in the label.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		TextView tv = (TextView) findViewById(R.id.versiontxt);
		tv.setText("Version " + pInfo.versionName);
		progressbar_Vertical = (ProgressBar) findViewById(R.id.progressbar_Vertical);
		int color = Color.parseColor("#4A77A6");
		progressbar_Vertical.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		progressbar_Vertical.getProgressDrawable().setColorFilter(color,PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Offline prompt; both buttons finish the splash, so it never stays on the back stack behind
	 * the next screen.
	 */
	void getalert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Splash.this);
		alertDialog.setTitle("Only Sms");
		alertDialog.setIcon(R.mipmap.ic_launcher);
		alertDialog
				.setMessage("Network Not Available! Do You Want to See Your Favourite Message!!");
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getApplicationContext(),
								FavouriteSms.class);

						startActivity(i);
						finish();
					}
				});
		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		// Not cancelable, so back or an outside tap cannot dismiss it and the user must choose Yes
		// (open FavouriteSms) or No (just close).
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * The task runs on the timer's background thread once Delay has passed; the splash is finished
	 * before Home starts so that back from Home does not return to it.
	 */
	void getThread() {
		RunSplash = new Timer();
		TimerTask ShowSplash = new TimerTask() {
			public void run() {
				finish();
				Intent myIntent = new Intent(Splash.this,
						Home.class);
				Splash.this.startActivity(myIntent);
			}
		};
		RunSplash.schedule(ShowSplash, Delay);
	}

	/** Ends the splash timer's thread; leaving before the delay also keeps Home from opening. */
	@Override
	protected void onDestroy() {
		if (RunSplash != null) {
			RunSplash.cancel();
		}
		super.onDestroy();
	}
}
