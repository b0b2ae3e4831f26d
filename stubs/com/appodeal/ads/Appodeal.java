// Stand-in for the ad SDK's entry point, which no registry serves: it keeps what the app
// registers and never loads or shows an ad.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static int bannerViewId;
    public static NativeCallbacks nativeCallbacks;

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void cache(Activity activity, int adTypes) {
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }
}
