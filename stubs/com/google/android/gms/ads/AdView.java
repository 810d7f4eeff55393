// Stand-in for the ad service's banner: this project does not rebuild the ad service. A loaded
// banner shows as a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the banner. */
    public void loadAd(AdRequest request) {
        // Only paints grey; the real banner requests an ad.
        setBackgroundColor(Color.LTGRAY);
    }
}
