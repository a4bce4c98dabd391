/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Wraps one content view (its child from the layout). Pulling the content down past the header's
 * height starts a refresh, pulling it up at its end past the footer's height starts a load more;
 * both call the listener and stay open until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0, STATE_PULL_DOWN = 1, STATE_PULL_UP = 2,
            STATE_REFRESHING = 3, STATE_LOADING = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HeaderView header;
    private final TextView footer;
    private final int headerHeight;
    private final int maxDragHeight;
    private final int touchSlop;
    private OnMultiPurposeListener listener;
    private int state = STATE_NONE;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        maxDragHeight = headerHeight * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderView(context);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(INVISIBLE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM));
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a load more as if the content had been pulled up; false while another one runs. */
    public boolean autoLoadMore() {
        if (state != STATE_NONE) {
            return false;
        }
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header closes in one step here; the library animates it shut after the
                // delay.
                if (state == STATE_REFRESHING) {
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_LOADING) {
                    reset();
                }
            }
        }, delayed);
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // In this stub a load more starts only from a pull up at the end or from
                // autoLoadMore; the 1.x library by default also starts one on its own when the
                // content is scrolled to its end.
                if (state == STATE_NONE && content != null) {
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        state = STATE_PULL_DOWN;
                    } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        state = STATE_PULL_UP;
                    }
                }
                break;
        }
        return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                onInterceptTouchEvent(ev);
                float dy = ev.getY() - downY;
                if (state == STATE_PULL_DOWN) {
                    moveHeader(Math.min(Math.max(dy, 0), maxDragHeight), true);
                } else if (state == STATE_PULL_UP) {
                    moveFooter(Math.max(Math.min(dy, 0), -maxDragHeight), "上拉加载");
                }
                return true;
            // Releasing settles at once with no animation; the library animates the header or
            // footer back, or into its open place.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN) {
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        reset();
                    }
                } else if (state == STATE_PULL_UP) {
                    if (-offset >= headerHeight) {
                        startLoadMore();
                    } else {
                        reset();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        moveHeader(headerHeight, false);
        header.setText("刷新中");
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        moveFooter(-headerHeight, "加载中");
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void reset() {
        state = STATE_NONE;
        moveHeader(0, false);
        moveFooter(0, "");
    }

    private void moveHeader(float to, boolean isDragging) {
        offset = to;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(to);
        }
        header.setTranslationY(to - headerHeight);
        header.setVisibility(to > 0 ? VISIBLE : INVISIBLE);
        header.setText(to >= headerHeight ? "松开刷新" : "下拉刷新");
        if (listener != null) {
            // The listener is called only from moveHeader, so while the header settles it sees a
            // single jump rather than the library's stream of animated offsets.
            listener.onHeaderMoving(header, isDragging, to / headerHeight, (int) to, headerHeight, maxDragHeight);
        }
    }

    private void moveFooter(float to, String text) {
        offset = to;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(to);
        }
        footer.setTranslationY(to + headerHeight);
        footer.setVisibility(to < 0 ? VISIBLE : INVISIBLE);
        footer.setText(text);
    }

    /** The text header above the content. */
    private static class HeaderView extends TextView implements RefreshHeader {

        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }
    }
}
