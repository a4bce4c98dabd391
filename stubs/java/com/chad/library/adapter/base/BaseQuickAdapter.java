/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served here: only the members the app calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from the layout id and bound by
 * convert(). With an empty list and an empty view set, the empty view is the only row. With a
 * load-more listener set and enabled, a text row follows the rows; when it is bound (the list was
 * scrolled to its end) the listener is asked for the next page, and it waits until
 * loadMoreComplete, loadMoreEnd or loadMoreFail says how that went.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ROW = 0, EMPTY = 1, MORE = 2;
    /** What the load-more row does: ask for a page when bound, wait for one, offer a retry, or say there is no more. */
    private static final int READY = 0, WAITING = 1, FAILED = 2, ENDED = 3;

    protected Context mContext;
    private final int layoutId;
    private final List<T> items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener moreListener;
    private boolean moreEnabled;
    private int moreState = READY;
    private View emptyView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        layoutId = layoutResId;
        items = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return items;
    }

    public void addData(Collection<? extends T> newData) {
        items.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        moreListener = listener;
        moreEnabled = true;
        moreState = READY;
        notifyDataSetChanged();
    }

    /** Shows or hides the load-more row; shown again, it asks for the next page when bound. */
    public void setEnableLoadMore(boolean enable) {
        boolean shown = showsMoreRow();
        moreEnabled = enable;
        if (shown != showsMoreRow()) {
            if (!shown) {
                moreState = READY;
            }
            notifyDataSetChanged();
        }
    }

    /** The page asked for arrived; the row may ask for the next one. */
    public void loadMoreComplete() {
        setMoreState(READY);
    }

    /** There is no further page; the row says so and asks no more. */
    public void loadMoreEnd() {
        setMoreState(ENDED);
    }

    /** The page failed; a tap on the row asks again. */
    public void loadMoreFail() {
        setMoreState(FAILED);
    }

    private void setMoreState(int state) {
        if (showsMoreRow()) {
            moreState = state;
            notifyItemChanged(items.size());
        }
    }

    private boolean showsMoreRow() {
        return moreListener != null && moreEnabled && !items.isEmpty();
    }

    private boolean showsEmptyView() {
        return emptyView != null && items.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return items.size() + (showsMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY;
        }
        return position == items.size() ? MORE : ROW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            view = emptyView;
        } else if (viewType == MORE) {
            TextView moreRow = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            moreRow.setPadding(padding, padding, padding, padding);
            moreRow.setGravity(Gravity.CENTER);
            moreRow.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moreRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreState == FAILED) {
                        moreState = READY;
                        notifyItemChanged(items.size());
                    }
                }
            });
            view = moreRow;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == ROW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ROW) {
            convert(holder, items.get(position));
        } else if (viewType == MORE) {
            if (moreState == READY) {
                moreState = WAITING;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        moreListener.onLoadMoreRequested();
                    }
                });
            }
            String text = moreState == FAILED ? "加载失败，点此重试" : moreState == ENDED ? "已全部加载" : "加载中";
            ((TextView) holder.itemView).setText(text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
