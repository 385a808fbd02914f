// Stand-in for the Kwai content SDK's content page (com.kwad.sdk.api.KsContentPage) and its
// listeners.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsContentPage {
    Fragment getFragment();

    void addPageLoadListener(OnPageLoadListener listener);

    void setPageListener(PageListener listener);

    void setVideoListener(VideoListener listener);

    /** True when the page handled the back press itself. */
    boolean onBackPressed();

    /**
     * This stub's item is an empty class, so listeners learn nothing about the item; the Kwai
     * SDK's item describes the content being played.
     */
    class ContentItem {
    }

    interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int pageType);

        void onLoadFinish(KsContentPage page, int pageType);

        void onLoadError(KsContentPage page, String error);
    }

    interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
