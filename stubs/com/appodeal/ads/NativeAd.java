// Stand-in for the ad SDK's native ad: no ad is ever loaded, so it has no members.
package com.appodeal.ads;

public interface NativeAd {
}
