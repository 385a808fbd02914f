// Stand-in for the ad SDK's loader and ad objects: every load answers on the main thread with one
// ad; showing a video runs its callbacks in order (reward: show, video complete, reward arrived,
// close; interstitial: show, video complete, close; splash: show, close); native, express and
// splash ads render a plain placeholder view. No network, no timers.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class StandInAds {
    /** Above the app's low-value threshold, so reward ads are shown. */
    static final String ECPM = "300";

    private StandInAds() {
    }

    static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    static MediationBaseManager manager(AdSlot slot) {
        return new MediationBaseManager(
                new MediationAdEcpmInfo(ECPM, "standin", slot.codeId, UUID.randomUUID().toString()));
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad placeholder");
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(48);
        return view;
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        /**
         * This never calls onError, and only the one-argument onRewardVideoCached fires, whereas
         * the SDK can fail a load with an error code.
         */
        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            RewardVideo ad = new RewardVideo(manager(slot));
            post(() -> listener.onRewardVideoAdLoad(ad));
            post(() -> listener.onRewardVideoCached(ad));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            FullScreenVideo ad = new FullScreenVideo(manager(slot));
            post(() -> listener.onFullScreenVideoAdLoad(ad));
            post(() -> listener.onFullScreenVideoCached(ad));
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
            Splash ad = new Splash(manager(slot));
            post(() -> listener.onSplashLoadSuccess(ad));
            post(() -> listener.onSplashRenderSuccess(ad));
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            List<TTFeedAd> ads = new ArrayList<>();
            ads.add(new Feed(context, slot));
            post(() -> listener.onFeedAdLoad(ads));
        }

        @Override
        public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            ads.add(new Feed(context, slot));
            post(() -> listener.onDrawFeedAdLoad(ads));
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new Express(context, slot));
            post(() -> listener.onNativeExpressAdLoad(ads));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }
    }

    static final class RewardVideo implements TTRewardVideoAd {
        private final MediationBaseManager manager;
        private RewardAdInteractionListener listener;

        RewardVideo(MediationBaseManager manager) {
            this.manager = manager;
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The reward always arrives as valid with type 0 and onRewardVerify never fires, whereas
         * the SDK reports the outcome of its reward check; with no listener set, nothing happens
         * at all.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            post(l::onAdShow);
            post(l::onVideoComplete);
            post(() -> l.onRewardArrived(true, 0, new Bundle()));
            post(l::onAdClose);
        }
    }

    static final class FullScreenVideo implements TTFullScreenVideoAd {
        private final MediationBaseManager manager;
        private FullScreenVideoAdInteractionListener listener;

        FullScreenVideo(MediationBaseManager manager) {
            this.manager = manager;
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            post(l::onAdShow);
            post(l::onVideoComplete);
            post(l::onAdClose);
        }
    }

    static final class Splash implements CSJSplashAd {
        private final MediationBaseManager manager;
        private SplashAdListener listener;

        Splash(MediationBaseManager manager) {
            this.manager = manager;
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }

        /**
         * This closes with closeType 1 right after showing, whereas the SDK's splash stays up
         * until the user skips it or its countdown ends.
         */
        @Override
        public void showSplashView(ViewGroup container) {
            container.addView(placeholder(container.getContext()),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SplashAdListener l = listener;
            if (l == null) return;
            post(() -> l.onSplashAdShow(this));
            post(() -> l.onSplashAdClose(this, 1));
        }
    }

    /** A native feed or draw ad. */
    static final class Feed implements TTDrawFeedAd {
        private final Context context;
        private final AdSlot slot;
        private final MediationBaseManager manager;
        private ExpressRenderListener renderListener;
        private View view;

        Feed(Context context, AdSlot slot) {
            this.context = context;
            this.slot = slot;
            this.manager = manager(slot);
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            if (view == null) view = placeholder(context);
            View rendered = view;
            ExpressRenderListener l = renderListener;
            if (l != null) post(() -> l.onRenderSuccess(rendered, slot.expressWidth, slot.expressHeight, true));
        }

        @Override
        public void destroy() {
            manager.destroy();
        }

        @Override
        public void setExpressRenderListener(ExpressRenderListener listener) {
            renderListener = listener;
        }

        /**
         * creativeViews get no listener, so onAdCreativeClick never fires as it can in the SDK;
         * only views in clickViews report clicks.
         */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            post(() -> listener.onAdShow(this));
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }
    }

    /** An express feed or banner ad. */
    static final class Express implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot slot;
        private final MediationBaseManager manager;
        private ExpressAdInteractionListener listener;
        private View view;

        Express(Context context, AdSlot slot) {
            this.context = context;
            this.slot = slot;
            this.manager = manager(slot);
        }

        /**
         * onRenderFail never fires, and onAdShow follows the render at once with type 1, rather
         * than when the SDK sees the ad on screen.
         */
        @Override
        public void render() {
            if (view == null) {
                view = placeholder(context);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(v, 1);
                });
            }
            View rendered = view;
            ExpressAdInteractionListener l = listener;
            if (l == null) return;
            post(() -> l.onRenderSuccess(rendered, slot.expressWidth, slot.expressHeight));
            post(() -> l.onAdShow(rendered, 1));
        }

        @Override
        public void destroy() {
            manager.destroy();
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public MediationBaseManager getMediationManager() {
            return manager;
        }
    }
}
