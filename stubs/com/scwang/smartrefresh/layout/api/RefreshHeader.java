/** Stand-in for SmartRefreshLayout 1.x (not served): a view shown above the content while pulling down to refresh. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
