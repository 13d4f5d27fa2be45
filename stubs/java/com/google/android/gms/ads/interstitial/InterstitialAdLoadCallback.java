// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (Google's ad service is not reachable here): told when an interstitial has loaded.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
