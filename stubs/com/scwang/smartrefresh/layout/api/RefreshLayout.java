/** Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as headers, footers and listeners see it. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(RefreshFooter footer);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Opens the header and runs the refresh listener, as a released pull would. */
    void autoRefresh();

    /** Ends a running refresh; the header closes after the delay its onFinish returns. */
    void finishRefresh();

    /** Ends a running load-more; the footer closes after the delay its onFinish returns. */
    void finishLoadMore();
}
