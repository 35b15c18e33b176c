// Stand-in for the TNK ad SDK's TnkAdListener (the SDK is not served; no ads are shown); only the members this app calls.
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onLoad();

    void onShow();

    void onFailure(int errorCode);

    void onClose(int closeType);
}
