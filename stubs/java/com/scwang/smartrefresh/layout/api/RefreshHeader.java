/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * The header shown above the content while it is pulled down.
 */
public interface RefreshHeader {
}
