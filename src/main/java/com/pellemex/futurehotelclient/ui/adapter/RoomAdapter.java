/*
 * Binds each room row from a RoomsModel: the picture through Glide, then the name, bed type and
 * remaining count. Every row shows the single price given at construction. The book button is
 * registered as a child view, so taps on it reach the adapter's child-click listener rather than
 * the row click.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.base.model.HotelInfoModel;
import com.pellemex.futurehotelclient.R;

import java.util.List;

/**
 * Rooms of one hotel, each at the price of the user's search; the row's book button (txt_book)
 * comes back as a child click.
 */
public class RoomAdapter extends SFBaseAdapter {

    private int price;

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // Each item must be a RoomsModel; any other object fails this cast.
        bindRoomItem(helper, (HotelInfoModel.DataModel.RoomsModel) obj);
    }

    public RoomAdapter(@Nullable List data, int price) {

        super(R.layout.item_room_view, data);
        this.price = price;
    }

    protected void bindRoomItem(BaseViewHolder viewHolder, HotelInfoModel.DataModel.RoomsModel bean) {

        ImageView imageView = viewHolder.getView(R.id.img_room);
        Glide.with(mContext).load(bean.room_Pic).into(imageView);
        viewHolder.setText(R.id.txt_room_name, "" + bean.room_Name);
        viewHolder.setText(R.id.txt_bed_type, "" + bean.bed_Type);
        viewHolder.setText(R.id.txt_room_count, "剩余" + bean.room_Count + "间");
        // Every row shows the same searched price, not a per-room price; a price of 299 shows
        // ¥299.
        viewHolder.setText(R.id.txt_room_price, "¥" + price);
        viewHolder.addOnClickListener(R.id.txt_book);
    }
}
