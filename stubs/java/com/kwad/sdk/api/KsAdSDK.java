// Stand-in for the Kwai content SDK entry point (com.kwad.sdk.api.KsAdSDK): init and start succeed
// (the start callback answers on the main thread); content pages are plain placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    private static volatile SdkConfig config;
    private static volatile boolean started;

    private static final KsLoadManager LOAD_MANAGER = scene -> started ? new PlaceholderContentPage() : null;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        started = false;
        return true;
    }

    public static void start() {
        final SdkConfig current = config;
        if (current == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != current) return;
            started = true;
            if (current.startCallback != null) current.startCallback.onSuccess();
        });
    }

    public static boolean haseInit() {
        return config != null;
    }

    public static void unInit() {
        config = null;
        started = false;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
