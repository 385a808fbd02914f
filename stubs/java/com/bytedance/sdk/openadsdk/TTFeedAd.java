// Stand-in for the ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
