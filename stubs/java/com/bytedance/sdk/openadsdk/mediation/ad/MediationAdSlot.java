// Stand-in for the ad SDK's mediation slot options
// (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot); the stand-in reads none of them.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    MediationAdSlot() {
    }

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
