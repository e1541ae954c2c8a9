// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here): the request is logged under the
// tag "Ads", and as no ad server exists the ad never loads, so the listener is never called and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * The listener is dropped here; the real class keeps it and reports load, open and close
     * events.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial requested");
    }

    public void show() {
    }
}
