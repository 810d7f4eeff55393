// Stand-in for the ad service's request: this project does not rebuild the ad service.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Adds a test device id, which the stand-in has no use for. */
        public Builder addTestDevice(String deviceId) {
            // Ignores the id, unlike the real builder, which records it.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
