// Stand-in for the ad SDK's shown-ad price info
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo); fields the stand-in has no
// value for read as "".
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;
    private final String requestId;

    public MediationAdEcpmInfo(String ecpm, String sdkName, String slotId, String requestId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.requestId = requestId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * Unlike the ad SDK, whose eCPM info reports details of the ad that was shown, this stub
     * returns "" from this getter and from the level, segment, channel, scenario and rit-type
     * getters below, whatever ad was shown.
     */
    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLevelTag() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public String getRitType() {
        return "";
    }

    public String getSubRitType() {
        return "";
    }
}
