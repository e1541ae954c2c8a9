package com.seldatec.net.andorid;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Counts the taps it is made for; every threshold-th one loads an interstitial ad and shows it
 * once loaded.
 */
public class Intresial_Add {
	/** Set by Splash from the server's interstitial_click. */
	static int threshold = 15;
	/**
	 * Static, so the count runs across every instance for the life of the process.
	 */
	static int count = 0;
	InterstitialAd interstitial;

	public Intresial_Add(Context context) {
		count++;
		// With threshold 15, the 15th, 30th and 45th constructions each load an ad. A threshold of
		// 0 would throw here.
		if (count % threshold == 0) {
			interstitial = new InterstitialAd(context);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitial.show();
				}
			});
			interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		}
	}
}
