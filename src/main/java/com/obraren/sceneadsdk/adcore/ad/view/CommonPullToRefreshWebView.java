package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A pull-to-refresh layout around an {@link ObservableWebView}, which it creates.
 */
public class CommonPullToRefreshWebView extends SmartRefreshLayout {

    private final ObservableWebView mWebView;

    public CommonPullToRefreshWebView(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new ObservableWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The web view that is pulled. */
    public ObservableWebView getRefreshableView() {
        return mWebView;
    }

    /** Ends a running refresh. */
    public void onRefreshComplete() {
        finishRefresh();
    }
}
