/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it: closes the header or footer, at once or after a delay.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
