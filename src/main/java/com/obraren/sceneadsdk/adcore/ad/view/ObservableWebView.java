package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling and takes the page's JS bridge.
 */
public class ObservableWebView extends WebView {

    /** The name under which the page reaches the JS bridge (window.android). */
    public static final String JAVASCRIPT_INTERFACE_NAME = "android";

    private IScrollChangedCallback mOnScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(IScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Gives the page the bridge object; a later one replaces it.
     */
    public void setJavascriptInterface(Object javascriptInterface) {
        addJavascriptInterface(javascriptInterface, JAVASCRIPT_INTERFACE_NAME);
    }

    public interface IScrollChangedCallback {

        /** dx and dy: how far the page scrolled since the last call. */
        void onScroll(int dx, int dy);
    }
}
