package com.pellemex.futurehotelclient.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout. It keeps its own copy of the items, so the list handed
 * to the constructor or to addItems can be changed afterwards without touching the rows; each row
 * is bound by convertItem.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<QuickRecyclerViewHolder> {
    protected final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public QuickRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    protected abstract void convertItem(QuickRecyclerViewHolder holder, T item, int position);

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public QuickRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickRecyclerViewHolder holder, int position) {
        convertItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
