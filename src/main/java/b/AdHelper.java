/*
 * Builds a Google Mobile Ads view for the given activity, points it at one of the static ad unit
 * IDs, sends a plain AdRequest and appends the view to the caller's LinearLayout.
 */
package b;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHelper {

    /**
     * Unit IDs are read each time an ad view is built, so changing these statics only affects
     * views created afterwards.
     */
    private static String nativeUnitId = "";
    private static String bannerUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static void addBannerAd(Activity activity, LinearLayout linearLayout) {

        AdView adView = new AdView(activity);

        adView.setAdUnitId(bannerUnitId);

        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        linearLayout.addView(adView);//add adView to the banner LinearLayout
    }

    /**
     * The caller chooses the size; MainActivity passes one derived from the holder's measured
     * width and height.
     */
    public static void addNativeAd(Activity activity, LinearLayout nativeAdHolder, AdSize adSize) {
        NativeExpressAdView mAdView = new NativeExpressAdView(activity);

        mAdView.setAdUnitId(nativeUnitId);

        mAdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        nativeAdHolder.addView(mAdView);
    }
}
