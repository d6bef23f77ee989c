/** Stand-in for SmartRefreshLayout 1.x (not served): the handle a header or footer gets in onInitialized. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
