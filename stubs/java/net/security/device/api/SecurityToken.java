// Stand-in for the device-risk SDK's token result (result code and session token).
package net.security.device.api;

public final class SecurityToken {
    private final int code;
    private final String token;

    SecurityToken(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
