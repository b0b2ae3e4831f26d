package s1;

import com.appodeal.ads.Appodeal;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;

/** Keeps the native ads that the ad SDK loads (type 512) in the share screen's nativeAds. */
public class NativeCallbacks implements com.appodeal.ads.NativeCallbacks {
    public ShareActivity activity;

    public NativeCallbacks(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeLoaded() {
        activity.nativeAds.addAll(Appodeal.getNativeAds(5));
    }
}
