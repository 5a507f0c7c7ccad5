/*
 * A WebView that tells one optional listener each time its scroll offset changes. The listener
 * gets no offsets, only the fact that a scroll happened.
 */
package com.jalrafen.coffee_automatization.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolls.
 */
public class CustomWebView extends WebView {
    /**
     * Holds at most one listener; setting a new one replaces the old, and null stops the reports.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedCallback {
        void onScroll();
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the WebView's own scroll handling completes before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll();
        }
    }
}
