// Stand-in for Google Mobile Ads' AdListener (Google's ad service is not reachable here): ad events with empty defaults.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
