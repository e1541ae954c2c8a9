// Stand-in for Google Mobile Ads' AdListener (an ad service, not served here). No ad server exists, so no ad is
// ever filled and onAdLoaded never runs.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
