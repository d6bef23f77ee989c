/** Stand-in for SmartRefreshLayout 1.x (not served): the plain footer, a spinner and a text naming the load state. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    private static final String PULLING = "上拉加载更多";

    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context, PULLING);
    }

    /** Sets the spinner's size in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        setProgressSize(size);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                setTitle(PULLING);
                break;
            case ReleaseToLoad:
                setTitle("释放立即加载");
                break;
            case Loading:
                setTitle("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return finish(success ? "加载完成" : "加载失败");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setTitle(noMoreData ? "没有更多数据了" : PULLING);
        return true;
    }
}
