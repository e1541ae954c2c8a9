// Stand-in for Google Mobile Ads' banner AdView (an ad service, not served here): inflated from layouts, it asks
// for an ad that never comes, so the banner stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs, whereas Google's loads an ad.
        Log.i("Ads", "banner requested");
    }

    public void setAdListener(AdListener listener) {
    }
}
