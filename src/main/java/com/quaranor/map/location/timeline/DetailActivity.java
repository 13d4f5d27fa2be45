/*
 * Shows one saved location-history entry: it rebuilds the entry list from a JSON extra, takes the
 * entry at the index given by the pos extra, fills the address and detail text, centres a map on
 * it, and offers a text share of its map link and times. The list and index are set in onCreate
 * before the map callback and the share click read them. Each onResume decides again whether to
 * show a banner ad, based on persisted flags and connectivity. Back navigation finishes with an
 * exit transition.
 */
package com.quaranor.map.location.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaranor.map.location.timeline.classes.LocationHistoryData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    SupportMapFragment mapFragment;
    TextView txt_detail,location_txt_address;
    /**
     * pos stays a String and is parsed with Integer.parseInt at every use. A non-numeric value
     * throws NumberFormatException, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    String history_json,pos;
    Button btn_share;
    GoogleMap mMap;

    CameraUpdate cameraUpdate = null;
    RelativeLayout rel_ad_layout;
    ArrayList<LocationHistoryData> history_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_detail);

        // The shared flag is set here on entry and again in BackScreen, so it is true whenever
        // this screen opens or closes.
        EUGeneralHelper.is_show_open_ad = true;

        Intent intent = getIntent();
        history_json = intent.getStringExtra("myjson");
        pos = intent.getStringExtra("pos");

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic ArrayList<LocationHistoryData> type,
        // which Gson needs to build LocationHistoryData elements instead of untyped maps.
        Type type = new TypeToken<ArrayList<LocationHistoryData>>(){}.getType();
        history_list = gson.fromJson(history_json, type);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.details_map_fragment);
        // history_list and pos are already assigned above, so they are ready when onMapReady reads
        // them.
        mapFragment.getMapAsync(this);

        location_txt_address = findViewById(R.id.location_txt_address);
        location_txt_address.setText(history_list.get(Integer.parseInt(pos)).location_address);

        txt_detail = findViewById(R.id.txt_detail);
        // Html.fromHtml turns each <br/><br/> into line breaks, giving one blank-line-separated
        // label per field. The share click later reads this rendered text back as the subject.
        txt_detail.setText(Html.fromHtml("PinCode: " + history_list.get(Integer.parseInt(pos)).location_pincode + "<br/><br/>City: " + history_list.get(Integer.parseInt(pos)).location_city + "<br/><br/>State: " + history_list.get(Integer.parseInt(pos)).location_state + "<br/><br/>Country: " + history_list.get(Integer.parseInt(pos)).location_country + "<br/><br/>Date: " +  history_list.get(Integer.parseInt(pos)).saved_date+ "<br/><br/>From: " +  history_list.get(Integer.parseInt(pos)).start_time+ "<br/><br/>To: " +  history_list.get(Integer.parseInt(pos)).end_time));

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored coordinates are strings. Double.valueOf parses them and the
                // concatenation below prints them in Double's format, so "12.5" and "-3" become
                // the path 12.5,-3.0.
                Double source_latitude = Double.valueOf(history_list.get(Integer.parseInt(pos)).location_latitude);
                Double source_longitude = Double.valueOf(history_list.get(Integer.parseInt(pos)).location_longitude);

                String body = txt_detail.getText().toString();
                String url = "http://www.google.com/maps/place/" + source_latitude + "," + source_longitude + "\n\nDate: " + history_list.get(Integer.parseInt(pos)).saved_date+ "\nFrom: " + history_list.get(Integer.parseInt(pos)).start_time+ "\nTo: " + history_list.get(Integer.parseInt(pos)).end_time;
                String share_apps_comment = "Location History";
                // rate_url ends in "id=", so appending the package name forms a store link to this
                // app.
                String shareBody = share_apps_comment + "\n" + url + "\n\n" + EUGeneralHelper.rate_url + getPackageName();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, body);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The camera moves to the entry's coordinates at zoom level 17, and animateCamera moves
        // there smoothly instead of jumping.
        cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(history_list.get(Integer.parseInt(pos)).location_latitude), Double.parseDouble(history_list.get(Integer.parseInt(pos)).location_longitude)), 17);
        mMap.animateCamera(cameraUpdate);
    }

    /*__________________________________Ads*___________________________*/

    AdRequest banner_adRequest;

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not only at creation, so a change in the remove-ads flag or
        // in connectivity takes effect when the user returns.
        AdMobConsent();
    }

    /**
     * The banner loads only when ads are not removed, the device is online and the install is
     * flagged as store-installed. Every other case hides the ad container.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {

        if (FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {

        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Clearing the container first keeps repeated resumes from stacking several AdView
        // instances.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);

    }

    private AdSize getAdSize() {
        // The adaptive banner is sized to the full current screen width in dp, and the SDK picks
        // its height for that width and orientation.
        int adWidthNew = getResources().getConfiguration().screenWidthDp;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidthNew);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {

        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
