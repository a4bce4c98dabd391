/*
 * Shows the signed-in user's profile and promotion dashboard. initViews binds the layout's views
 * and routes their clicks to onClick. initData reads the saved user id and token, and if a token
 * is present makes one request. Its success callback fills the avatar, nickname, friend and fan
 * counts, bond total, ranking, percentile and membership state. The membership flag it sets
 * decides what the apply and promotion buttons do. The string values it caches in fields are
 * passed as intent extras to the friendship, fans and promotion screens; until a response succeeds
 * those fields stay null.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.UserCenterModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.customer.PromotionPlanDialog;
import com.pellemex.futurehotelclient.customer.PromotionPlanDialog.LoadingController;
import com.pellemex.futurehotelclient.customer.TestToolsDialog;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements LoadingController so that PromotionPlanDialog can report its loading state back
 * through setLoading.
 */
public class UserCenterActivity extends LazyBaseFActivity implements View.OnClickListener, LoadingController {

    private ImageView backButton;
    private CircleImageView userImage;
    private ImageView nickNameIcon;
    private TextView nickNameText;
    private TextView modifyUserInfoText, viewRulesText;
    private TextView ventureCapitalText;
    private TextView applyUseText;
    private TextView applyPromotionText;
    private TextView friendsNetworkText;
    private TextView totalFansText, totalBondsText;
    private TextView rankingNumberText;
    private TextView rankingDiText, rankingMingText;
    private TextView percentAgeText;
    private TextView withdrawDepositText;
    private TextView recommendFriendsText;
    private TextView recommendedHotelText;
    private LinearLayout friendsNetworkLayout, totalBondsLayout, rankingListLayout;
    private RelativeLayout taskCenterLayout, vouchersLayout, advertisingLinksLayout;
    private LinearLayout totalFansLayout;

    private int userId;
    /**
     * memberNum is the count of friends who are not fans, worked out as total count minus fan
     * count.
     */
    private int memberNum, fansCount;
    private String token;
    private boolean isVip;//会员标志：false,普通用户、true,vip用户

    /**
     * String copies of the response fields, kept so that onClick can forward them as extras; they
     * are null until onSuccess runs.
     */
    private String userImg, nickName, totalMemberNum, fansNum,
            earningMoney, totalCount, totalMoney, rank, percentage;
    private int totalCountInt;//总下线

    private void lazyLoad() {
    }

    /**
     * Only a true value triggers lazyLoad; false is ignored.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            lazyLoad();
        }
    }

    @Override
    protected void initViews() {
        setToolbarTitle("用户中心");
        hideAppBar();

        // Tints the status bar to the header's end colour; an alpha of 0 gives the solid colour
        // with no translucent overlay.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_user_center_end_color), 0);

        backButton = findViewById(R.id.iv_back);
        userImage = findViewById(R.id.x_user_img);
        nickNameIcon = findViewById(R.id.iv_nick_name);
        nickNameText = findViewById(R.id.tv_nick_name);
        modifyUserInfoText = findViewById(R.id.tv_modify_user_info);
        viewRulesText = findViewById(R.id.tv_view_rules);
        ventureCapitalText = findViewById(R.id.tv_venture_capital);
        applyUseText = findViewById(R.id.tv_apply_use);
        applyPromotionText = findViewById(R.id.tv_apply_promotion);
        friendsNetworkText = findViewById(R.id.tv_friends_network);
        totalFansText = findViewById(R.id.tv_total_fans);
        friendsNetworkLayout = findViewById(R.id.ll_friends_network);
        friendsNetworkLayout = findViewById(R.id.ll_friends_network);
        totalBondsText = findViewById(R.id.tv_total_bonds);
        totalBondsLayout = findViewById(R.id.ll_total_bonds);
        withdrawDepositText = findViewById(R.id.tv_withdraw_deposit);
        percentAgeText = findViewById(R.id.tv_percent_age);
        recommendFriendsText = findViewById(R.id.tv_recommend_friends);
        recommendedHotelText = findViewById(R.id.tv_recommended_hotel);
        rankingListLayout = findViewById(R.id.ll_ranking_list);
        rankingDiText = findViewById(R.id.tv_ranking_di);
        rankingNumberText = findViewById(R.id.tv_ranking_number);
        rankingMingText = findViewById(R.id.tv_ranking_ming);
        taskCenterLayout = findViewById(R.id.rl_task_center);
        vouchersLayout = findViewById(R.id.rl_vouchers);
        advertisingLinksLayout = findViewById(R.id.rl_advertising_links);
        totalFansLayout = findViewById(R.id.ll_total_fans);

        // Every view registered here is handled by onClick through a switch on view id. A new
        // clickable view needs both a listener here and a case there.
        backButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        modifyUserInfoText.setOnClickListener(this);
        viewRulesText.setOnClickListener(this);
        applyUseText.setOnClickListener(this);
        applyPromotionText.setOnClickListener(this);
        friendsNetworkLayout.setOnClickListener(this);
        totalBondsLayout.setOnClickListener(this);
        withdrawDepositText.setOnClickListener(this);
        recommendFriendsText.setOnClickListener(this);
        recommendedHotelText.setOnClickListener(this);
        rankingListLayout.setOnClickListener(this);
        taskCenterLayout.setOnClickListener(this);
        vouchersLayout.setOnClickListener(this);
        advertisingLinksLayout.setOnClickListener(this);
        totalFansLayout.setOnClickListener(this);

        PromotionPlanDialog dialog2 = new PromotionPlanDialog();
    }

    @Override
    protected void initData() {
        // The request sends only userId; the token serves just to decide whether the request runs
        // at all.
        userId = SpUtils.getInt(context, "user_Id");
        token = SpUtils.getString(context, "token");
        boolean isLogin = SpUtils.getBoolean(context, "isLogin", false);
        // With an empty token the method returns after the toast, so no request is made and isVip
        // stays false.
        if (StringUtils.isEmpty(token)){
            ToastUtils.showShort("token为空！");
            return;
        }

        loadUserCenterData();
    }

    private void loadUserCenterData() {
        // onSuccess fills the fields and views, while onFailure only logs, leaving every view as
        // it was.
        MeDao.getUserCenter(userId, new ApiCallback<UserCenterModel>() {
            @Override
            public void onSuccess(UserCenterModel model) {
                if (model != null) {
                    Log.i(tag, "initData() ---> MeDao.getUserCenterData() ---> onNext() userCenterModel != null");
                    userImg = model.getData().getUserHeadImg();
                    nickName = model.getData().getUserNickName();
                    earningMoney = model.getData().getEaringMoney();
                    // The counts are turned into strings by appending an empty string, so they can
                    // pass through the same emptiness checks as the other values.
                    totalCount = model.getData().getTotalcount() + "";
                    fansNum = model.getData().getFansNum() + "";
                    totalMoney = model.getData().getTotalmoney();
                    rank = model.getData().getRank();
                    percentage = model.getData().getPercentage();

                    // An empty avatar URL shows the bundled placeholder and leaves the saved
                    // preference as it is; only a non-empty URL is saved.
                    if (TextUtils.isEmpty(userImg)) {
                        Glide.with(context).load(R.drawable.icon_user_empty).into(userImage);
                    } else {
                        Glide.with(context).load(userImg).into(userImage);
                        SpUtils.putString(context, "userImg", userImg);//存储用户头像
                    }

                    // An empty nickname leaves both the text view and the saved nickname
                    // unchanged.
                    if (!StringUtils.isEmpty(nickName)) {
                        nickNameText.setText(nickName);
                        SpUtils.putString(context, "nickName", nickName);//存储用户昵称
                    }

                    //后台返回的totalCount话总会员数,是我的好友的总基数。(这里的好友包括粉丝和非粉丝两部分)
                    if (!StringUtils.isEmpty(totalCount) && !StringUtils.isEmpty(fansNum)) {
                        // Integer.parseInt throws NumberFormatException if either string is not
                        // numeric. For example, totalCount "25" and fansNum "10" give memberNum 15
                        // and totalMemberNum "15". With "10" and "10" the total is not greater
                        // than the fans, so the count becomes "0".
                        totalCountInt = Integer.parseInt(totalCount);
                        fansCount = Integer.parseInt(fansNum);
                        if (totalCountInt > 0 && fansCount >= 0 && totalCountInt > fansCount) {
                            memberNum = totalCountInt - fansCount;
                            if (memberNum < 0) {
                                memberNum = 0;
                            }
                            totalMemberNum = String.valueOf(memberNum);
                        } else {
                            memberNum = 0;

                            totalMemberNum = "0";
                        }
                    } else if (!StringUtils.isEmpty(fansNum)) {
                        totalFansText.setText(fansNum);

                        totalMemberNum = totalCount;
                    }

                    // Runs on every path, so the fan count is shown even when the branch above has
                    // already set it.
                    totalFansText.setText(fansNum);
                    friendsNetworkText.setText(totalMemberNum);


                    if (!StringUtils.isEmpty(totalMoney)) {
                        totalBondsText.setText(totalMoney);
                    }

                    if (!StringUtils.isEmpty(rank)) {
                        // Both "10000" and "0" mean the user has no rank. In that case the labels
                        // on either side of the number are hidden and a no-rank message is shown
                        // instead.
                        if (rank.equals("10000") || rank.equals("0")) {
                            rankingDiText.setVisibility(View.GONE);
                            rankingMingText.setVisibility(View.GONE);
                            rankingNumberText.setText("暂无排名");
                        } else if (rank.equals("1")) {
                            rankingDiText.setVisibility(View.VISIBLE);
                            rankingMingText.setVisibility(View.VISIBLE);
                            rankingNumberText.setText("1");
                        } else {
                            Log.i(tag, "排名：第" + rank + "名");
                            rankingDiText.setVisibility(View.VISIBLE);
                            rankingMingText.setVisibility(View.VISIBLE);
                            rankingNumberText.setText(rank + "");
                        }
                    } else {
                        // Only this empty-rank path turns the number grey; the other paths do not
                        // reset its colour.
                        rankingDiText.setVisibility(View.GONE);
                        rankingMingText.setVisibility(View.GONE);
                        rankingNumberText.setTextColor(getResources().getColor(R.color.text_fu_7f));
                        rankingNumberText.setText("暂无排名");
                    }

                    if (!StringUtils.isEmpty(percentage)) {
                        // "0" hides the percentile text. No path here makes it visible again, so
                        // it depends on the layout's initial visibility.
                        if (percentage.equals("0")) {
                            percentAgeText.setVisibility(View.GONE);
                        } else {
                            if (percentage.equals("100")) {
                                Log.i(tag, "超过全国" + 100 + "%的用户");
                                percentAgeText.setText("超过全国" + 100 + "%的用户");
                            } else {
                                // Any value other than "100" is read as a fraction and cut down to
                                // a whole percent. For example, "0.856" becomes 85.6 and then 85,
                                // while "100" is shown as-is because it is already a percent.
                                int percentInt = (int) (Double.parseDouble(percentage) * 100);
                                Log.i(tag, "超过全国" + percentInt + "%的用户");
                                percentAgeText.setText("超过全国" + percentInt + "%的用户");
                            }
                        }
                    } else {
                        percentAgeText.setVisibility(View.GONE);
                    }

                    // Only isVest "1" marks a member. A member's apply-to-use button is greyed and
                    // disabled, the promotion button reads "go promote", and the capital shows
                    // 599.00. Any other value makes the user a non-member.
                    if (!StringUtils.isEmpty(model.getData().getIsVest())) {
                        if (model.getData().getIsVest().equals("1")) {
                            isVip = true;
                            Glide.with(context).load(R.mipmap.icon_vip_gold).into(nickNameIcon);

                            applyUseText.setBackground(getResources().getDrawable(R.drawable.shape_round_button_gradient_gray));
                            applyUseText.setEnabled(false);
                            applyPromotionText.setText("去推广");

                            ventureCapitalText.setText("599.00");
                        } else {
                            isVip = false;
                            Glide.with(context).load(R.mipmap.icon_vip_gray).into(nickNameIcon);

                            applyUseText.setBackground(getResources().getDrawable(R.drawable.shape_round_button_gradient_blue));
                            applyPromotionText.setText("申请推广");

                            applyUseText.setEnabled(true);

                            ventureCapitalText.setText("0.00");
                        }
                    } else {
                        isVip = false;
                        Glide.with(context).load(R.mipmap.icon_vip_gray).into(nickNameIcon);
                        applyUseText.setBackground(getResources().getDrawable(R.drawable.shape_round_button_gradient_blue));
                        applyPromotionText.setText("申请推广");
                        applyUseText.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i(tag, "initData() ---> MeDao.getUserCenterData() ---> onErro(String t) t=" + message);
            }
        });
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Each case matches an id registered in initViews; the two avatar entry points and the two
        // promotion buttons share targets.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.x_user_img:
                this.openActivity(PesonalInfoActivity.class);
                break;
            case R.id.tv_modify_user_info:
                this.openActivity(PesonalInfoActivity.class);
                break;
            case R.id.tv_view_rules:
                this.openActivity(ViewRulesActivity.class);
                break;
            case R.id.tv_apply_use:
                // Non-members get the promotion plan dialog; for members the button is kept grey
                // and disabled.
                if (!isVip) {
                    //非会员用户申请使用,弹出广告计划
                    applyUseText.setBackground(getResources().getDrawable(R.drawable.shape_round_button_gradient_blue));
                    showPromotionPlanDialog();
                } else {
                    applyUseText.setBackground(getResources().getDrawable(R.drawable.shape_round_button_gradient_gray));
                    applyUseText.setEnabled(false);
                }
                break;
            case R.id.tv_apply_promotion:
            // The promote button and recommend-friends share this case. Members open the promotion
            // plan screen with the cached values, which are null if loading has not yet succeeded.
            case R.id.tv_recommend_friends:
                if (!isVip) {
                    //非会员用户申请推广,弹出广告计划
                    showPromotionPlanDialog();
                } else {
                    Intent intent2 = new Intent(UserCenterActivity.this, JoinPromotionPlanActivity.class);
                    intent2.putExtra("userImg", userImg);
                    intent2.putExtra("nickName", nickName);
                    intent2.putExtra("totalMemberNum", totalMemberNum);
                    intent2.putExtra("totalFansNum", fansNum);
                    intent2.putExtra("totalMoney", totalMoney);
                    startActivity(intent2);
                }


                break;
            case R.id.ll_friends_network:
                // fansNum is sent under the key "totalFansNum", and the receiving screens must
                // read these exact keys.
                Intent intent = new Intent(UserCenterActivity.this, FriendshipNetworkActivity.class);
                intent.putExtra("userImg", userImg);
                intent.putExtra("nickName", nickName);
                intent.putExtra("totalMemberNum", totalMemberNum);
                intent.putExtra("totalFansNum", fansNum);
                startActivity(intent);
                break;
            case R.id.ll_total_bonds:
                this.openActivity(AccountBalanceActivity.class);
                break;
            case R.id.tv_withdraw_deposit:
                this.openActivity(ReflectActivity.class);
                break;
            case R.id.tv_recommended_hotel:
                showTestToolsDialog();
                break;
            case R.id.ll_ranking_list:
                this.openActivity(RevenueRankingActivity.class);
                break;
            case R.id.rl_task_center:
                this.openActivity(TaskCenterActivity.class);
                break;
            // Advertising links and vouchers, like recommended hotel, open the test tools dialog.
            case R.id.rl_advertising_links:
            case R.id.rl_vouchers:
                showTestToolsDialog();
                break;
            case R.id.ll_total_fans:
                Intent intent1 = new Intent(UserCenterActivity.this, FansListActivity.class);
                intent1.putExtra("userImg", userImg);
                intent1.putExtra("nickName", nickName);
                intent1.putExtra("totalMemberNum", totalMemberNum);
                intent1.putExtra("totalFansNum", fansNum);
                startActivity(intent1);
                break;

        }
    }

    /**
     * Builds a new dialog on each call and passes this activity as its LoadingController, so the
     * dialog's loading state calls back into setLoading.
     */
    private void showPromotionPlanDialog() {
        PromotionPlanDialog dialog = new PromotionPlanDialog();
        dialog.setLoadingController(this);
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showTestToolsDialog() {
        TestToolsDialog dialog = new TestToolsDialog();
        dialog.show(getSupportFragmentManager(), "");
    }



    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initViews, because each looked-up view is
        // used without a null check.
        return R.layout.activity_user_center;
    }

    @Override
    protected void initStartViews() {

    }
}
