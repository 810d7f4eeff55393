// Stand-in for the ad service's interstitial: this project does not rebuild the ad service. A load
// succeeds at once; a shown ad has nothing to show, so it is used up and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which the stand-in has no use for. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        // Unlike the real ad, which closes when the user dismisses it, this calls onAdClosed at
        // once.
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
