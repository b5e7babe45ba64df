// Stand-in for the Google Mobile Ads AdRequest (an ad service, not rebuilt): the stand-in AdView
// loads nothing, so the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
