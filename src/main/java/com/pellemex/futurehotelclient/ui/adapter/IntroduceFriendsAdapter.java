/*
 * Binds order records (OrderModel.DataModelX.DataModel) into item_order_view rows that show hotel,
 * room, quantity, price, status, stay dates and a logo, with a check box driven by selectMode. The
 * library calls convert for each row, which casts the item and passes it to
 * bindIntroduceFriendItem. In modes 1, 3 and 4, each bind also appends a selection entry to
 * selectedOrders.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;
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

public class IntroduceFriendsAdapter extends SFBaseAdapter {
    int selectMode = 0;/*0隐藏勾选框，1、4未选中，3选中*/

    /**
     * Gets one new entry per bind call in modes 1, 3 and 4, in the order rows are bound. Its size
     * and order follow bind calls, not row positions.
     */
    private List<SeclectOrder> selectedOrders = new ArrayList<>();

    public IntroduceFriendsAdapter(@Nullable List data) {

        // The layout is fixed to item_order_view. The data list goes to SFBaseAdapter as given.
        super(R.layout.item_order_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // This cast is outside bindIntroduceFriendItem's try block, so an item of another type
        // throws an uncaught ClassCastException.
        bindIntroduceFriendItem(helper, (OrderModel.DataModelX.DataModel) obj);
    }

    protected void bindIntroduceFriendItem(BaseViewHolder viewHolder, OrderModel.DataModelX.DataModel bean) {
        // A failure on any line, such as a null hotelInfo, roomInfo or orders, is caught and
        // logged. The remaining views are then not set, so they show what the recycled row held.
        try {
            viewHolder.setText(R.id.txt_hotel_location, "" + bean.hotelInfo.hotel_Address);
            viewHolder.addOnClickListener(R.id.txt_hotel_location);

            viewHolder.setText(R.id.txt_room_type, "类型：" + bean.roomInfo.room_Name);
            viewHolder.setText(R.id.txt_person_num, "数量：" + bean.orders.booking_Num);
            viewHolder.setText(R.id.txt_title, "" + bean.hotelInfo.hotel_Name);
            viewHolder.setText(R.id.txt_money, "¥" + bean.orders.price);

            // Only is_Finish equal to 1 gives the completed text; every other value gives the
            // in-progress text.
            if (bean.orders.is_Finish ==1) {
                viewHolder.setText(R.id.txt_order_status, "交易完成");
            } else {
                viewHolder.setText(R.id.txt_order_status, "交易进行");
            }

            // Check-in and leave dates are each formatted by DateFormatter.formatDate and joined
            // with 至.
            viewHolder.setText(R.id.txt_in_time, "入住时间：" + DateFormatter.formatDate(bean.orders.booking_CheckIn_Date) + "至" + DateFormatter.formatDate(bean.orders.booking_Leave_Date));
            ImageView imageView = viewHolder.getView(R.id.img_logo);
            Glide.with(mContext).load(bean.url).into(imageView);

            ImageView checkBoxView = viewHolder.getView(R.id.check_box);

            // Mode 0 hides the check box. Modes 1 and 4 show the empty image and append an
            // unticked entry; mode 3 shows the ticked image and appends a ticked entry. Other
            // values leave both the box and the list as they were.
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

}
