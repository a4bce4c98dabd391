/*
 * Shows one room's details: the fields read from the launching intent give an immediate name and
 * optional price, then initData asks MeDao for the room by id. On success the model is kept in
 * roomInfo, its picture and text replace the placeholders, and the book button is revealed for
 * state 0. Tapping book hands roomInfo.data and the untouched search JSON to
 * BookPlaceOrderActivity and closes this screen.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.OrderRoomInfoModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.order.BookPlaceOrderActivity;

/**
 * One room, loaded by its "room_Id". "state" 0 comes from the booking screens with the search
 * under "HOTEL_SEARCHFACTOR", so the room can be booked; 1 comes from a placed order.
 * "IS_SHOW_ROOM_PLACEORDER" shows the price passed as "room_Price".
 */
public class RoomDetailActivity extends LazyBaseFActivity {

    private int roomId;
    private int state;
    private String roomName;
    private double roomPrice;
    private boolean isShowRoomPlaceOrder;
    private String searchFactorJson;
    /**
     * Null until getOrderRoomInfo succeeds; the book click reads its data field, and this code
     * only reveals that button after the assignment.
     */
    private OrderRoomInfoModel roomInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_detail;
    }

    @Override
    protected void initStartViews() {
        Bundle bundle = getIntent().getExtras();
        roomId = bundle.getInt("room_Id");
        // Bundle.getInt yields 0 for a missing key, so an intent without "state" behaves like the
        // bookable case.
        state = bundle.getInt("state");
        roomName = bundle.getString("room_Name");
        roomPrice = bundle.getDouble("room_Price");
        isShowRoomPlaceOrder = bundle.getBoolean("IS_SHOW_ROOM_PLACEORDER");
        // Not parsed here, only passed through to the booking screen.
        searchFactorJson = bundle.getString("HOTEL_SEARCHFACTOR");
    }

    @Override
    protected void initViews() {
        setToolbarTitle("房间详情");
        ((TextView) findViewById(R.id.txt_room_name)).setText("" + roomName);
        // Only visibility depends on the flag; the price text is set either way, for example 268.0
        // becomes "¥268.0" through double-to-string concatenation.
        findViewById(R.id.ly_room_price).setVisibility(isShowRoomPlaceOrder ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.txt_room_price)).setText("¥" + roomPrice);
        findViewById(R.id.txt_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putParcelable means data's type implements Parcelable, so the whole room travels
                // to the booking screen without a second fetch.
                bundle.putParcelable("RoomInfo", roomInfo.data);
                bundle.putString("HOTEL_SEARCHFACTOR", searchFactorJson);
                openActivity(BookPlaceOrderActivity.class, bundle);
                // Finishing here means leaving the booking screen returns past this detail page.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The id goes out as text, so 12 is sent as "12".
        MeDao.getOrderRoomInfo(roomId + "", new ApiCallback<OrderRoomInfoModel>() {
            @Override
            public void onSuccess(OrderRoomInfoModel model) {
                roomInfo = model;
                // Glide.with(activity) ties the image load to this activity's lifecycle.
                Glide.with(RoomDetailActivity.this).load(model.data.room_Pic).into((ImageView) findViewById(R.id.img_room));
                ((TextView) findViewById(R.id.txt_room_name)).setText("" + model.data.room_Name);
                ((TextView) findViewById(R.id.txt_room_area)).setText("面积:" + model.data.room_Area);
                ((TextView) findViewById(R.id.txt_bed_type)).setText("床型:" + model.data.bed_Type);
                ((TextView) findViewById(R.id.txt_room_count)).setText("剩余" + model.data.room_Count + "间");
                // The book button shows once the room is here, since the booking screen needs it.
                if (state == 0) {
                    findViewById(R.id.txt_book).setVisibility(View.VISIBLE);
                }
            }

            // A failed load leaves the intent's name and price on screen, and the book button
            // stays as the layout declares it.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
