/*
 * Drives the hotel search home screen: it gathers check-in and leave dates, a city or point of
 * interest and an order amount into searchFactor, and hosts a locked side drawer of account and
 * navigation actions. Login reaches the screen by several paths. onNetworkChanged calls quietLogin
 * on reconnect, which either logs in by phone with stored credentials or sends a WeChat
 * authorization request whose answer comes back as a type 4 MessageEvent handled in
 * onMessageEvent. Each successful login stores user_Id, token and isLogin in preferences, then
 * calls refreshUserInfo and handlePushIntent. refreshUserInfo redraws avatar, name, verification
 * label and unread badge from UserSession, and also runs on every onStart and after logout. The
 * activity registers with EventBus in onCreate, unregisters in onDestroy, and forwards its
 * lifecycle calls to the map view.
 */
package com.pellemex.futurehotelclient;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jauker.widget.BadgeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.socks.library.KLog;
import com.pellemex.base.DateUtils;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.base.MainBase;
import com.pellemex.futurehotelclient.ui.dialog.ViewDialogFragment;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.ui.login.RegisterActivity;
import com.pellemex.futurehotelclient.ui.me.AuthActivity;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.me.PesonalInfoActivity;
import com.pellemex.futurehotelclient.ui.me.PoiSearchActivity;
import com.pellemex.futurehotelclient.ui.me.SettingActivity;
import com.pellemex.futurehotelclient.ui.me.UserCenterActivity;
import com.pellemex.futurehotelclient.ui.push.PushMsgActivity;
import com.pellemex.futurehotelclient.util.ToastHelper;
import com.pellemex.futurehotelclient.util.db.MessageStore;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLogoutConfirmListener so the logout confirmation dialog can report back through
 * onConfirm; fields such as searchFactor, checkInDate, leaveDate, cityPickMode, context and tag
 * are used here but not declared in this class.
 */
public class MainActivity extends MainBase implements ViewDialogFragment.OnLogoutConfirmListener {
    @BindView(R.id.Search_city_img)
    ImageView mSearchCityImg;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.city_location_select)
    LinearLayout mCityLocationSelect;
    @BindView(R.id.address_linearLayout)
    LinearLayout mAddressLinearLayout;
    @BindView(R.id.lodging_time_text)
    TextView mLodgingTimeText;
    @BindView(R.id.lodging_time_layout)
    LinearLayout mLodgingTimeLayout;
    @BindView(R.id.leave_time_text)
    TextView mLeaveTimeText;
    @BindView(R.id.leave_time_layout)
    LinearLayout mLeaveTimeLayout;
    @BindView(R.id.reserve_time_linearLayout)
    LinearLayout mReserveTimeLinearLayout;
    @BindView(R.id.lodging_address_text)
    TextView mLodgingAddressText;
    @BindView(R.id.lodging_address_linearLayout)
    LinearLayout mLodgingAddressLinearLayout;
    @BindView(R.id.my_price_linearLayout)
    LinearLayout mMyPriceLinearLayout;
    @BindView(R.id.et_order_money)
    EditText mEtOrderMoney;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.register_layout)
    LinearLayout mRegisterLayout;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.more_msg)
    ImageView more_msg;
    @BindView(R.id.ic_head_image)
    CircleImageView mIcHeadImage;
    @BindView(R.id.ic_nav_head_image)
    CircleImageView mIc_nav_head_image;
    @BindView(R.id.txt_auth)
    TextView mTxtAuth;
    @BindView(R.id.txt_no_auth)
    TextView mTxtNoAuth;
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.free_register)
    Button mFreeRegister;
    @BindView(R.id.nav_message_linearLayout)
    LinearLayout mNavMessageLinearLayout;
    @BindView(R.id.nav_order_linearLayout)
    LinearLayout mNavOrderLinearLayout;
    @BindView(R.id.nav_personinfo_linearLayout)
    LinearLayout mNavPersoninfoLinearLayout;
    @BindView(R.id.nav_real_name_linearLayout)
    LinearLayout mNavRealNameLinearLayout;
    @BindView(R.id.nav_setting_ll)
    LinearLayout mNavSettingLl;
    @BindView(R.id.nav_redpacket_ll)
    LinearLayout mNavRedpacketLl;
    @BindView(R.id.more_msg_ayout)
    LinearLayout more_msg_layout;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    @BindView(R.id.free_loginout)
    Button mFreeLoginout;

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.topPanel)
    View topPanel;
    @BindView(R.id.order_condition_linearyout)
    LinearLayout mOrderConditionLinearyout;

    /**
     * Looked up lazily on the first showNetworkError and null until then, which is why
     * hideNetworkError checks it.
     */
    TextView networkDisconnectView;
    /** Set while the quiet WeChat sign-in this screen sent awaits its answer: only that answer is its own to handle. */
    private boolean wxQuietLoginSent;
    /**
     * One picker serves both date rows; isPickingCheckIn tells its select callback which date is
     * being set.
     */
    private TimePickerView timePicker;
    /**
     * Created once on the first refreshUserInfo and reused, so later refreshes only change the
     * count.
     */
    private BadgeView badgeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus registration and the push-extra check both happen before super.onCreate runs.
        EventBus.getDefault().register(this);
        handlePushIntent();

        super.onCreate(savedInstanceState);

    }

    /**
     * Opens a screen chosen by the JPushMessage extra of the launching intent: type "94" starts
     * PushMsgActivity, "95" starts MyOrderActivity, and any other type or a missing extra does
     * nothing. It reads getIntent() on every call, so after a login the same extra is read and
     * acted on again.
     */
    private void handlePushIntent() {
        JPushMessage mJPushMessage = getIntent().getParcelableExtra("JPushMessage");
        if (mJPushMessage != null) {
            KLog.d(tag, "mJPushMessage不为空");
            if ("94".equals(mJPushMessage.message_Type)) {
                Intent pushIntent = new Intent(this, PushMsgActivity.class);
                pushIntent.setAction(Intent.ACTION_MAIN);
                pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // CLEAR_TOP with NEW_TASK brings an existing instance of the target forward and
                // removes activities above it rather than stacking another copy.
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushIntent);

            } else if ("95".equals(mJPushMessage.message_Type)) {
                Intent OrderIntent = new Intent(this, MyOrderActivity.class);
                OrderIntent.setAction(Intent.ACTION_MAIN);
                OrderIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                OrderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OrderIntent);
            }
        }
    }

    /**
     * Shows the disconnect banner; a tap on the banner hides it until the next disconnect calls
     * this again.
     */
    private void showNetworkError() {
        if (networkDisconnectView == null) {
            networkDisconnectView = findViewById(R.id.tv_main_activity_network_disconnect);
            networkDisconnectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }

        networkDisconnectView.setVisibility(View.VISIBLE);
    }

    private void hideNetworkError() {
        if (networkDisconnectView != null) {
            networkDisconnectView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkChanged(boolean isConnected, boolean isChanged) {
        if (isConnected) {
            hideNetworkError();
            // Quiet login is retried on every reconnect until a login sets quietLoginDone.
            if (!SessionFlags.quietLoginDone) {
                quietLogin();
            }
        } else {
            showNetworkError();
        }
    }

    @Override
    protected boolean shouldRegisterNetworkReceiver() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Re-logs in from the user_sp preference, read as comma-separated phone, password and login
     * type. An empty value or fewer than three parts returns with no login. For example "a,b,73"
     * takes the WeChat branch, while "a,b,1" calls UserApi.login with "a" and "b".
     */
    public void quietLogin() {
        String mUser_sp = SPUtils.getInstance().getString("user_sp");
        KLog.d(tag, " quietLogin() ---> 网络连接后静默登陆 ---> 从SharedPreferences中取出 手机号 密码 和类型 user_sp:");
        if (TextUtils.isEmpty(mUser_sp)) {
            return;
        }
        String[] split = mUser_sp.split(",");
        if (split == null || split.length < 3) {
            return;
        }
        // Type "73" sends no stored credentials; it asks the WeChat app for authorization and
        // marks the quiet login done at once, before any answer, so later reconnects do not send
        // another request.
        if (split[2].equals("73")) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            AppContext.getWxApi().sendReq(req);
            // wxQuietLoginSent lets onMessageEvent pick out this request's answer;
            // SessionFlags.wxLoginRequested is set alongside it.
            SessionFlags.wxLoginRequested = wxQuietLoginSent = true;

            SessionFlags.quietLoginDone = true;
        } else {
            // Any other type logs in with the stored phone and password; quietLoginDone is set
            // only on success, so a failure leaves every later reconnect retrying.
            UserApi.login(split[0], split[1], new ApiCallback<UserModel>() {
                @Override
                public void onSuccess(UserModel mUserModel) {
                    // These three preferences are the stored login state; logout resets the same
                    // keys to 0, empty and false.
                    SpUtils.putInt(context, "user_Id", mUserModel.data.getUser_Id());
                    SpUtils.putString(context, "token", mUserModel.data.getToken());
                    SpUtils.putBoolean(context, "isLogin", true);
                    SessionFlags.quietLoginDone = true;
                    KLog.d(tag, " quietLogin()手机静默登录成功  mUserModel.data=" + mUserModel.data);
                    KLog.d(tag, " quietLogin() ---> 网络连接后静默登陆 ---> LoginDao.toLogin() ---> 手机静默登录成功");
                    refreshUserInfo();
                    handlePushIntent();
                }

                @Override
                public void onFailure(String t) {
                    KLog.d(tag, " quietLogin() ---> 网络连接后静默登陆 ---> LoginDao.toLogin() ---> 静默登录失败 onErro:" + t);
                    // A failed phone login sends the user to the login screen.
                    navigateTo(LoginActivity.class);
                }


            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String content = event.content;
        if (event.type == 4 && wxQuietLoginSent) {
            wxQuietLoginSent = false;
            try {
                // content must be JSON holding openid and unionid; a missing key throws
                // JSONException, which is only printed, and no login follows.
                JSONObject info = new JSONObject(content);
                final String openId = info.getString("openid");
                final String unionId = info.getString("unionid");
                final String extraContent = event.extra_content;
                // submitAuth asks whether an account exists for this WeChat identity; its data is
                // read as a String and only "200" counts as existing.
                UserApi.submitAuth(extraContent, openId, "73", unionId, new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel responseJson) {
                        String user_exist = (String) responseJson.data;
                        ToastUtils.showShort("用户存在:" + responseJson.code);


                        if ("200".equals(user_exist)) {
                            // For an existing account, log in with the WeChat identity, then
                            // request one location fix, redraw the drawer and re-check the push
                            // extra.
                            UserApi.loginWithThirdParty(extraContent, openId, "73", "", "", unionId, null, new ApiCallback<UserModel>() {
                                @Override
                                public void onSuccess(UserModel mUserModel) {
                                    SpUtils.putInt(context, "user_Id", mUserModel.data.getUser_Id());
                                    SpUtils.putString(context, "token", mUserModel.data.getToken());
                                    SpUtils.putBoolean(context, "isLogin", true);
                                    startLocationOnce();
                                    refreshUserInfo();
                                    handlePushIntent();
                                }

                                @Override
                                public void onFailure(String t) {
                                    ToastUtils.showShort("微信登陆失败，请重新登陆。");
                                }


                            });
                        } else {
                            // With no account for this identity the user goes to registration.
                            navigateTo(RegisterActivity.class);
                        }


                    }

                    @Override
                    public void onFailure(String t) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else if (event.type == 5) {
            finish();
            navigateTo(MainActivity.class);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        if (NetworkUtils.isConnected()) {
            checkAppUpdate();
        }

        searchFactor = new SearchFactor();
        mLodgingTimeText.setText(formatDate(DateUtils.getCheckInDate()));
        mLeaveTimeText.setText(formatDate(DateUtils.getLeaveDate()));
        initTimePicker();
        setMapView(mapView);
        setAmountInput(mEtOrderMoney);
        setCityText(mCity);
        setAoiText(mLodgingAddressText);
        // Locked closed, the drawer cannot be swiped open; the head image opens it with openDrawer
        // instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setFocusableInTouchMode(false);
    }

    @Override
    protected void onStart() {
        // Refreshing on every start shows changes made to the account in other activities.
        super.onStart();
        refreshUserInfo();
    }

    /**
     * The logged-in look depends only on UserSession.user. With a user it shows head_Url or the
     * empty icon when that is empty, the verified label when card is non-empty, the logout button
     * and the nick name. Without one it shows the empty avatar, welcome text, unverified label and
     * register layout.
     */
    private void refreshUserInfo() {
        if (UserSession.user != null) {
            if (TextUtils.isEmpty(UserSession.user.head_Url)) {
                Glide.with(this).load(R.drawable.icon_user_empty).into(mIcHeadImage);
                Glide.with(this).load(R.drawable.icon_user_empty).into(mIc_nav_head_image);
            } else {
                Glide.with(this).load(UserSession.user.head_Url).into(mIcHeadImage);
                Glide.with(this).load(UserSession.user.head_Url).into(mIc_nav_head_image);
            }
            if (TextUtils.isEmpty(UserSession.user.card)) {
                mTxtNoAuth.setVisibility(View.VISIBLE);
                mTxtAuth.setVisibility(View.GONE);
            } else {
                mTxtAuth.setVisibility(View.VISIBLE);
                mTxtNoAuth.setVisibility(View.GONE);
            }

            mRegisterLayout.setVisibility(View.GONE);
            mFreeLoginout.setVisibility(View.VISIBLE);
            mUserName.setText(UserSession.user.nick_Name);
        } else {
            Glide.with(this).load(R.drawable.icon_user_empty).into(mIcHeadImage);
            Glide.with(this).load(R.drawable.icon_user_empty).into(mIc_nav_head_image);
            mUserName.setText(getResources().getString(R.string.nav_header_main_welcome));
            mTxtNoAuth.setVisibility(View.VISIBLE);
            mTxtAuth.setVisibility(View.GONE);
            mRegisterLayout.setVisibility(View.VISIBLE);
            mFreeLoginout.setVisibility(View.GONE);
            mTxtNoAuth.setVisibility(View.VISIBLE);
            mTxtAuth.setVisibility(View.GONE);
        }

        // The badge count is the size of MessageStore's unread list, e.g. 3 unread messages give a
        // badge of 3.
        List mUnread = MessageStore.getUnread(this);
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeView.setTargetView(more_msg_layout);
            badgeView.setBackground(10, Color.RED);
            badgeView.setBadgeMargin(1, 6, 10, 1);
        }
        badgeView.setBadgeCount(mUnread.size());
        KLog.d(tag, "未读" + mUnread.size());

    }

    /**
     * Last picked check-in and leave labels, both in MM-dd form.
     */
    private String checkInText;
    private String leaveText;
    /**
     * True while the picker is open for check-in and false for leave; each row tap sets it before
     * show().
     */
    private boolean isPickingCheckIn;

    /**
     * Builds one dialog picker that shows only month and day: of the six flags for year, month,
     * day, hour, minute and second, only month and day are true.
     */
    private void initTimePicker() {
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Every rejected pick returns before dismiss(), so the picker stays open for
                // another try.
                if (isPickingCheckIn) {

                    // A check-in earlier than now is rejected, and the picker keeps its state
                    // because the method returns before timePicker.dismiss().
                    if (DateUtils.getNow().getTimeInMillis() > date.getTime()) {
                        ToastUtils.showShort("入住时间不能小于当前时间");
                        return;
                    }
                    // checkInDate is what later leave picks are validated against.
                    checkInDate = date;
                    checkInText = formatDate(date);

                    // The search keeps the full yyyy-MM-dd date while the label shows only MM-dd.
                    searchFactor.checkInDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    mLodgingTimeText.setText(checkInText);
                    // A new check-in always replaces the leave date with DateUtils.getNextDay of
                    // it, discarding any earlier leave choice.
                    setLeaveDate(DateUtils.getNextDay(checkInDate));
                } else {
                    // With no check-in picked yet, the default check-in date is used for the
                    // comparison.
                    if (checkInDate == null) {
                        checkInDate = DateUtils.getCheckInDate();
                    }
                    // Leave must be later than check-in and on another calendar day: with check-in
                    // 05-10 14:00, a leave of 05-10 09:00 fails this test and 05-10 20:00 fails
                    // the same-day test below.
                    if (checkInDate.getTime() > date.getTime()) {
                        ToastUtils.showShort("离开时间必须大于入住时间");
                        return;
                    }
                    if (isSameDay(checkInDate, date)) {
                        ToastUtils.showShort("离开时间必须大于入住时间");
                        return;
                    }
                    setLeaveDate(date);
                }
                timePicker.dismiss();
            }

            // Keeps leaveDate, its MM-dd label and the yyyy-MM-dd search value in step.
            private void setLeaveDate(Date date) {
                leaveDate = date;
                leaveText = formatDate(date);
                searchFactor.leaveDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                mLeaveTimeText.setText(leaveText);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{false, true, true, false, false, false})
                .isDialog(true).build();

        Dialog mDialog = timePicker.getDialog();
        // Only when the picker has a dialog are its container and window changed: full width with
        // no side margins, anchored to the bottom and using the slide animation.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Labels carry month and day only, e.g. 5 March gives "03-05"; the year is dropped.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return new SimpleDateFormat("MM-dd").format(date);
    }

    /**
     * Compares year, month and day of month in the default time zone and ignores time of day.
     */
    private boolean isSameDay(Date day1, Date day2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(day1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(day2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 点击事件处理.
     *
     * @param v 按钮
     */
    public void onClick_nav(View v) {
        // Dispatches every clickable view on the screen by id; entries that need an account check
        // UserSession.getToken() and go to the login screen when it is empty.
        switch (v.getId()) {
            case R.id.city_location_select:
                // cityPickMode stays true until a city is picked.
                cityPickMode = true;
                com.zaaach.citypicker.model.LocatedCity locatedCity = null;

                // The picker's located city is the last known location, or a placeholder while
                // there is no fix; startLocationOnce asks for a new fix either way.
                if (UserSession.location != null) {
                    locatedCity = new com.zaaach.citypicker.model.LocatedCity(
                            UserSession.location.getCity(),
                            UserSession.location.getProvince(),
                            "");
                } else {
                    locatedCity = new com.zaaach.citypicker.model.LocatedCity("定位中", "", "");
                }
                startLocationOnce();
                List<com.zaaach.citypicker.model.HotCity> hotCities = new ArrayList<>();
                hotCities.add(new com.zaaach.citypicker.model.HotCity("贵阳", "贵州", ""));
                hotCities.add(new com.zaaach.citypicker.model.HotCity("南宁", "广西", ""));
                hotCities.add(new com.zaaach.citypicker.model.HotCity("深圳", "广东", ""));
                com.zaaach.citypicker.CityPicker.getInstance().setFragmentManager(getSupportFragmentManager()).enableAnimation(true).setLocatedCity(locatedCity).setHotCities(hotCities).setOnPickListener(new com.zaaach.citypicker.adapter.OnPickListener() {
                    @Override
                    public void onPick(int position, com.zaaach.citypicker.model.City data) {
                        // A picked city is passed to searchAddress by name; a null pick only
                        // clears cityPickMode.
                        cityPickMode = false;
                        if (data != null) {
                            searchAddress(data.getName());
                        }
                    }

                    @Override
                    public void onLocate() {
                        //do nothing
                    }
                }).show();
                break;
            case R.id.leave_time_layout:
                // Each opening starts the picker at the default leave date, not at the last one
                // picked.
                isPickingCheckIn = false;
                //重置以防意外
                Calendar leaveCal = Calendar.getInstance();
                leaveCal.setTime(DateUtils.getLeaveDate());
                timePicker.setDate(leaveCal);
                timePicker.show();
                break;
            case R.id.lodging_address_linearLayout:
                // Request code 272 is matched in onActivityResult to read the chosen point of
                // interest.
                navigateForResult(PoiSearchActivity.class, 272);
                break;
            case R.id.lodging_time_layout:
                // Each opening starts the picker at the default check-in date.
                isPickingCheckIn = true;
                //重置以防意外
                Calendar checkInCal = Calendar.getInstance();
                checkInCal.setTime(DateUtils.getCheckInDate());
                timePicker.setDate(checkInCal);
                timePicker.show();
                break;
            case R.id.ic_head_image:
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.login:
                navigateTo(LoginActivity.class);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.free_register:
                navigateForResult(RegisterActivity.class, 1);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.more_msg:
                navigateTo(PushMsgActivity.class);
                break;
            case R.id.nav_message_linearLayout:
                navigateTo(PushMsgActivity.class);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.free_loginout:
                // Once isLogoutTips has been stored as true, logout runs with no dialog; otherwise
                // ViewDialogFragment is shown, and onConfirm is this activity's handler for its
                // listener.
                if (SPUtils.getInstance().getBoolean("isLogoutTips")) {
                    logout();
                } else {
                    ViewDialogFragment mViewDialogFragment = new ViewDialogFragment();
                    mViewDialogFragment.showDialog(getSupportFragmentManager());
                }
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.ic_nav_head_image:
                // Without a token the drawer stays open behind the login screen, as with the other
                // token checks below.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    navigateTo(LoginActivity.class);
                } else {
                    navigateTo(PesonalInfoActivity.class);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.nav_personinfo_linearLayout:
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    navigateTo(LoginActivity.class);
                } else {
                    navigateTo(UserCenterActivity.class);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.nav_real_name_linearLayout:
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    navigateTo(LoginActivity.class);
                } else {
                    navigateTo(AuthActivity.class);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.nav_order_linearLayout:
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    navigateTo(LoginActivity.class);
                    return;
                } else {
                    navigateTo(MyOrderActivity.class);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            //转向设置窗口
            case R.id.nav_setting_ll:
                navigateTo(SettingActivity.class);
                drawer.closeDrawer(GravityCompat.START);
                break;
            //分享弹窗
            case R.id.nav_redpacket_ll:
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    navigateTo(LoginActivity.class);
                    return;
                } else {
                    // Only a user with a token reaches the share fetch.
                    fetchShareUrl();
                }
                break;
        }
    }

    //登出
    private void logout() {
        // Clears the session in memory and in both preference stores: saved credentials, last
        // phone and password, user id 0, empty token and isLogin false. With user_sp empty,
        // quietLogin finds nothing to retry. The drawer is then redrawn as logged out.
        UserSession.user = null;
        SPUtils.getInstance().put("user_sp", "");
        SessionFlags.lastPhone = "";
        SessionFlags.lastPassword = "";
        SpUtils.putInt(context, "user_Id", 0);
        SpUtils.putString(context, "token", "");
        SpUtils.putBoolean(context, "isLogin", false);
        refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings screen (22) gives no result intent; only the POI result needs one.
        if (data == null && requestCode != 22) {
            return;
        }
        // Result 272 carries "lat,lng,name" in PoiItem; e.g. "26.5,106.7,Name" moves the marker to
        // latitude 26.5 and longitude 106.7, shows Name, and stores X as the longitude and Y as
        // the latitude.
        if (requestCode == 272) {
            String poiCoor = data.getStringExtra("PoiItem");
            if (TextUtils.isEmpty(poiCoor)) {
                return;
            }
            String[] poiCoors = poiCoor.split(",");
            LatLng targetLatLng = new LatLng(Double.parseDouble(poiCoors[0]), Double.parseDouble(poiCoors[1]));
            updateMarker(targetLatLng);
            mLodgingAddressText.setText(poiCoors[2]);
            searchFactor.detailPositionX = targetLatLng.longitude;
            searchFactor.detailPositionY = targetLatLng.latitude;
        } else if (requestCode == 22) {
            // On return from request 22 the GPS state is checked again and a location is
            // requested.
            checkGpsAndLocate();
        }
    }


    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                ToastHelper.getInstance().show(this, "再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                super.onBackPressed();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each activity lifecycle call forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Besides pausing the map, deactivate is called on every pause.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Matches the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onConfirm(String isTips, String password) {
        SPUtils.getInstance().put("isLogoutTips", Boolean.valueOf(isTips).booleanValue());
        logout();
    }

    /**
     * 分享相关
     */
    private Dialog shareDialog;
    /**
     * Set by fetchShareUrl to the returned data plus "/" and the user id, e.g. data "base" and id
     * 12 give "base/12"; both WeChat buttons send it.
     */
    private String shareUrl;

    /**
     * Fetches the share base for the stored user id and opens the share sheet on success; a null
     * model still opens the sheet, with shareUrl left as it was.
     */
    public void fetchShareUrl() {
        final int userId = SpUtils.getInt(context, "user_Id");
        if (!TextUtils.isEmpty("" + userId)) {
            MeDao.getShareInfo(userId, new ApiCallback<ShareModel>() {
                @Override
                public void onSuccess(ShareModel mShareModel) {
                    if (mShareModel != null) shareUrl = mShareModel.data + "/" + userId;
                    showShareDialog();
                }

                @Override
                public void onFailure(String t) {
                    Log.i(tag, "initData() ---> MeDao.getShareUrl() ---> onErro(String t) t=" + t);
                    ToastUtils.showShort("分享地址  失败：" + t);
                }
            });
        } else navigateTo(LoginActivity.class);
    }

    /**
     * Builds a new bottom sheet on each call with five targets: the two WeChat entries share a
     * page with fixed title, text, shareUrl and the launcher icon, and the other three only show a
     * toast.
     */
    protected void showShareDialog() {
        shareDialog = new Dialog(MainActivity.this, R.style.BottomDialog);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.share_bottom_layout, null);
        LinearLayout wxhaoyou_layout = inflate.findViewById(R.id.wxhaoyou_layout);
        LinearLayout wxpyq_layout = inflate.findViewById(R.id.wxpyq_layout);
        LinearLayout xlwb_layout = inflate.findViewById(R.id.xlwb_layout);
        LinearLayout qqhaoyou_layout = inflate.findViewById(R.id.qqhaoyou_layout);
        LinearLayout qqkj_layout = inflate.findViewById(R.id.qqkj_layout);
        wxhaoyou_layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setShareType(4);
                sp.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sp.setTitle("真朋友好物共享—未来酒店");
                // The dialog opens once the fetch has stored shareUrl.
                sp.setUrl(shareUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                // Share results arrive through this listener; for friends an error is logged and
                // shown in a toast, while for moments below it is only logged.
                Platform mWxPlatform = ShareSDK.getPlatform(Wechat.NAME);
                mWxPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        KLog.d("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        KLog.d(throwable.getMessage());
                        ToastUtils.showShort("" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        KLog.d("onCancel");
                    }
                });
                mWxPlatform.share(sp); // 执行图文分享
            }
        });

        wxpyq_layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                sp.setShareType(4);
                sp.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sp.setTitle("真朋友好物共享—未来酒店");
                sp.setUrl(shareUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                Platform mPyqPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                mPyqPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        KLog.d("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        KLog.d(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        KLog.d("onCancel");
                    }
                });
                mPyqPlatform.share(sp); // 执行图文分享
            }
        });

        xlwb_layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });

        qqhaoyou_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });

        qqkj_layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });
        shareDialog.setContentView(inflate);
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The sheet spans the screen width and takes its content's natural height; measure(0, 0)
        // passes UNSPECIFIED specs, so the layout reports the size it wants.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        inflate.measure(0, 0);
        lp.height = inflate.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        shareDialog.show();
    }
}
