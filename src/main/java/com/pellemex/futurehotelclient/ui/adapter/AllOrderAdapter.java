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

/**
 * Order rows with a checkbox whose look is driven by selectMode.
 */
public class AllOrderAdapter extends SFBaseAdapter {
    int selectMode = 0;/*0隐藏勾选框，1、4未选中，3选中*/

    private List<SeclectOrder> selectedOrders = new ArrayList<>();

    public AllOrderAdapter(@Nullable List data) {

        super(R.layout.item_order_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // The cast is outside the try below, so an item that is not a DataModel throws
        // ClassCastException instead of being caught.
        bindAllOrderItem(helper, (OrderModel.DataModelX.DataModel) obj);
    }

    protected void bindAllOrderItem(BaseViewHolder viewHolder, OrderModel.DataModelX.DataModel bean) {
        // Any exception while binding, such as a null hotelInfo, roomInfo or orders, is caught
        // here, and the fields after the failing one stay unbound for this row.
        try {
            // Concatenating with "" turns a null address into the text "null" instead of throwing.
            viewHolder.setText(R.id.txt_hotel_location, "" + bean.hotelInfo.hotel_Address);
            viewHolder.addOnClickListener(R.id.txt_hotel_location);

            viewHolder.setText(R.id.txt_room_type, "类型：" + bean.roomInfo.room_Name);
            viewHolder.setText(R.id.txt_person_num, "数量：" + bean.orders.booking_Num);
            viewHolder.setText(R.id.txt_title, "" + bean.hotelInfo.hotel_Name);
            viewHolder.setText(R.id.txt_money, "¥" + bean.orders.price);

            // Only 1 counts as finished; every other value shows the in-progress label.
            if (bean.orders.is_Finish ==1) {
                viewHolder.setText(R.id.txt_order_status, "交易完成");
            } else {
                viewHolder.setText(R.id.txt_order_status, "交易进行");
            }

            viewHolder.setText(R.id.txt_in_time, "入住时间：" + DateFormatter.formatDate(bean.orders.booking_CheckIn_Date) + "至" + DateFormatter.formatDate(bean.orders.booking_Leave_Date));
            ImageView imageView = viewHolder.getView(R.id.img_logo);
            Glide.with(mContext).load(bean.url).into(imageView);

            ImageView checkBoxView = viewHolder.getView(R.id.check_box);

            // setGone takes visibility, so false hides the checkbox and true shows it. In modes 1, 3
            // and 4 the box shows the row's own entry. Other modes leave the checkbox as it was.
            if (selectMode == 0) {
                viewHolder.setGone(R.id.check_box, false);
            } else if(selectMode==1 || selectMode==3 || selectMode==4){
                viewHolder.setGone(R.id.check_box, true);
                checkBoxView.setImageResource(selectionOf(getData().indexOf(bean)).isSelect ? R.mipmap.ic_check_gou : R.mipmap.ic_check);
            }

        } catch (Exception e) {
            KLog.d("数据不合理");
        }
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        // A new mode starts every row over: all ticked in mode 3 (select all), none otherwise.
        selectedOrders.clear();
        for (int i = 0; i < getData().size(); i++) {
            selectionOf(i).setSelect(selectMode == 3);
        }
        // Rebinds every row so the new mode shows at once.
        notifyDataSetChanged();
    }

    /** The entry of the row at this position; rows added later start unticked. */
    private SeclectOrder selectionOf(int position) {
        while (selectedOrders.size() <= position) {
            selectedOrders.add(new SeclectOrder());
        }
        return selectedOrders.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy: one entry per row, at the row's position.
     */
    public List<SeclectOrder> getSelectedOrders() {
        return selectedOrders;
    }
}
