// Stand-in for Google Mobile Ads' FullScreenContentCallback (Google's ad service is not reachable here): full-screen ad events with empty defaults.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
