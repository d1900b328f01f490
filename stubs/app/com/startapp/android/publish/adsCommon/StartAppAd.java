/*
 * Stand-in for the StartApp SDK's interstitial, which no registry serves: it never has an ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public enum AdMode { AUTOMATIC }

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd(AdMode mode) {
    }

    public void onBackPressed() {
    }
}
