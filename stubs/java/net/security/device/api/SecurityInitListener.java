// Stand-in for the device-risk SDK's init callback (called with the result code).
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
