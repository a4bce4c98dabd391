/*
 * Binds order records (OrderModel.DataModelX.DataModel) into rows that show the hotel, room type,
 * quantity, price, order status, stay dates and a logo, plus a check box whose look depends on
 * selectMode. The library calls convert for each row, which casts the item and passes it to
 * bindCheckHotelItem. In modes 1, 3 and 4, binding a row also appends one selection entry to
 * selectedOrders.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.base.model.OrderModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.model.SeclectOrder;
import com.pellemex.futurehotelclient.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class CheckHotelAdapter extends SFBaseAdapter {
    /**
     * Read on every bind and defaults to 0, which hides the check box.
     */
    int selectMode;
    /**
     * Grows by one entry for each bind call in modes 1, 3 and 4. Entries go in bind order, not by
     * row position, so its size counts bind calls, not rows.
     */
    private List<SeclectOrder> selectedOrders = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // The cast runs outside the try block below, so an item of another type throws a
        // ClassCastException that is not caught here.
        bindCheckHotelItem(helper, (OrderModel.DataModelX.DataModel) obj);
    }

    protected void bindCheckHotelItem(BaseViewHolder viewHolder, OrderModel.DataModelX.DataModel bean) {
        // Any exception in the block, such as a null hotelInfo, roomInfo or orders, is logged and
        // stops binding at that line. Views set after that line keep whatever the recycled row
        // last held.
        try {
            viewHolder.setText(R.id.txt_hotel_location, "" + bean.hotelInfo.hotel_Address);
            viewHolder.addOnClickListener(R.id.txt_hotel_location);

            viewHolder.setText(R.id.txt_room_type, "类型：" + bean.roomInfo.room_Name);
            viewHolder.setText(R.id.txt_person_num, "数量：" + bean.orders.booking_Num);
            viewHolder.setText(R.id.txt_title, "" + bean.hotelInfo.hotel_Name);
            viewHolder.setText(R.id.txt_money, "¥" + bean.orders.price);

            // Only is_Finish equal to exactly 1 shows the completed text; any other value,
            // including 0 or 2, shows the in-progress text.
            if (bean.orders.is_Finish ==1) {
                viewHolder.setText(R.id.txt_order_status, "交易完成");
            } else {
                viewHolder.setText(R.id.txt_order_status, "交易进行");
            }

            // Each date goes through DateFormatter.formatDate, and the two results are joined by 至
            // after the fixed prefix.
            viewHolder.setText(R.id.txt_in_time, "入住时间：" + DateFormatter.formatDate(bean.orders.booking_CheckIn_Date) + "至" + DateFormatter.formatDate(bean.orders.booking_Leave_Date));
            ImageView imageView = viewHolder.getView(R.id.img_logo);
            Glide.with(mContext).load(bean.url).into(imageView);

            ImageView checkBoxView = viewHolder.getView(R.id.check_box);

            // Mode 0 hides the box. Modes 1 and 4 show the empty image and record false; mode 3
            // shows the ticked image and records true. Any other mode leaves the box and the list
            // unchanged.
            if (selectMode == 0) {
                viewHolder.setGone(R.id.check_box, false);
            } else if(selectMode==1){
                viewHolder.setGone(R.id.check_box, true);
                checkBoxView.setImageResource(R.mipmap.ic_check);
                SeclectOrder seclectOrder=new SeclectOrder();
                seclectOrder.setSelect(false);
                selectedOrders.add(seclectOrder);
            } else if(selectMode==3){
                viewHolder.setGone(R.id.check_box, true);
                checkBoxView.setImageResource(R.mipmap.ic_check_gou);
                SeclectOrder seclectOrder=new SeclectOrder();
                seclectOrder.setSelect(true);
                selectedOrders.add(seclectOrder);
            }else if(selectMode==4){
                viewHolder.setGone(R.id.check_box, true);
                checkBoxView.setImageResource(R.mipmap.ic_check);
                SeclectOrder seclectOrder=new SeclectOrder();
                seclectOrder.setSelect(false);
                selectedOrders.add(seclectOrder);
            }

        } catch (Exception e) {
            KLog.d("数据不合理");
        }
    }

    /**
     * Passes layout id 0 and null data to SFBaseAdapter. Because it is protected, only subclasses
     * and classes in this package can call it.
     */
    protected CheckHotelAdapter() {
        super(0, null);
    }
}
