// Stand-in for Google Mobile Ads' AdLoadCallback (Google's ad service is not reachable here): told when a full-screen ad has loaded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
