// Stand-in for the TNK ad SDK's TnkSession (the SDK is not served): there is never an ad, so every request fails at once.
package com.tnkfactory.ad;

import android.app.Activity;

public final class TnkSession {
    /** Error code reported to listeners: no ad is available. */
    public static final int FAIL_NO_AD = -1;

    private TnkSession() {
    }

    public static void prepareInterstitialAd(Activity activity, String placementId) {
    }

    /** Nothing to show: the listener gets onFailure right away. */
    public static void showInterstitialAd(Activity activity, TnkAdListener listener) {
        if (listener != null) {
            listener.onFailure(FAIL_NO_AD);
        }
    }

    public static void prepareNativeAd(Activity activity, String placementId, int style, NativeAdListener listener) {
        if (listener != null) {
            listener.onFailure(FAIL_NO_AD);
        }
    }
}
