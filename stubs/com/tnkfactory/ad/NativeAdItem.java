// Stand-in for the TNK ad SDK's NativeAdItem (the SDK is not served, so none is ever delivered); only the members this app calls.
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public final class NativeAdItem {
    private NativeAdItem() {
    }

    public Bitmap getCoverImage() {
        return null;
    }

    public String getCoverImageUrl() {
        return null;
    }

    public void attachLayout(ViewGroup container, View clickView) {
    }
}
