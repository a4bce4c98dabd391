/*
 * Binds order records (OrderModel.DataModelX.DataModel) into ranking-style rows. tv_ranking_number
 * gets the hotel address, tv_nick_name only a fixed label, tv_total_score a label plus
 * booking_Num, and x_user_img the image at bean.url.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.base.model.OrderModel;
import com.pellemex.futurehotelclient.R;

public class RevenueAdapter extends SFBaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        bindRevenueItem(helper, (OrderModel.DataModelX.DataModel) obj);
    }

    protected void bindRevenueItem(BaseViewHolder viewHolder, OrderModel.DataModelX.DataModel bean) {
        // An exception on any line, such as a null hotelInfo or orders, is logged and skips the
        // remaining lines. Those views then keep their earlier content.
        try {
            viewHolder.setText(R.id.tv_ranking_number, "" + bean.hotelInfo.hotel_Address);
            viewHolder.addOnClickListener(R.id.txt_hotel_location);

            viewHolder.setText(R.id.tv_nick_name, "nicheng：" );
            viewHolder.setText(R.id.tv_total_score, "jifen：" + bean.orders.booking_Num);

            ImageView imageView = viewHolder.getView(R.id.x_user_img);
            Glide.with(mContext).load(bean.url).into(imageView);

        } catch (Exception e) {
            KLog.d("数据不合理");
        }
    }

    /**
     * Passes layout id 0 and null data to SFBaseAdapter. Being protected, it is usable only by
     * subclasses and same-package classes.
     */
    protected RevenueAdapter() {
        super(0, null);
    }
}
