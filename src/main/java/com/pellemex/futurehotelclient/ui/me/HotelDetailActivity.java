/*
 * Shows one hotel's summary and a room list that starts empty and is filled when
 * MeDao.getHotelInfo answers. initStartViews fills the fields from the intent extras, and
 * initViews and the click listeners read them, so initStartViews has to run before them. The raw
 * SearchFactor JSON is kept alongside the parsed object because it is sent to the server and
 * passed unchanged to both screens a row can open. The activity adds itself to AppManager when
 * reading its extras and calls popActivity in onDestroy.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pellemex.base.AppManager;
import com.pellemex.base.DateUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.HotelInfoModel;
import com.pellemex.base.model.HotelPushModel;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.RoomAdapter;
import com.pellemex.futurehotelclient.ui.order.BookPlaceOrderActivity;

/**
 * One hotel offered for the search, with its rooms. The extras must carry "HotelInfo", the
 * SearchFactor JSON under "HOTEL_SEARCHFACTOR" and "HOTEL_ID". A room row opens
 * RoomDetailActivity; its book button opens BookPlaceOrderActivity.
 */
public class HotelDetailActivity extends LazyBaseFActivity {

    private HotelPushModel hotelInfo;
    private String hotelSearchFactor;
    private String hotelId;
    private SearchFactor searchFactor;
    private RoomAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel_detail;
    }

    @Override
    protected void initStartViews() {
        AppManager.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // initViews reads hotelInfo and searchFactor without null checks, so all three extras are
        // required.
        hotelInfo = bundle.getParcelable("HotelInfo");
        hotelSearchFactor = bundle.getString("HOTEL_SEARCHFACTOR");
        hotelId = bundle.getString("HOTEL_ID");
        // Parsed once here; the shown dates and the price every room row uses come from this
        // object.
        searchFactor = new Gson().fromJson(hotelSearchFactor, SearchFactor.class);
    }

    @Override
    protected void initViews() {
        setToolbarTitle("酒店详情");
        Glide.with(this).load(hotelInfo.pic).into((ImageView) findViewById(R.id.img_hotel));
        ((TextView) findViewById(R.id.txt_hotel_name)).setText("" + hotelInfo.hotel_Name);
        ((TextView) findViewById(R.id.txt_hotel_location)).setText("区域:" + hotelInfo.district + "  " + hotelInfo.distance);
        ((TextView) findViewById(R.id.txt_hotel_core)).setText(hotelInfo.service_Score + "分");
        ((TextView) findViewById(R.id.txt_place_time)).setText("入住时间:" + DateUtils.formatDate(searchFactor.checkInDate) + "至" + DateUtils.formatDate(searchFactor.leaveDate));

        RecyclerView rlRooms = findViewById(R.id.rl_rooms);
        setupRecyclerView(rlRooms);
        // The adapter starts with no list and gets its rows in initData; every row shows
        // searchFactor.price.
        adapter = new RoomAdapter(null, searchFactor.price);
        rlRooms.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotelInfoModel.DataModel.RoomsModel room = (HotelInfoModel.DataModel.RoomsModel) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("room_Id", room.room_Id);
                bundle.putInt("state", 0);
                bundle.putString("room_Name", room.room_Name);
                // putDouble widens the searched price, so 299 is passed on as 299.0.
                bundle.putDouble("room_Price", searchFactor.price);
                bundle.putBoolean("IS_SHOW_ROOM_PLACEORDER", true);
                bundle.putString("HOTEL_SEARCHFACTOR", hotelSearchFactor);
                openActivity(RoomDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The book button passes the whole room parcel plus the search JSON, while a row
                // tap passes only the room id, name and price.
                bundle.putParcelable("RoomInfo", (HotelInfoModel.DataModel.RoomsModel) adapter.getData().get(position));
                bundle.putString("HOTEL_SEARCHFACTOR", hotelSearchFactor);
                openActivity(BookPlaceOrderActivity.class, bundle);
            }
        });
    }

    /**
     * The rooms are asked for with the hotel id and the search factor JSON.
     */
    @Override
    protected void initData() {
        MeDao.getHotelInfo(hotelId, hotelSearchFactor, new ApiCallback<HotelInfoModel>() {
            @Override
            public void onSuccess(HotelInfoModel model) {
                // addData appends the rooms from the answer. On failure nothing is added and no
                // message is shown, so the list stays empty.
                adapter.addData(model.data.rooms);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // popActivity runs before super.onDestroy, pairing with the addActivity call in
        // initStartViews.
        AppManager.getInstance().popActivity();
        super.onDestroy();
    }
}
