/*
 * Base class for order-list tabs, holding what they share. Subclasses use its request counter to
 * discard stale answers. It also offers a map-app choice dialog and a way to open an order's
 * detail screen. The dialog is kept in a field so onDestroy can dismiss it when the fragment goes
 * away.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.DateFormatter;
import com.pellemex.futurehotelclient.util.LocationUtils;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import me.drakeet.materialdialog.MaterialDialog;

public abstract class OrderFragment extends Fragment
        {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /** Counts the order requests a tab sent; only the answer to the latest one is used. */
    protected int requestCount;

    /**
     * Replaced by each showNavigationDialog call; only the most recent dialog is dismissed in
     * onDestroy.
     */
    private MaterialDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showNavigationDialog(final String lat, final String lon) {
        // Without a known location the user is warned and a location fix is started, but the
        // dialog is still shown.
        if (UserSession.location == null){
            ToastUtils.showShort("当前位置GPS信号弱，请稍后再试");
            LocationUtils.startLocation();
        }
        dialog = new MaterialDialog(getActivity());
        View navView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_nav, null);
        // Both map items pass the destination to DateFormatter with lon before lat, labelled "终点",
        // and then close the dialog. A coordinate string that is not a number makes parseDouble
        // throw when the item is tapped.
        navView.findViewById(R.id.ly_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatter.openBaiduMap(getActivity(),
                        Double.parseDouble(lon), Double.parseDouble(lat), "终点");
                dialog.dismiss();
            }
        });

        navView.findViewById(R.id.ly_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatter.openGaodeMap(getActivity(),
                        Double.parseDouble(lon), Double.parseDouble(lat), "终点");
                dialog.dismiss();
            }
        });

        navView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(navView).show();
    }

    /**
     * Subclasses call or override this; the order id travels under the extra key "orderId".
     */
    protected void openOrderDetail(String orderId) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }
}
