/*
 * Home screen with three buttons that each open another activity, plus native and interstitial ad
 * handling. Each onResume decides whether to load ads by reading two FastSave flags ("REMOVE_ADS",
 * "GOOGLE_PLAY_STORE_USER_ONLY") and an online check; otherwise it hides the ad container. The
 * loaded native ad is kept in a field so onPause and onDestroy can destroy it, and the loaded
 * interstitial is kept so a back press can show it before the activity finishes. The shared
 * EUGeneralHelper.is_show_open_ad flag is set true on create and on leaving, and false right after
 * the interstitial is shown.
 */
package com.quaranor.map.location.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class HomeActivity extends Activity {
    
    Button btn_get_timeline, btn_get_route, btn_get_max_time;

    // Native Ad
    AdRequest native_ad_request;
    /**
     * Set when a native ad is populated and read by onPause and onDestroy, which destroy it only
     * when it is non-null.
     */
    NativeAd ad_mob_native_ad;
    
    // Interstitial Ad
    AdRequest interstitial_adRequest;
    /**
     * A back press shows an interstitial only while this is non-null; a failed load resets it to
     * null.
     */
    InterstitialAd ad_mob_interstitial;

    /**
     * Assigned only inside HideViews, so it stays null on the path where ads load.
     */
    RelativeLayout rel_native_ad;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.overridePendingTransitionEnter(this);

        setContentView(R.layout.activity_home);
        
        // Set true on every create; DisplayInterstitialAd clears it and BackScreen sets it again.
        EUGeneralHelper.is_show_open_ad = true;

        // These lookups must follow setContentView; otherwise findViewById returns null and the
        // setOnClickListener calls below throw NullPointerException.
        btn_get_timeline = findViewById(R.id.btn_get_history);
        btn_get_route = findViewById(R.id.btn_get_map1);
        btn_get_max_time = findViewById(R.id.btn_get_time);
        
        btn_get_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLineScreen();
            }
        });

        btn_get_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteScreen();
            }
        });
        
        btn_get_max_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaxTimeScreen();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so coming back from a child screen issues fresh
        // native and interstitial loads when ads are allowed.
        AdMobConsent();
    }

    /**
     * Ads are hidden when REMOVE_ADS is stored true or the device is offline. A missing REMOVE_ADS
     * key counts as false, so ads stay possible by default.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(HomeActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // The store flag defaults to false, so unless true was stored, the ad container is hidden
        // and nothing is requested.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The container is looked up on each call and set to GONE, so it takes no layout space.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /* AdMobNativeAd */

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd native_ad) {
                // The new ad view replaces whatever the frame held; removeAllViews before addView
                // keeps only one ad view in it after repeated loads.
                FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
                // Inflating with a null parent means the root's layout params from the XML are not
                // applied until addView gives it the frame's defaults.
                NativeAdView ad_view = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                PopulateAdMobNativeAdView(native_ad, ad_view);
                native_ad_layout.removeAllViews();
                native_ad_layout.addView(ad_view);
            }
        });

        VideoOptions video_options = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions ad_options = new NativeAdOptions.Builder().setVideoOptions(video_options).build();

        builder.withNativeAdOptions(ad_options);

        // A failed load is only logged; the ad container keeps its current visibility, so the
        // frame may stay empty.
        builder.withAdListener(new AdListener() {
            
            @Override
            public void onAdFailedToLoad(LoadAdError native_ad_error) {
                super.onAdFailedToLoad(native_ad_error);
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        });

        native_ad_request = new AdRequest.Builder().build();

        AdLoader ad_loader = builder.build();

        ad_loader.loadAd(native_ad_request);
    }

    private void PopulateAdMobNativeAdView(NativeAd native_ad, NativeAdView ad_view) {

        // Stored first so the lifecycle methods can destroy this ad even if a later cast in this
        // method throws.
        ad_mob_native_ad = native_ad;

        View icon_view = ad_view.findViewById(R.id.ad_app_icon);
        View headline_view = ad_view.findViewById(R.id.ad_headline);
        View body_view = ad_view.findViewById(R.id.ad_body);
        View stars_view = ad_view.findViewById(R.id.ad_stars);
        View price_view = ad_view.findViewById(R.id.ad_price);
        View store_view = ad_view.findViewById(R.id.ad_store);
        View advertiser_view = ad_view.findViewById(R.id.ad_advertiser);
        View cta_view = ad_view.findViewById(R.id.ad_call_to_action);

        // Every asset view is registered before setNativeAd is called at the end, so the ad view
        // knows which children show which asset.
        ad_view.setIconView(icon_view);
        ad_view.setHeadlineView(headline_view);
        ad_view.setBodyView(body_view);
        ad_view.setStarRatingView(stars_view);
        ad_view.setPriceView(price_view);
        ad_view.setStoreView(store_view);
        ad_view.setAdvertiserView(advertiser_view);
        ad_view.setCallToActionView(cta_view);

        MediaView media_view = ad_view.findViewById(R.id.ad_media);
        ad_view.setMediaView(media_view);

        ((TextView) headline_view).setText(native_ad.getHeadline());
        ((TextView) body_view).setText(native_ad.getBody());
        ((Button) cta_view).setText(native_ad.getCallToAction());

        NativeAd.Image icon_image = native_ad.getIcon();

        // A missing icon is set to GONE so it frees its space; the optional assets below use
        // INVISIBLE, which keeps their space.
        if (icon_image == null) {
            icon_view.setVisibility(View.GONE);
        } else {
            ((ImageView) icon_view).setImageDrawable(icon_image.getDrawable());
            icon_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getPrice() == null) {
            price_view.setVisibility(View.INVISIBLE);
        } else {
            price_view.setVisibility(View.VISIBLE);
            ((TextView) price_view).setText(native_ad.getPrice());
        }

        if (native_ad.getStore() == null) {
            store_view.setVisibility(View.INVISIBLE);
        } else {
            store_view.setVisibility(View.VISIBLE);
            ((TextView) store_view).setText(native_ad.getStore());
        }

        if (native_ad.getStarRating() == null) {
            stars_view.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars_view).setRating(native_ad.getStarRating().floatValue());
            stars_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getAdvertiser() == null) {
            advertiser_view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser_view).setText(native_ad.getAdvertiser());
            advertiser_view.setVisibility(View.VISIBLE);
        }

        // These fixed settings override the checks above: body, store and price always end GONE,
        // and stars and advertiser always end VISIBLE, even when their asset was null and no
        // rating or text was set on them.
        body_view.setVisibility(View.GONE);
        stars_view.setVisibility(View.VISIBLE);
        advertiser_view.setVisibility(View.VISIBLE);
        store_view.setVisibility(View.GONE);
        price_view.setVisibility(View.GONE);

        // Called last, after every asset view has been registered and filled.
        ad_view.setNativeAd(native_ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            Log.e("Destroy :","Native Ad destroyed...");
            ad_mob_native_ad.destroy();
        }
    }

    /**
     * The native ad is destroyed here, not just paused. The field keeps the reference afterwards,
     * so onDestroy calls destroy on the same object again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            Log.e("Pause :","Native Ad paused...");
            ad_mob_native_ad.destroy();
        }
    }

    /* AdMobInterstitialAd */

    private void LoadAdMobInterstitialAd() {
        // Any exception while building the request or starting the load is printed and swallowed;
        // ad_mob_interstitial then keeps its previous value.
        try {

            interstitial_adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(HomeActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                
                @Override
                public void onAdLoaded(InterstitialAd interstitial_ad) {
                    // The ad_mob_interstitial reference stays null until
                    // an ad is loaded.
                    ad_mob_interstitial = interstitial_ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the field on failure makes a later back press go straight to
                    // BackScreen.
                    ad_mob_interstitial = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is tried only when is_show_interstitial_ad is true, the store flag is
        // true and REMOVE_ADS is false; every other combination finishes at once.
        // super.onBackPressed is never called, because BackScreen does the finish.
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void ShowAdMobInterstitialAd() {
        // A second gate: the ad must be loaded and the whole app process must be at least STARTED,
        // meaning in the foreground; otherwise the screen closes without an ad.
        if (ad_mob_interstitial != null) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        // The callback must be set before show(). Dismissal and a failed show both lead to
        // BackScreen.
        ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
           
           @Override
           public void onAdDismissedFullScreenContent() {
              // Called when fullscreen content is dismissed.
              BackScreen();
           }

           @Override
           public void onAdFailedToShowFullScreenContent(AdError adError) {
              // Called when fullscreen content failed to show.
              Log.e("TAG", "The ad failed to show.");
              BackScreen();
           }

           @Override
           public void onAdShowedFullScreenContent() {
              // Called when fullscreen content is shown.
              Log.e("TAG", "The ad was shown.");
           }
        });
        
        // The activity is not finished here; it finishes only from the dismiss or failed-to-show
        // callbacks above.
        ad_mob_interstitial.show(HomeActivity.this);
        // Cleared only after show has been called, so the flag is false while the interstitial is
        // on screen.
        EUGeneralHelper.is_show_open_ad = false;
    }

    /* Screens */
    
    private void BackScreen() {
        // Restores the shared flag that DisplayInterstitialAd cleared, then finishes. The exit
        // transition is applied after finish, when the closing animation is chosen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
    
    private void TimeLineScreen() {
        // Starts the activity with no extras.
        Intent timeline_intent = new Intent(this, HistoryListActivity.class);
        startActivity(timeline_intent);
    }
    
    private void RouteScreen() {
        // Sets the shared is_come_from_home flag and adds the extra "page" = "home" before
        // starting, so the route activity can read both.
        EUGeneralHelper.is_come_from_home = true;
        Intent route_intent = new Intent(this, HistoryRouteActivity.class);
        route_intent.putExtra("page", "home");
        startActivity(route_intent);
    }
    
    private void MaxTimeScreen() {
        // Starts the activity with no extras or shared flags.
        Intent max_time_intent = new Intent(this, MaxTimeActivity.class);
        startActivity(max_time_intent);
    }
}
