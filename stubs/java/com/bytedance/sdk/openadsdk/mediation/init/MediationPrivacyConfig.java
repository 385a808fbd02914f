// Stand-in for the ad SDK's mediation privacy settings
// (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig), an open class the app
// subclasses.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
