/*
 * Shows the help screen with a banner ad and preloads a full-screen interstitial ad. Pressing back
 * shows that interstitial once it has loaded, and the activity finishes only when the ad is
 * closed. If the ad has not loaded, back behaves normally.
 */
package com.evlalin.emfdetectorandemfmeter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Help extends AppCompatActivity {
    InterstitialAd interstitial;
    public void loadAdRequest() {
        // The request marks the given device as a test device. It is only valid after onCreate has
        // created the interstitial and set its unit id.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitial.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // This branch does not finish the activity itself. finish() is called only from the
        // listener's onAdClosed() set in onCreate.
        if (interstitial.isLoaded()) {
            interstitial.show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The application context is used so the ad object is not tied to this activity instance.
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id1));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        loadAdRequest();


    }
}
