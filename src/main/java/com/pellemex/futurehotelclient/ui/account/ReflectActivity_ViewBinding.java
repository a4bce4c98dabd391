/*
 * Connects ReflectActivity's layout to its fields and click handler. The constructor looks up each
 * required view by id, assigns the typed ones to the activity's fields, and routes clicks on four
 * views to the single onViewClicked method. It keeps references to the clickable views so that
 * unbind can detach their listeners and clear every field in one pass. unbind may be called only
 * once per binding.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class ReflectActivity_ViewBinding implements Unbinder {
    private ReflectActivity target;
    /**
     * Held only so unbind can remove the click listener; txt_pay_count, txt_all_money, bt_all_get
     * and check_recoder are the four clickable views kept this way.
     */
    private View viewTxtPayCount;
    private View viewTxtAllMoney;
    private View viewBtAllGet;
    private View viewCheckRecoder;

    @UiThread
    public ReflectActivity_ViewBinding(ReflectActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is absent from source; the description string names the
        // field and method the view was needed for in that error message.
        view = Utils.findRequiredView(source, R.id.txt_pay_count, "field 'mTxtPayCount' and method 'onViewClicked'");
        target.mTxtPayCount = Utils.castView(view, R.id.txt_pay_count, "field 'mTxtPayCount'", TextView.class);
        viewTxtPayCount = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so one tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
        target.txt_all_money_text = Utils.findRequiredViewAsType(source, R.id.txt_all_money_text, "field 'txt_all_money_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_all_money, "field 'mTxtAllMoney' and method 'onViewClicked'");
        target.mTxtAllMoney = Utils.castView(view, R.id.txt_all_money, "field 'mTxtAllMoney'", TextView.class);
        viewTxtAllMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_all_get, "field 'mBtAllGet' and method 'onViewClicked'");
        target.mBtAllGet = Utils.castView(view, R.id.bt_all_get, "field 'mBtAllGet'", Button.class);
        viewBtAllGet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImgMoneyMark = Utils.findRequiredViewAsType(source, R.id.img_money_mark, "field 'mImgMoneyMark'", ImageView.class);
        // check_recoder has no field in the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.check_recoder, "method 'onViewClicked'");
        viewCheckRecoder = view;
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
        ReflectActivity target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtPayCount = null;
        target.mEtMoney = null;
        target.txt_all_money_text = null;
        target.mTxtAllMoney = null;
        target.mBtAllGet = null;
        target.mImgMoneyMark = null;

        viewTxtPayCount.setOnClickListener(null);
        viewTxtPayCount = null;
        viewTxtAllMoney.setOnClickListener(null);
        viewTxtAllMoney = null;
        viewBtAllGet.setOnClickListener(null);
        viewBtAllGet = null;
        viewCheckRecoder.setOnClickListener(null);
        viewCheckRecoder = null;
    }
}
