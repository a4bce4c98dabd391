/*
 * Shows one hotel order, fetched by the id passed in the launching Intent, and drives the actions
 * that order allows. initData requests the order detail with the user id and current coordinates,
 * keeps the hotel, room and order beans in fields, and fills the bound views, including a distance
 * text and an action button labelled by order state. onViewClicked reads those fields, so every
 * action waits for a finished load; the action button sends state 10 to payment, 11 and 12 to a
 * refund dialog and 18 to a comment dialog. Successful payment, refund and comment, and bus event
 * type 6, call initData again so the screen shows the new state. The EventBus subscription is
 * registered in initViews and removed in onDestroy.
 */
package com.pellemex.futurehotelclient.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pellemex.base.AppManager;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.DateUtils;
import com.pellemex.base.model.HotelInfoModel;
import com.pellemex.base.model.OrderInfo;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.WXModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.PayCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.model.ValueOrderModel;
import com.pellemex.futurehotelclient.model.Y_Comment_Record;
import com.pellemex.futurehotelclient.ui.dialog.CommonDialogFragment;
import com.pellemex.futurehotelclient.ui.dialog.RefundDialogFragment;
import com.pellemex.futurehotelclient.ui.me.RoomDetailActivity;
import com.pellemex.futurehotelclient.util.DateFormatter;
import com.pellemex.futurehotelclient.util.LocationUtils;
import com.pellemex.futurehotelclient.util.PayUtils;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.math.BigDecimal;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends LazyBaseFActivity {


    @BindView(R.id.img_room_icon)
    ImageView mImgRoomIcon;
    @BindView(R.id.txt_room_type)
    TextView mTxtRoomType;
    @BindView(R.id.txt_room_num)
    TextView mTxtRoomNum;
    @BindView(R.id.txt_room_time)
    TextView mTxtRoomTime;
    @BindView(R.id.txt_zx_time)
    TextView mTxtZxTime;
    @BindView(R.id.txt_book_people)
    TextView mTxtBookPeople;
    @BindView(R.id.txt_hotel_name)
    TextView mTxtHotelName;
    @BindView(R.id.txt_hotel_location)
    TextView mTxtHotelLocation;
    @BindView(R.id.txt_hotel_distance)
    TextView mTxtHotelDistance;
    @BindView(R.id.txt_intime)
    TextView mTxtIntime;
    @BindView(R.id.txt_inroom_people)
    TextView mTxtInroomPeople;
    @BindView(R.id.txt_outtime)
    TextView mTxtOuttime;
    @BindView(R.id.txt_outroom_people)
    TextView mTxtOutroomPeople;
    @BindView(R.id.txt_room_money)
    TextView mTxtRoomMoney;
    @BindView(R.id.txt_room_daijinjuan)
    TextView mTxtRoomDaijinjuan;
    @BindView(R.id.txt_room_place)
    TextView mTxtRoomPlace;
    @BindView(R.id.txt_tuikuang_content)
    TextView mTxtTuikuangContent;
    @BindView(R.id.txt_tuikuang_second_content)
    TextView mTxtTuikuangSecondContent;
    @BindView(R.id.ly_nav)
    LinearLayout mLyNav;
    @BindView(R.id.ly_phone)
    LinearLayout mLyPhone;
    @BindView(R.id.ly_rooms_header)
    LinearLayout mLyRoomsHeader;
    /**
     * Read from the "orderId" Intent extra in initStartViews and passed unchanged to each detail
     * request.
     */
    private String orderId;
    /**
     * These three beans stay null until the first successful load. onSuccess assigns hotelInfo and
     * roomInfo before orderInfo, so a non-null orderInfo means the other two were already taken
     * from the same response.
     */
    private OrderInfo.DataBean.RoomInfoBean roomInfo;
    private OrderInfo.DataBean.OrdersBean orderInfo;
    private OrderInfo.DataBean.HotelInfoBean hotelInfo;
    /**
     * Rebuilt on each load from hotelInfo.distance and shown in the distance view.
     */
    private String distanceText;
    /**
     * Kept in a field so the click listeners built in showNavDialog can dismiss it; each call
     * replaces it with a new dialog.
     */
    private me.drakeet.materialdialog.MaterialDialog navDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep a reference to
        // this finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the toast and the view updates in initData happen on the UI
     * thread. Type 6 shows the payment-success toast and reloads the order, type 7 only shows the
     * failure toast, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case 6:
                ToastUtils.showShort("支付成功");
                initData();
                break;
            case 7:
                ToastUtils.showShort("支付失败");
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("订单详情");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initStartViews() {
        // Registers this activity with the shared AppManager and reads the order id that initData
        // sends.
        AppManager.getInstance().addActivity(this);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initData() {
        // The user id and both coordinates are read here. UserSession.user must be non-null or
        // this throws NullPointerException. Coordinates are sent longitude first, and both go
        // empty while the device has no location yet.
        MeDao.getOrderDetail(UserSession.user.user_Id + "", orderId, UserSession.location == null ? "" : UserSession.location.getLongitude() + "", UserSession.location == null ? "" : UserSession.location.getLatitude() + "", new ApiCallback<OrderInfo>() {
            @Override
            public void onFailure(String errMsg) {

            }

            // Fills every detail view from the response. The beans are read without null checks,
            // so the response must carry hotelInfo, roomInfo and orders.
            @Override
            public void onSuccess(OrderInfo model) {
                OrderInfo.DataBean data = model.data;
                hotelInfo = data.hotelInfo;
                roomInfo = data.roomInfo;
                orderInfo = data.orders;
                mTxtHotelName.setText(hotelInfo.hotel_Name + "");
                // The room image comes from data.url, not from the room bean.
                Glide.with(context)
                        .load(model.data.url)
                        .into(mImgRoomIcon);
                mTxtRoomType.setText("类型: " + roomInfo.room_Name);
                mTxtRoomNum.setText("数量: " + orderInfo.booking_Num);
                // A check-in date that formats to empty text shows the not-yet-checked-in label
                // instead of a date range.
                if (TextUtils.isEmpty(DateUtils.formatDate(orderInfo.booking_CheckIn_Date))) {
                    mTxtRoomTime.setText("入住时间：" + "还没有入住");
                } else {
                    mTxtRoomTime.setText("入住时间:" + DateUtils.formatDate(orderInfo.booking_CheckIn_Date) + "至" + DateUtils.formatDate(orderInfo.booking_Leave_Date));
                }
                mTxtZxTime.setText("装修时间：" + DateUtils.formatRenovationDate(hotelInfo.renovation_Time));
                mTxtHotelLocation.setText("详细地址：" + hotelInfo.hotel_Address);
                // Distance is in metres, 0 when the server had no location to measure from. The
                // rounded value picks the unit: below 1000 it prints whole metres, e.g. 999.4 shows
                // "999m". Negative values also take the metre branch.
                long distance = Math.round(hotelInfo.distance);
                // The unit test uses the rounded value but the zero test uses the raw one, so 0.3
                // m rounds to 0 and still prints "0m", while exactly 0 prints the unknown-distance
                // label.
                if (distance < 1000 && hotelInfo.distance != 0) {
                    distanceText = distance + "m";
                } else {
                    if (hotelInfo.distance == 0) {
                        distanceText = "未知距离";
                    } else {
                        // Kilometres are rounded to the nearest whole number. 2499.7 m gives
                        // 2.4997 and shows "2km". 999.6 m rounds to 1000 above, fails the metre
                        // test, reaches this branch as 0.9996 and shows "1km". Dividing by 1000
                        // always gives a finite decimal, so divide needs no rounding mode.
                        BigDecimal kmOfLong = new BigDecimal(hotelInfo.distance).divide(new BigDecimal("1000"));
                        long distanceKm = Math.round(Double.parseDouble(kmOfLong.toString()));

                        distanceText = distanceKm + "km";
                    }
                }

                mTxtBookPeople.setText("入 住 人：" + data.booking_Peoples);
                mTxtHotelDistance.setText("距 离 我：" + distanceText);
                mTxtIntime.setText("入住时间：" + DateUtils.formatDay(orderInfo.booking_CheckIn_Date));
                mTxtOuttime.setText("离店时间：" + DateUtils.formatDay(orderInfo.booking_Leave_Date));
                // Despite their names, these two views show the order time and the order number.
                mTxtInroomPeople.setText("下单时间：" + DateUtils.formatOrderDate(orderInfo.order_Date));
                mTxtOutroomPeople.setText("订单编号：" + orderInfo.order_Number);
                mTxtRoomMoney.setText("¥:" + orderInfo.price);
                // The button label follows the order state: 10 "付款", 11 and 12 "退款", 18 "评价". States 13,
                // 16, 19, 99 and 96 get a label plus the navmidlist background. Any other state
                // keeps whatever the view already shows.
                switch (orderInfo.order_State) {
                    case 10:
                        mTxtRoomPlace.setText("付款");
                        break;
                    case 11:
                    case 12:
                        mTxtRoomPlace.setText("退款");
                        break;
                    case 13:
                        mTxtRoomPlace.setText("已入住");
                        mTxtRoomPlace.setBackgroundColor(getResources().getColor(R.color.navmidlist));
                        break;
                    case 16:
                        mTxtRoomPlace.setText("已退款");
                        mTxtRoomPlace.setBackgroundColor(getResources().getColor(R.color.navmidlist));
                        break;
                    case 18:
                        mTxtRoomPlace.setText("评价");
                        break;
                    case 19:
                        mTxtRoomPlace.setText("已评价");
                        mTxtRoomPlace.setBackgroundColor(getResources().getColor(R.color.navmidlist));
                        break;
                    case 99:
                        mTxtRoomPlace.setText("交易关闭");
                        mTxtRoomPlace.setBackgroundColor(getResources().getColor(R.color.navmidlist));
                        break;
                    case 96:
                        mTxtRoomPlace.setText("订单异常");
                        mTxtRoomPlace.setBackgroundColor(getResources().getColor(R.color.navmidlist));
                        break;
                }
                // The refund rules text depends on the order type. Type 105 fills the first text
                // view, 106 fills the second, and any other type leaves both as they are. Each
                // span starts at index 4, so the first four characters keep the view's own colour
                // and the rest turn grey.
                switch (orderInfo.order_Type) {
                    case 105:
                        SpannableString ss = new SpannableString("当天订单0-3小时之内可免费取消/退款，3-6小时之内退款则扣除5%手续费，超过六小时或未入住酒店将扣除全额房费。");
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#696969")), 4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 4就是更换颜色开始字符串
                        mTxtTuikuangContent.setText(ss);
                        break;
                    case 106:
                        SpannableString ssA = new SpannableString("预订订单预订入住当天12点前免费取消/退款,预订入住当天12点到18点则扣除50%手续费，预订入住当天18点后或未入住酒店将扣除全额房费。");
                        ssA.setSpan(new ForegroundColorSpan(Color.parseColor("#696969")), 4, ssA.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 4就是更换颜色开始字符串
                        mTxtTuikuangSecondContent.setText(ssA);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.txt_room_place, R.id.txt_room_daijinjuan, R.id.ly_phone, R.id.ly_rooms_header, R.id.ly_nav})
    public void onViewClicked(View view) {
        // Every action needs the loaded order, so taps before it has loaded do nothing.
        if (orderInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.txt_room_daijinjuan:
                showPriceDetailDialog();
                break;
            case R.id.ly_phone:
                //调用打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the reception number filled in. ACTION_DIAL needs no call
                // permission because the user still has to press call.
                intent.setData(Uri.parse("tel:" + hotelInfo.reception_Phone));
                startActivity(intent);
                break;

            case R.id.ly_nav:
                // The hotel's Y coordinate is passed as latitude and X as longitude.
                showNavDialog(hotelInfo.detail_Position_Y, hotelInfo.detail_Position_X);
                break;


            case R.id.ly_rooms_header:
                // Opens the page for the ordered room with state 1, the order price as room price,
                // and the IS_SHOW_ROOM_PLACEORDER flag set to true.
                Bundle bundle = new Bundle();
                bundle.putInt("room_Id", roomInfo.room_Id);
                bundle.putInt("state", 1);
                bundle.putString("room_Name", roomInfo.room_Name);
                bundle.putDouble("room_Price", orderInfo.price);
                bundle.putBoolean("IS_SHOW_ROOM_PLACEORDER", true);
                openActivity(RoomDetailActivity.class, bundle);
                break;
            case R.id.txt_room_place:
                // Only states 10, 11, 12 and 18 have an action, matching the labels set in
                // initData; a tap in any other state does nothing.
                switch (orderInfo.order_State) {
                    case 11:
                    case 12:
                        RefundDialogFragment fragment = RefundDialogFragment.newInstance("确认退款", "注意：退款成功需收取5%的违约金");
                        fragment.show(getSupportFragmentManager(), "TAG");
                        // The listener is attached after show. The refund request goes out only
                        // when the fragment calls onSubmit, and a successful one reloads the order
                        // so the button label follows the new state.
                        fragment.setListener(new RefundDialogFragment.OnRefundSubmitListener() {
                            @Override
                            public void onSubmit(String reasonType, String reason) {
                                MeDao.refundOrder(orderInfo.order_Id + "", reasonType, reason, new ApiCallback<HotelInfoModel>() {
                                    @Override
                                    public void onFailure(String errMsg) {

                                    }

                                    @Override
                                    public void onSuccess(HotelInfoModel model) {
                                        ToastUtils.showShort("退款成功");
                                        initData();
                                    }
                                });

                            }


                        });

                        break;
                    case 10:
                        showPayDialog();
                        break;
                    case 18:
                        CommonDialogFragment dialog = new CommonDialogFragment();
                        dialog.showDialog(getSupportFragmentManager());
                        dialog.setSubmitListener(new CommonDialogFragment.OnCommentSubmitListener() {
                            // Builds the comment from the loaded order's order, hotel and user ids
                            // plus the entered text and score, sends it as Gson JSON, and on
                            // success closes the dialog and reloads.
                            @Override
                            public void onSubmit(String content, int score) {
                                Y_Comment_Record comment = new Y_Comment_Record();
                                comment.content = content;
                                comment.order_Id = orderInfo.order_Id;
                                comment.hotel_Id = orderInfo.hotel_Id;
                                comment.user_Id = orderInfo.user_Id;
                                comment.score = score;
                                Gson jsonConverter = new Gson();
                                MeDao.submitComment(jsonConverter.toJson(comment), new ApiCallback<PhoneCodeModel>() {
                                    @Override
                                    public void onFailure(String errMsg) {

                                    }

                                    @Override
                                    public void onSuccess(PhoneCodeModel model) {
                                        ToastUtils.showShort("评论成功");
                                        dialog.dismiss();
                                        initData();
                                    }
                                });

                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Builds a chooser with two map options and a cancel row. Each option hands the hotel
     * coordinates and the label "终点" to a DateFormatter helper, then closes the chooser. Without a
     * current location it shows the weak-signal toast and starts locating, but still goes on to
     * open the chooser.
     */
    public void showNavDialog(double latitude, double longitude) {
        if (UserSession.location == null) {
            ToastUtils.showShort("当前位置GPS信号弱，请稍后再试");
            LocationUtils.startLocation();
        }
        navDialog = new me.drakeet.materialdialog.MaterialDialog(context);
        View navView = LayoutInflater.from(context).inflate(R.layout.dialog_select_nav, null);
        navView.findViewById(R.id.ly_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatter.openBaiduMap(context, latitude, longitude, "终点");
                navDialog.dismiss();
            }
        });
        navView.findViewById(R.id.ly_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatter.openGaodeMap(context, latitude, longitude, "终点");
                navDialog.dismiss();
            }
        });
        navView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDialog.dismiss();
            }
        });
        // Tapping outside the chooser closes it without opening a map.
        navDialog.setCanceledOnTouchOutside(true);
        navDialog.setContentView(navView).show();
    }

    /**
     * Bottom sheet with the price breakdown of the loaded order. It is only reached from
     * onViewClicked, which has already checked orderInfo.
     */
    protected void showPriceDetailDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_bottom_detail, null);


        TextView txtDayPrise = root.findViewById(R.id.txt_day_prise);
        TextView txtRoomNum = root.findViewById(R.id.txt_room_num);
        TextView txtDays = root.findViewById(R.id.txt_days);
        TextView txtDaijinjuan = root.findViewById(R.id.txt_daijinjuan);
        // The night count comes back as text and is parsed with Integer.parseInt below, so any
        // result that is not an integer throws NumberFormatException.
        String days = DateUtils.daysBetween(DateUtils.formatDay(orderInfo.booking_CheckIn_Date) + "", DateUtils.formatDay(orderInfo.booking_Leave_Date));
        txtDays.setText("x" + days);
        TextView txtTruelyPrise = root.findViewById(R.id.txt_truely_prise);
        txtDayPrise.setText("+¥:" + orderInfo.price);
        txtRoomNum.setText("x" + orderInfo.booking_Num);
        // The paid total is unit price times rooms times nights: a unit price of 200 with 2 rooms
        // over 3 nights prints 1200.
        txtTruelyPrise.setText("实付：¥" + orderInfo.unit_Price * (orderInfo.booking_Num) * Integer.parseInt(days));


        root.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        // Pins the window to the bottom at full screen width. measure(0, 0) passes UNSPECIFIED
        // specs on both axes, so the height is the content's natural height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Bottom sheet for picking the payment channel. The two rows act as a radio pair by checking
     * one box and clearing the other. Confirm reads only the first box, so whenever that box is
     * unchecked, pay type 84 is used.
     */
    protected void showPayDialog() {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_pay, null);

        root.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.ly_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb_wx = root.findViewById(R.id.cb_wx);
                CheckBox cb_ali = root.findViewById(R.id.cb_ali);
                cb_wx.setChecked(true);
                cb_ali.setChecked(false);
            }
        });
        root.findViewById(R.id.ly_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb_wx = root.findViewById(R.id.cb_wx);
                CheckBox cb_ali = root.findViewById(R.id.cb_ali);
                cb_wx.setChecked(false);
                cb_ali.setChecked(true);
            }
        });
        root.findViewById(R.id.ly_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb_wx = root.findViewById(R.id.cb_wx);
                CheckBox cb_ali = root.findViewById(R.id.cb_ali);
                cb_wx.setChecked(false);
                cb_ali.setChecked(true);
            }
        });
        // The sheet is dismissed before requestPay, so it is already gone while the order is
        // submitted.
        root.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb_wx = root.findViewById(R.id.cb_wx);
                // 85：微信支付，84：支付宝
                int pay_Type;
                if (cb_wx.isChecked()) {
                    pay_Type = 85;
                } else {
                    pay_Type = 84;
                }
                dialog.dismiss();
                requestPay(pay_Type);
            }
        });

        dialog.setContentView(root);
        // Same bottom placement and sizing as the price dialog.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Builds an order payload from the loaded order, the session user and the hotel, with numbers
     * sent as strings, and submits it with the room's same_Type. Pay type 85 expects a WXModel
     * reply and starts the WeChat SDK flow; any other type expects a PhoneCodeModel whose data
     * goes to Alipay.
     */
    private void requestPay(int pay_Type) {
        Gson converter = new Gson();
        // This local shadows the field of the same name, so the loaded order is reached through
        // this.orderInfo.
        ValueOrderModel.DataModel.ListDetailModel.OrdersModel orderInfo = new ValueOrderModel.DataModel.ListDetailModel.OrdersModel();
        orderInfo.order_Id = this.orderInfo.order_Id;
        orderInfo.price = this.orderInfo.price + "";
        // UserSession.user must be non-null here, as it must be in initData.
        orderInfo.user_Id = UserSession.user.user_Id;
        orderInfo.booking_Num = this.orderInfo.booking_Num + "";
        orderInfo.booking_CheckIn_Date = this.orderInfo.booking_CheckIn_Date + "";
        orderInfo.booking_Leave_Date = this.orderInfo.booking_Leave_Date + "";
        orderInfo.hotel_Id = hotelInfo.hotel_Id;
        orderInfo.pay_Type = pay_Type;
        String orderInfoStr = converter.toJson(orderInfo);
        if (85 == pay_Type) {
            MeDao.submitOrderByType(orderInfoStr, roomInfo.same_Type, new ApiCallback<WXModel>() {
                @Override
                public void onFailure(String errMsg) {

                }

                @Override
                public void onSuccess(WXModel model) {
                    startWxPay(model.data);
                }
            });
        } else {
            MeDao.submitOrder(orderInfoStr, roomInfo.same_Type, new ApiCallback<PhoneCodeModel>() {
                @Override
                public void onFailure(String errMsg) {

                }

                @Override
                public void onSuccess(PhoneCodeModel model) {
                    startAlipay(model.data);
                }
            });
        }
    }

    /**
     * Hands the server-signed prepay data to the WeChat SDK, after registering the app id with it.
     * The app id is also copied into UserSession.wxAppId. sendReq returns once the request is
     * handed off, and no result is read here.
     */
    private void startWxPay(WXModel.DataBean dataBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, dataBean.appid);
        api.registerApp(dataBean.appid);
        PayReq request = new PayReq();
        UserSession.wxAppId = dataBean.appid + "";
        request.appId = dataBean.appid;
        request.partnerId = dataBean.partnerid;
        request.prepayId = dataBean.prepayid;
        // Fixed package value that the WeChat app-pay request uses.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = dataBean.noncestr;
        // The timestamp is turned into text because PayReq holds it as a String.
        request.timeStamp = dataBean.timestamp + "";
        request.sign = dataBean.sign;
        api.sendReq(request);
    }

    /**
     * Passes the server's order string to PayUtils.aliPay. On success it reloads the order and
     * shows the success toast; on failure it only shows a toast.
     */
    public void startAlipay(Object data) {
        PayUtils.aliPay(this, data.toString(), new PayCallback() {
            @Override
            public void onSuccess(int payType, Object result) {
                initData();
                ToastUtils.showShort("支付成功");
            }

            @Override
            public void onFailure(int payType, String error) {
                ToastUtils.showShort("支付失败");
            }
        });
    }
}
