// Stand-in for the ad service's listener: this project does not rebuild the ad service.
package com.google.android.gms.ads;

public class AdListener {
    /** Called when a shown interstitial is closed. */
    public void onAdClosed() {
    }
}
