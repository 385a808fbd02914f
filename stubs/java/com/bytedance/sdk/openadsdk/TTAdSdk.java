// Stand-in for the ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk): init and start
// succeed (start answers on the main thread); ads come from StandInAds. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile boolean initialized;

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig config) {
        initialized = true;
        return true;
    }

    public static void start(Callback callback) {
        StandInAds.post(() -> {
            if (initialized) callback.success();
            else callback.fail(4000, "init was not called");
        });
    }

    public static TTAdManager getAdManager() {
        return StandInAds.Native::new;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
