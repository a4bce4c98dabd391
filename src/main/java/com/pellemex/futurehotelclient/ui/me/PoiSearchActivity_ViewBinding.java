/*
 * Binds the search screen's views to fields of a PoiSearchActivity instance with ButterKnife, and
 * later releases them. The constructor looks up each view by id in the source view, casts it to
 * its widget type and stores it on the target. Three clickable views (city selector, cancel text,
 * clear icon) get debouncing click listeners that all call the same target.onViewClicked. unbind
 * nulls those fields and detaches the listeners, so the target must not touch the bound views
 * after it.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class PoiSearchActivity_ViewBinding implements Unbinder {
    private PoiSearchActivity target;

    /**
     * Kept only so unbind can remove the click listener from these views once the target's fields
     * are already cleared.
     */
    private View viewCityLocationSelect;

    private View viewTxtCancel;

    private View viewImgClear;

    @UiThread
    public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
        this.target = target;

        View view;
        target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
        target.mSearchCityImg = Utils.findRequiredViewAsType(source, R.id.Search_city_img, "field 'mSearchCityImg'", ImageView.class);
        // findRequiredView fails with an error naming this field and method if the layout has no
        // view with this id. The view is then cast separately so the same reference can also
        // receive the click listener.
        view = Utils.findRequiredView(source, R.id.city_location_select, "field 'mCityLocationSelect' and method 'onViewClicked'");
        target.mCityLocationSelect = Utils.castView(view, R.id.city_location_select, "field 'mCityLocationSelect'", LinearLayout.class);
        viewCityLocationSelect = view;
        // Each listener reads the target captured by the constructor, not this.target, so the
        // click path does not depend on the binding's own field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'mTxtCancel' and method 'onViewClicked'");
        target.mTxtCancel = Utils.castView(view, R.id.txt_cancel, "field 'mTxtCancel'", TextView.class);
        viewTxtCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'mRlList'", RecyclerView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
        target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
        viewImgClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoiSearchActivity target = this.target;
        // A second unbind call throws here instead of failing later on the already-nulled listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCity = null;
        target.mSearchCityImg = null;
        target.mCityLocationSelect = null;
        target.mTxtCancel = null;
        target.mRlList = null;
        target.mEtSearch = null;
        target.mImgClear = null;

        // Listeners are detached before dropping the references, so the views no longer hold the
        // anonymous classes that reference the target.
        viewCityLocationSelect.setOnClickListener(null);
        viewCityLocationSelect = null;
        viewTxtCancel.setOnClickListener(null);
        viewTxtCancel = null;
        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
    }
}
