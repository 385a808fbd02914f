// Stand-in for the device-risk SDK entry point (net.security.device.api.SecurityDevice): init
// succeeds at once and a per-session token comes back. No network.
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public final class SecurityDevice {
    /** The SDK's success code. */
    static final int CODE_SUCCESS = 10000;
    static final int CODE_NOT_INITIALIZED = 10001;

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private volatile String sessionToken;

    private SecurityDevice() {
    }

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        sessionToken = "standin-" + UUID.randomUUID();
        if (listener != null) listener.onInitFinish(CODE_SUCCESS);
    }

    /** Before init the code is not a success and the token is null. */
    public SecurityToken getDeviceToken() {
        String token = sessionToken;
        return token == null
                ? new SecurityToken(CODE_NOT_INITIALIZED, null)
                : new SecurityToken(CODE_SUCCESS, token);
    }
}
