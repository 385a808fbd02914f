// Stand-in for the Kwai content SDK's feed page: a Fragment with a plain placeholder. Its
// lifecycle drives the page/video listeners (view created: load start/finish; resume: enter,
// resume, play; pause: pause; view destroyed: leave) and a tap on the placeholder completes the
// current video and starts the next.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches and plays nothing: each ContentItem is empty, load callbacks fire back to back with page
 * type 0, and onLoadError and onVideoPlayError are never called, where the SDK's page loads a real
 * feed.
 */
class PlaceholderContentPage implements KsContentPage {
    private final List<OnPageLoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private PageListener pageListener;
    private VideoListener videoListener;
    private PlaceholderFragment fragment;
    private ContentItem item = new ContentItem();
    private boolean entered;

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PlaceholderFragment();
            fragment.page = this;
        }
        return fragment;
    }

    @Override
    public void addPageLoadListener(OnPageLoadListener listener) {
        if (listener != null) loadListeners.add(listener);
    }

    @Override
    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Always false in this stub, so every back press falls through to the host, unlike the
        // SDK's page, which can consume it.
        return false;
    }

    void viewCreated() {
        for (OnPageLoadListener listener : loadListeners) {
            listener.onLoadStart(this, 0);
            listener.onLoadFinish(this, 0);
        }
    }

    void resumed() {
        boolean first = !entered;
        entered = true;
        if (pageListener != null) {
            if (first) pageListener.onPageEnter(item);
            pageListener.onPageResume(item);
        }
        if (videoListener != null) {
            if (first) videoListener.onVideoPlayStart(item);
            else videoListener.onVideoPlayResume(item);
        }
    }

    void paused() {
        if (pageListener != null) pageListener.onPagePause(item);
        if (videoListener != null) videoListener.onVideoPlayPaused(item);
    }

    void viewDestroyed() {
        if (pageListener != null) pageListener.onPageLeave(item);
        entered = false;
    }

    void nextVideo() {
        if (videoListener != null) videoListener.onVideoPlayCompleted(item);
        item = new ContentItem();
        if (videoListener != null) videoListener.onVideoPlayStart(item);
    }

    public static class PlaceholderFragment extends Fragment {
        PlaceholderContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText("Kwai content placeholder");
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                if (page != null) page.nextVideo();
            });
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (page != null) page.viewCreated();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null) page.resumed();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null) page.paused();
        }

        @Override
        public void onDestroyView() {
            if (page != null) page.viewDestroyed();
            super.onDestroyView();
        }
    }
}
