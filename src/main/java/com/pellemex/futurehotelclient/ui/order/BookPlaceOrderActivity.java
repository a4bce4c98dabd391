/*
 * Builds the booking screen for one hotel room type and turns it into a paid order. initStartViews
 * reads the room model and the search criteria (dates and nightly price) from the launching
 * intent, and initViews fills the labels and a list of guest rows; each row stands for one booked
 * room. The add, remove, detail and book clicks all arrive at onViewClicked. Booking opens a
 * bottom payment dialog, and the chosen pay type sends createOrder to a WeChat or an Alipay
 * submission. The server's reply then feeds payWithWeChat or payWithAlipay.
 */
package com.pellemex.futurehotelclient.ui.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pellemex.base.AppManager;
import com.pellemex.base.DateUtils;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.HotelInfoModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.base.model.WXModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.PayCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.InRoomPeopleBean;
import com.pellemex.futurehotelclient.model.ValueOrderModel;
import com.pellemex.futurehotelclient.ui.adapter.InRoomPeopleAdapter;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.RoomDetailActivity;
import com.pellemex.futurehotelclient.util.PayUtils;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class BookPlaceOrderActivity extends LazyBaseFActivity {

    /**
     * Its data list is the booking's source of truth for the room count: one row per room, read by
     * the total price and by booking_Num.
     */
    private InRoomPeopleAdapter inRoomPeopleAdapter;
    private SearchFactor searchFactor;
    /**
     * The raw JSON is kept so it can be forwarded unchanged to RoomDetailActivity.
     */
    private String searchFactorJson;
    /**
     * Held in a field so the dialog's own listeners can dismiss it.
     */
    private Dialog payDialog;
    /**
     * room_Count caps how many guest rows can be added. room_Id, room_Name, hotel_Id and same_Type
     * feed the detail screen and the order.
     */
    private HotelInfoModel.DataModel.RoomsModel roomModel;

    @Override
    protected void initViews() {
        setToolbarTitle("预定下单");
        mTxtRoomType.setText(roomModel.room_Name);
        mTxtPlaceTime.setText("入住时间:" + DateUtils.formatDate(searchFactor.checkInDate) + "至" + DateUtils.formatDate(searchFactor.leaveDate));
        setupRecyclerView(mRlInroomPeople);
        // Starts with a single empty row, so a booking always begins at one room.
        List<InRoomPeopleBean> inRoomPeopleBeans = new ArrayList<>();
        InRoomPeopleBean inRoomPeopleBean = new InRoomPeopleBean("");
        inRoomPeopleBeans.add(inRoomPeopleBean);
        inRoomPeopleAdapter = new InRoomPeopleAdapter(inRoomPeopleBeans);
        mRlInroomPeople.setAdapter(inRoomPeopleAdapter);
        // Shows the price for one room: the nightly price times the parsed day count, e.g. 300 ×
        // "2" gives ¥：600.
        mTxtRoomMoney.setText("¥：" + searchFactor.price * Integer.parseInt(DateUtils.daysBetween(searchFactor.checkInDate, searchFactor.leaveDate)));
    }

    /**
     * These view fields are assigned by BookPlaceOrderActivity_ViewBinding and cleared again on
     * unbind.
     */
    @BindView(R.id.ly_room_detail)
    LinearLayout mLyRoomDetail;
    @BindView(R.id.txt_room_type)
    TextView mTxtRoomType;
    @BindView(R.id.txt_place_time)
    TextView mTxtPlaceTime;
    @BindView(R.id.sc_view)
    NestedScrollView mScView;
    @BindView(R.id.txt_room_num)
    TextView mTxtRoomNum;
    @BindView(R.id.img_reduce)
    ImageView mImgReduce;
    @BindView(R.id.img_add)
    ImageView mImgAdd;
    @BindView(R.id.rl_inroom_people)
    RecyclerView mRlInroomPeople;
    @BindView(R.id.txt_people_phone)
    TextView mTxtPeoplePhone;
    @BindView(R.id.txt_daijinjuan_money)
    TextView mTxtDaijinjuanMoney;
    @BindView(R.id.txt_room_money)
    TextView mTxtRoomMoney;
    @BindView(R.id.txt_room_place)
    TextView mTxtRoomPlace;
    @BindView(R.id.txt_commont)
    TextView mTxtCommont;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_place_order;
    }

    @Override
    protected void initStartViews() {
        // Registers with AppManager so the payment callbacks can later close this screen through
        // finishAllActivities.
        AppManager.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry both the "RoomInfo" parcelable and the "HOTEL_SEARCHFACTOR" JSON
        // string. A launch without extras fails here.
        roomModel = bundle.getParcelable("RoomInfo");
        searchFactorJson = bundle.getString("HOTEL_SEARCHFACTOR");
        searchFactor = new Gson().fromJson(searchFactorJson, SearchFactor.class);
    }

    @Override
    protected void initData() {
        AppManager.getInstance().addActivity(this);
    }

    @OnClick({R.id.img_add, R.id.img_reduce, R.id.ly_room_detail, R.id.txt_room_place})
    public void onViewClicked(View view) {

        // This is the adapter's own list, so adding or removing here changes the adapter directly,
        // and notifyDataSetChanged is then needed to redraw.
        List<InRoomPeopleBean> data = (List) inRoomPeopleAdapter.getData();
        switch (view.getId()) {
            case R.id.img_add:
                // Stops at the room type's room_Count. With room_Count 3 and three rows, a further
                // tap does nothing.
                if (data.size() >= roomModel.room_Count) {
                    return;
                }
                data.add(new InRoomPeopleBean(""));
                mTxtRoomNum.setText(inRoomPeopleAdapter.getData().size() + "间");
                inRoomPeopleAdapter.notifyDataSetChanged();
                updateRoomMoney();
                break;
            case R.id.img_reduce:
                // Keeps at least one row, so the room count never drops below one.
                if (data.size() <= 1) {
                    return;
                }
                data.remove(data.size() - 1);
                mTxtRoomNum.setText(inRoomPeopleAdapter.getData().size() + "间");
                inRoomPeopleAdapter.notifyDataSetChanged();
                updateRoomMoney();
                break;
            case R.id.ly_room_detail:
                Bundle bundle = new Bundle();
                bundle.putInt("room_Id", roomModel.room_Id);
                bundle.putInt("state", 0);
                bundle.putString("room_Name", roomModel.room_Name);
                // Passes the original search JSON on so the detail screen gets the same dates and
                // price.
                bundle.putString("HOTEL_SEARCHFACTOR", searchFactorJson);
                openActivity(RoomDetailActivity.class, bundle);
                // This screen closes once the detail screen opens.
                finish();
                break;
            case R.id.txt_room_place:
                showPayDialog(roomModel);
                break;
        }
    }

    //更新房间金额
    private void updateRoomMoney() {
        // Stays 0 if a date fails to parse, which makes the shown total ¥0.
        long stayMillis = 0;
        try {
            stayMillis = DateUtils.toMillis(searchFactor.leaveDate) - DateUtils.toMillis(searchFactor.checkInDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days by integer division. A stay of 172800000 ms becomes 2, and any partial day is
        // dropped.
        long roomDays = stayMillis / (60 * 60 * 24 * 1000);
        // Nights × nightly price × rows, e.g. 2 × 300 × 3 = 1800.
        int roomMoneyTemp = (int) roomDays * searchFactor.price * inRoomPeopleAdapter.getData().size();
        mTxtRoomMoney.setText("￥" + roomMoneyTemp);
    }

    protected void showPayDialog(HotelInfoModel.DataModel.RoomsModel roomsModel) {
        // Each call builds a new dialog and replaces the one held in payDialog.
        payDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        contentView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a row checks its own box and clears the other, so at most one pay method
                // is selected.
                CheckBox cb_wx = contentView.findViewById(R.id.cb_wx);
                CheckBox cb_alipay = contentView.findViewById(R.id.cb_ali);
                cb_wx.setChecked(true);
                cb_alipay.setChecked(false);
            }
        });
        contentView.findViewById(R.id.ly_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb_wx = contentView.findViewById(R.id.cb_wx);
                CheckBox cb_alipay = contentView.findViewById(R.id.cb_ali);
                cb_wx.setChecked(false);
                cb_alipay.setChecked(true);
            }
        });
        contentView.findViewById(R.id.ly_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb_wx = contentView.findViewById(R.id.cb_wx);
                CheckBox cb_alipay = contentView.findViewById(R.id.cb_ali);
                cb_wx.setChecked(false);
                cb_alipay.setChecked(true);
            }
        });
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb_wx = contentView.findViewById(R.id.cb_wx);
                CheckBox cb_alipay = contentView.findViewById(R.id.cb_ali);
                // 85 goes with the WeChat box and 84 with the Alipay box. createOrder sends 85
                // down the WeChat path and anything else down the Alipay path.
                int pay_type = 0;
                if (cb_wx.isChecked()) {
                    pay_type = 85;
                } else if (cb_alipay.isChecked()) {
                    pay_type = 84;
                } else {
                    ToastUtils.showShort("还没选择支付方式哦");
                    return;
                }
                // The dialog closes before the order request starts. With no box checked, a toast
                // is shown and the dialog stays open.
                payDialog.dismiss();
                BookPlaceOrderActivity.this.createOrder(roomsModel, pay_type);
            }
        });
        payDialog.setContentView(contentView);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Spans the full screen width and sits at the bottom through the BOTTOM gravity.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Passing 0 for both specs measures unconstrained, so the window height becomes the
        // layout's natural height.
        contentView.measure(0, 0);
        layoutParams.height = contentView.getMeasuredHeight();
        layoutParams.alpha = 9f; //设置透明度
        window.setAttributes(layoutParams);
        payDialog.show();
    }


    private void createOrder(HotelInfoModel.DataModel.RoomsModel room, int payType) {
        Gson gson = new Gson();
        // Today's date is taken from the server response time held in UserSession, not from the
        // device clock.
        String serverDate = "" + DateUtils.formatBirthday(UserSession.responseDate);
        String daysBetween = DateUtils.daysBetween(serverDate, searchFactor.checkInDate);
        int order_type = 0;
        // daysBetween returns a string, so a check-in on the server's current day compares equal
        // to "0" and gives 105. Any other difference gives 106.
        if (daysBetween.equals("0")) {
            order_type = 105;//当日预订
        } else {
            order_type = 106;
        }

        ValueOrderModel.DataModel.ListDetailModel.OrdersModel CreateorderModel = new ValueOrderModel.DataModel.ListDetailModel.OrdersModel();
        CreateorderModel.price = "" + searchFactor.price;
        CreateorderModel.user_Id = UserSession.user.user_Id;
        // The room count is the number of guest rows, sent as text.
        CreateorderModel.booking_Num = "" + inRoomPeopleAdapter.getData().size();
        CreateorderModel.booking_CheckIn_Date = searchFactor.checkInDate;
        CreateorderModel.booking_Leave_Date = searchFactor.leaveDate;
        CreateorderModel.order_Type = order_type + "";
        CreateorderModel.hotel_Id = room.hotel_Id;
        CreateorderModel.pay_Type = payType;
        // The order goes to the server as this JSON string, together with the room's same_Type.
        String createorderJson = gson.toJson(CreateorderModel);


        // Each path expects its own response type: WXModel carries the WeChat payment parameters,
        // and PhoneCodeModel's data is handed to Alipay.
        if (85 == payType) {
            MeDao.submitOrderByType(createorderJson, room.same_Type, new ApiCallback<WXModel>() {
                @Override
                public void onSuccess(WXModel model) {
                    payWithWeChat(model.data);

                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        } else {
            MeDao.submitOrder(createorderJson, room.same_Type, new ApiCallback<PhoneCodeModel>() {
                @Override
                public void onSuccess(PhoneCodeModel model) {
                    BookPlaceOrderActivity.this.payWithAlipay(model.data);

                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }


    }

    private void payWithWeChat(WXModel.DataBean model) {
        //微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, model.appid);
        // Registering the app id with the SDK comes before sendReq so the WeChat app accepts the
        // request.
        api.registerApp(model.appid);
        PayReq payReq = new PayReq();
        // The app id is also saved in UserSession, where other code can reach it.
        UserSession.wxAppId = "" + model.appid;
        payReq.appId = model.appid;
        payReq.partnerId = model.partnerid;
        payReq.prepayId = model.prepayid;
        // WeChat app payment requires this fixed package value. The other fields are copied
        // unchanged from the server's signed response.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = model.noncestr;
        payReq.timeStamp = model.timestamp + "";
        payReq.sign = model.sign;
        // Only hands the request to the WeChat app; the payment result is not handled in this
        // method.
        api.sendReq(payReq);
    }

    /**
     * data is passed to PayUtils.aliPay as its toString().
     */
    public void payWithAlipay(Object data) {
        // Success and failure end the same way, with only the toast text differing: the order list
        // opens and the AppManager-tracked activities are closed.
        PayUtils.aliPay(BookPlaceOrderActivity.this, data.toString(), new PayCallback() {
            @Override
            public void onSuccess(int resultStatus, Object data) {
                ToastUtils.showShort("支付成功");
                BookPlaceOrderActivity.this.openActivity(MyOrderActivity.class);
                AppManager.getInstance().finishAllActivities();
            }

            @Override
            public void onFailure(int resultStatus, String errorMsg) {
                BookPlaceOrderActivity.this.openActivity(MyOrderActivity.class);
                AppManager.getInstance().finishAllActivities();
                ToastUtils.showShort("支付失败");
            }
        });
    }
}
