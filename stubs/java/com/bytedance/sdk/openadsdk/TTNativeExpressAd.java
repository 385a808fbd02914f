// Stand-in for the ad SDK's express (feed/banner) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * This lacks the SDK's setDislikeCallback, through which its express ad reports a user's dislike
 * choice.
 */
public interface TTNativeExpressAd {
    void render();

    void destroy();

    /** Null until rendered. */
    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    MediationBaseManager getMediationManager();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
