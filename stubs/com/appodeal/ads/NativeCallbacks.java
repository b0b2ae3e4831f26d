// Stand-in for the ad SDK's native ad callbacks, with the one callback that the app uses.
package com.appodeal.ads;

public interface NativeCallbacks {
    void onNativeLoaded();
}
