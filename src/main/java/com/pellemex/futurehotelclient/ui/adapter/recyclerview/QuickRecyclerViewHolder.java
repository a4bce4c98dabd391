/*
 * Caches each looked-up child view in a SparseArray keyed by id, so rebinding a recycled row skips
 * findViewById.
 */
package com.pellemex.futurehotelclient.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder for QuickRecyclerAdapter; views are looked up once by id and then reused.
 */
public class QuickRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public QuickRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // An id that isn't in the row stores null and is searched again on the next call. The
        // returned view is cast unchecked, so asking for the wrong type fails with
        // ClassCastException where the caller uses it.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public QuickRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
