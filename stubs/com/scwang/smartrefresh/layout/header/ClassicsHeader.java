/** Stand-in for SmartRefreshLayout 1.x (not served): the plain header, a spinner and a text naming the refresh state. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsHeader extends ClassicsView implements RefreshHeader {

    private static final String PULLING = "下拉可以刷新";

    public ClassicsHeader(Context context) {
        super(context, PULLING);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                setTitle(PULLING);
                break;
            case ReleaseToRefresh:
                setTitle("释放立即刷新");
                break;
            case Refreshing:
                setTitle("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return finish(success ? "刷新完成" : "刷新失败");
    }
}
