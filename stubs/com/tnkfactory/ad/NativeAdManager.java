// Stand-in for the TNK ad SDK's NativeAdManager (the SDK is not served): it never holds an ad, so prepareAds fails at once.
package com.tnkfactory.ad;

import android.content.Context;

public final class NativeAdManager {
    private NativeAdManagerListener listener;

    public NativeAdManager(Context context, String placementId, int style, int adCount) {
    }

    public void setManagerListener(NativeAdManagerListener listener) {
        this.listener = listener;
    }

    public void prepareAds() {
        if (listener != null) {
            listener.onFailure(TnkSession.FAIL_NO_AD);
        }
    }

    public int getUniqueAdCount() {
        return 0;
    }

    public NativeAdItem nextAdItem() {
        return null;
    }
}
