package com.pellemex.base.base;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Base for the list adapters that take one row layout and a list of any items; subclasses cast
 * each item in convert.
 */
public abstract class SFBaseAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public SFBaseAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }
}
