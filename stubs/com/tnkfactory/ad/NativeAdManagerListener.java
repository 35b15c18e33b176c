// Stand-in for the TNK ad SDK's NativeAdManagerListener (the SDK is not served; no ads are shown); only the members this app calls.
package com.tnkfactory.ad;

public interface NativeAdManagerListener {
    void onLoad();

    void onFailure(int errorCode);
}
