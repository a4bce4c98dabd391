/*
 * Shows a list of hotels to order from, loaded in two steps. After a five-second timer, it fetches
 * a hotel token using the user and hotel search factors plus the ids already listed, stores the
 * token in SessionFlags, and then requests the hotel list for the current user. Each result is
 * formatted and then replaces or extends the adapter's data, depending on whether an id string was
 * sent. Pull-to-refresh and a local broadcast with message type 108 request the list again. An
 * empty result or a token failure shows a dialog whose confirm button closes the screen.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.pellemex.base.AppManager;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.HotelListModel;
import com.pellemex.base.model.HotelPushModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.ui.adapter.PlaceOrderAdapter;
import com.pellemex.futurehotelclient.ui.dialog.TipsDialogFragment;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PlaceOrderActivity extends LazyBaseFActivity {
    /**
     * Static, so it is shared by all instances; it is true from onResume until onPause.
     */
    public static boolean resumed;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rl_view)
    RecyclerView mRlView;
    private PlaceOrderAdapter adapter;
    /**
     * Read from the launching intent in initStartViews, then passed to the adapter and to the
     * detail screen.
     */
    private String hotelSearchFactor;
    private String userSearchFactor;
    private MessageReceiver messageReceiver;
    /**
     * Created in initData and cancelled in onDestroy, so its onFinish does not run after the
     * screen is gone.
     */
    private CountDownTimer delayedLoadTimer;

    @Override
    protected void initViews() {
        AppManager.getInstance().addActivity(this);
        setupLinearLayoutManager(mRlView);
        KLog.d(tag, "========8888========  11 ");
        // The adapter starts with no data and receives whatever hotelSearchFactor holds at this
        // moment.
        adapter = new PlaceOrderAdapter(null, hotelSearchFactor);
        adapter.setEmptyView(View.inflate(this, R.layout.common_nodata_view , null));
        mRlView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               List<HotelPushModel> hotels = (List) PlaceOrderActivity.this.adapter.getData();
               Bundle bundle = new Bundle();
               // position indexes the adapter's current data, the same list that getHotelIdJson
               // reads.
               bundle.putParcelable("HotelInfo", hotels.get(position));
               // The detail screen gets the hotel as a parcel plus its id as text; for example, id
               // 42 becomes "42".
               bundle.putString("HOTEL_SEARCHFACTOR", hotelSearchFactor);
               bundle.putString("HOTEL_ID", hotels.get(position).hotel_Id+"");
               openActivity(HotelDetailActivity.class, bundle);
           }
       });
        KLog.d(tag, "========8888========  22 ");
        initRefresh();
        setToolbarTitle("待下单");
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        KLog.d(tag, "========8888========  33 initRefresh()");
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh sends the ids now listed, so a non-empty list is appended to rather
                // than cleared. An empty list sends "[]".
                String hotelIdJson = getHotelIdJson();
                KLog.d(tag, "========8888========  55 initRefresh() hotelIdJson=" + hotelIdJson);
                loadHotels(hotelIdJson);
            }
        });
    }

    @Override
    protected void initStartViews() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the launching intent must carry extras with
        // both search factors.
        hotelSearchFactor = bundle.getString("HOTEL_SEARCHFACTOR");
        userSearchFactor = bundle.getString("USER_SEARCHFACTOR");
        registerMessageReceiver();
    }


    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only this action is handled, and its message extra is JSON parsed into
                // JPushMessage.
                if ("com.pellemex.futurehotelmerchant.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    // Any broadcast with this action dismisses the waiting dialog, whatever its
                    // message type.
                    dismissDialog();
                    String messge = intent.getStringExtra("message");
                    Log.i(tag, "MessageReceiver ---> onReceive() 11 消息内容：messge=" + messge);
                    JPushMessage jPushMessage = new Gson().fromJson(messge, JPushMessage.class);
                    Log.i(tag, "MessageReceiver ---> onReceive() 22 消息类型：message_Type=" + jPushMessage.message_Type);

                    // Only type 108 reloads the list; other types just close the dialog. Any
                    // exception thrown while parsing or loading is caught and ignored.
                    if ("108".equals(jPushMessage.message_Type)) {
                        Log.i(tag, "MessageReceiver ---> onReceive() 33 消息类型：message_Type=" + jPushMessage.message_Type);
                        // Empty ids mean a full reload, so loadHotels clears the list before
                        // adding.
                        loadHotels("");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_order;
    }

    @Override
    protected void initData() {
        // The timer starts before the dialog is shown. The dialog uses the user's head image URL,
        // so UserSession.user must already be set.
        startDelayedLoad();
        showCustomDialog(UserSession.user.head_Url, R.mipmap.animal_bg);
    }

    /**
     * Builds a JSON array of the adapter's hotel ids in list order. For example, ids 12 and 45
     * give "[12,45]", and an empty list gives "[]". The result is sent as the already-listed ids
     * in the token and list requests.
     */
    public String getHotelIdJson() {
        List<HotelPushModel> mData = (List) adapter.getData();
        KLog.d(tag, "========8888========  44 getOrderIdJson() 获取订单编号 数量：mData.size()=" + mData.size());
        if (mData == null) {
            return "";
        }

        List<Integer> mList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            mList.add(mData.get(i).hotel_Id);
        }
        KLog.d(tag, "========8888========  44---111 getOrderIdJson() 获取订单编号 数量：mList.size()=" + mList.size());
        return new Gson().toJson(mList);
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    //取消广播注册
    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from reaching the destroyed screen, and cancelling the
        // timer stops the delayed token request.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        delayedLoadTimer.cancel();
        AppManager.getInstance().popActivity();
        super.onDestroy();
    }

    private void startDelayedLoad() {
        // Runs for 5000 ms with ticks every 1000 ms that do nothing; only onFinish acts.
        delayedLoadTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Ids are read when the timer ends, so this is "[]" unless a broadcast reload has
                // already filled the list.
                String hotelIdJson = getHotelIdJson();
                dismissDialog();
                MeDao.getHotelToken(userSearchFactor, hotelSearchFactor, hotelIdJson, new ApiCallback<PhoneCodeModel>() {
                    @Override
                    public void onSuccess(PhoneCodeModel data) {
                        // The token is stored first, and the list request is made only after the
                        // token call succeeds.
                        SessionFlags.hotelToken = data.data;
                        mSwipeLayout.setRefreshing(false);
                        KLog.d(tag, "========8888========  MeDao.toPlaceOrder() 获取酒店成功");
                        // The ids are read again rather than reused, since the list may have
                        // changed while the token request was pending.
                        String hotelIdJson = getHotelIdJson();
                        loadHotels(hotelIdJson);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissDialog();
                        mSwipeLayout.setRefreshing(false);
                        // Confirming the failure message closes the screen, and no list is loaded.
                        TipsDialogFragment dialogFragment = TipsDialogFragment.newInstance(msg, "确定");
                        dialogFragment.setOnConfirmListener(new TipsDialogFragment.OnConfirmListener() {
                            @Override
                            public void onConfirm(String phone, String title) {
                                finish();
                            }
                        });
                        dialogFragment.showDialog(getSupportFragmentManager());
                    }
                });
            }
        }.start();
    }


    /**
     * 注册广播接收器
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.pellemex.futurehotelmerchant.MESSAGE_RECEIVED_ACTION");
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
        // arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * 加载数据
     */
    private void loadHotels(final String hotelIds) {
        KLog.d(tag, "========8888========  66 toLoadHotels(final String hotelIds)");
        // The user id is sent as text. hotelIds is either "" for a full reload or a JSON id array
        // from getHotelIdJson.
        MeDao.getHotelList("" + UserSession.user.user_Id, hotelIds, new ApiCallback<HotelListModel>() {
            @Override
            public void onSuccess(HotelListModel data) {
                mSwipeLayout.setRefreshing(false);
                List<HotelPushModel> hotels = data.data;

                KLog.d(tag, "========8888========  77 toLoadHotels(final String hotelIds) 加载到的酒店列表数量：hotels.size()=" + (hotels == null ? 0 : hotels.size()));

                // A null or empty result leaves the adapter untouched and instead shows a dialog
                // whose confirm button finishes the screen.
                if (hotels != null && hotels.size() != 0) {
                    for (int i = 0; i < hotels.size(); i++) {
                        //格式化酒店距离
                        HotelPushModel hotel = hotels.get(i);
                        // distance is text treated as metres; parseDouble throws if it is not a
                        // number.
                        double distance = Double.parseDouble(hotel.distance);
                        long round = Math.round(distance);
                        // Worked cases: "350.4" rounds to 350 and becomes "350m"; "0" gets the
                        // unknown-distance label; "2500" becomes 2.5, which rounds to "3km".
                        // Rounding comes before the test, so "999.6" rounds to 1000 and takes the
                        // km branch as "1km".
                        if (round < 1000 && distance != 0) {
                            hotel.distance = round + "m";
                        } else if (distance == 0) {
                            hotel.distance = "未知距离";
                        } else {
                            // Dividing by 1000 always terminates, so BigDecimal.divide without a
                            // scale cannot throw here. The quotient's string is parsed and rounded
                            // half up.
                            hotel.distance = Math.round(Double.parseDouble(new BigDecimal(hotel.distance).divide(new BigDecimal("1000")).toString())) + "km";
                        }
                    }
                    KLog.d(tag, "========8888========  88 toLoadHotels(final String hotelIds)");
                    // Only an empty id string clears the existing data first. Any non-empty
                    // string, including "[]", keeps the current items and appends the new ones.
                    if (TextUtils.isEmpty(hotelIds)) { //刷新状态
                        KLog.d(tag, "========8888========  99 toLoadHotels(final String hotelIds)");
                        adapter.getData().clear();
                    }

                    adapter.addData(hotels);
                    KLog.d(tag, "========8888========  10 toLoadHotels(final String hotelIds)");
                } else {
                    TipsDialogFragment dialogFragment = TipsDialogFragment.newInstance("附近暂无酒店,是否重新选择条件", "确定");
                    dialogFragment.setOnConfirmListener(new TipsDialogFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm(String phone, String title) {
                            finish();
                        }
                    });
                    dialogFragment.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the refresh spinner stops, and the list stays as it was.
                mSwipeLayout.setRefreshing(false);
            }
        });
    }
}
