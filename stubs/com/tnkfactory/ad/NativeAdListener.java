// Stand-in for the TNK ad SDK's NativeAdListener (the SDK is not served; no ads are shown); only the members this app calls.
package com.tnkfactory.ad;

public interface NativeAdListener {
    void onLoad(NativeAdItem adItem);

    void onFailure(int errorCode);

    void onShow();

    void onClick();
}
