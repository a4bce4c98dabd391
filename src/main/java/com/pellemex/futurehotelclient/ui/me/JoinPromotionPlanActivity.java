/*
 * Shows the promotion-plan screen: two counts passed in the starting intent fill text views, and
 * the buttons go back, open other screens, or start a share. A share needs a login token, then a
 * stored user_Id other than 0. MeDao.getShareInfo then fetches the link into shareUrl, and only
 * after that is the bottom share dialog built and shown. In that dialog the two WeChat entries
 * share a web page through ShareSDK using shareUrl, and the other three entries only show a toast.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.jaeger.library.StatusBarUtil;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.account.ReflectActivity;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.util.HashMap;

public class JoinPromotionPlanActivity extends LazyBaseFActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView generateImage;
    private TextView recommendRecord, recommendFriends, checkDetails, friendsNetwork, totalBonds;
    /**
     * Link used by both WeChat shares. It stays null until a getShareInfo call succeeds, and each
     * later success overwrites it.
     */
    private String shareUrl;
    /**
     * Replaced by a new Dialog on every showShareDialog call.
     */
    private Dialog shareDialog;
    @Override
    protected void initViews() {
        hideAppBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cambridge_40578B), 0);
        backButton = findViewById(R.id.iv_back);
        generateImage = findViewById(R.id.tv_generate_image);
        recommendFriends = findViewById(R.id.tv_recommend_friends);
        recommendRecord = findViewById(R.id.tv_recommend_record);
        recommendFriends = findViewById(R.id.tv_recommend_friends);
        checkDetails = findViewById(R.id.tv_check_details);
        friendsNetwork = findViewById(R.id.tv_friends_network);
        totalBonds = findViewById(R.id.tv_total_bonds);

        // Both extras are strings; when either is null or empty, its view keeps the layout's text.
        String totalMemberNum = getIntent().getStringExtra("totalMemberNum");
        String totalMoney = getIntent().getStringExtra("totalMoney");
        if (!StringUtils.isEmpty(totalMemberNum)){
            friendsNetwork.setText(totalMemberNum+"");
        }
        if (!StringUtils.isEmpty(totalMoney)){
            totalBonds.setText(totalMoney+"");
        }
        // friendsNetwork and totalBonds get no listener and only display values.
        backButton.setOnClickListener(this);
        generateImage.setOnClickListener(this);
        recommendFriends.setOnClickListener(this);
        recommendRecord.setOnClickListener(this);
        checkDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_generate_image:
                openActivity(SharePostersActivity.class);
                break;
            case R.id.tv_recommend_friends:
                // Without a token the user is sent to login and no share link is requested.
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    openActivity(LoginActivity.class);
                    return ;
                }
                // The share URL request is asynchronous; the dialog opens once it succeeds.
                initShareUrl();
                break;
            case R.id.tv_recommend_record:
                // The four extras are passed on unchanged from this activity's own intent; any
                // that were absent go on as null.
                String userImg = getIntent().getStringExtra("userImg");
                String nickName = getIntent().getStringExtra("nickName");
                String totalMemberNum = getIntent().getStringExtra("totalMemberNum");
                String totalFansNum = getIntent().getStringExtra("totalFansNum");
                Intent intent = new Intent(this, FriendshipNetworkActivity.class);
                intent.putExtra("userImg", userImg);
                intent.putExtra("nickName", nickName);
                intent.putExtra("totalMemberNum", totalMemberNum);
                intent.putExtra("totalFansNum", totalFansNum);
                startActivity(intent);
                break;
            case R.id.tv_check_details:
                openActivity(ReflectActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * 初始化分享地址
     */
    public void initShareUrl() {
        // Reads the stored user_Id. A value of 0 sends the user to login instead of making a
        // request, separate from the token check in onClick.
        int userId = com.pellemex.base.utils.SpUtils.getInt(context, "user_Id");
        if (userId != 0) {
            MeDao.getShareInfo(userId, new ApiCallback<ShareModel>() {
                @Override
                public void onSuccess(ShareModel model) {
                    // A null model leaves shareUrl unchanged and opens no dialog.
                    if (model != null) {
                        shareUrl = model.data;
                        showShareDialog();
                    }
                }

                @Override
                public void onFailure(String t) {
                    // A failure leaves shareUrl as it was, shows the error text in a toast, and
                    // opens no dialog.
                    Log.i(tag, "initData() ---> MeDao.getShareUrl() ---> onErro(String t) t=" + t);
                    ToastUtils.showShort("分享地址  失败：" + t);
                }
            });
        } else {
            openActivity(LoginActivity.class);
        }
    }
    /**
     * 底部分享弹窗
     */
    protected void showShareDialog() {
        // Builds the dialog afresh from share_bottom_layout and wires five entries. It then sizes
        // the window to the screen width and the content's measured height.
        shareDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.share_bottom_layout, null);
        LinearLayout wx_hy_ll = contentView.findViewById(R.id.wxhaoyou_layout);
        LinearLayout wx_pyq_layout = contentView.findViewById(R.id.wxpyq_layout);
        LinearLayout share_xlwb_layout = contentView.findViewById(R.id.xlwb_layout);
        LinearLayout share_qqhaoyou_layout = contentView.findViewById(R.id.qqhaoyou_layout);
        LinearLayout share_qqkj_layout = contentView.findViewById(R.id.qqkj_layout);

        wx_hy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds new parameters: a web page with fixed text and title, the
                // launcher icon as image, and shareUrl as it stands at tap time.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sp.setTitle("真朋友好物共享—星途旅居");
                sp.setUrl(shareUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                // Success and cancel are only logged; an error is logged and also shown in a
                // toast.
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        KLog.d("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        KLog.d(throwable.getMessage());
                        ToastUtils.showShort(throwable.getMessage() + "");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        KLog.d("onCancel");
                    }
                });
                plat.share(sp);
            }
        });

        wx_pyq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sp.setTitle("真朋友好物共享—星途旅居");
                sp.setUrl(shareUrl);
                sp.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                // Same parameters as the friend share, sent to WeChat Moments. Errors here are
                // only passed to KLog.d, with no toast.
                Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                plat.setPlatformActionListener(new PlatformActionListener() {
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
                plat.share(sp);
            }
        });

        // This entry and the two after it share nothing and only show a toast.
        share_xlwb_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });

        share_qqhaoyou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });

        share_qqkj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("此功能正在开发中！");
            }
        });
        shareDialog.setContentView(contentView);
        Window dialogWindow = shareDialog.getWindow();
        // Bottom gravity with x and y of 0 keeps the dialog against the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) gives UNSPECIFIED for both dimensions, so the layout's natural height
        // becomes the window height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        shareDialog.show();
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initData() {
        // Only logs, but it still needs UserSession.user to be set, or reading user_Id throws.
        Log.i(tag, "initData() Constant.sUserModel.user_Id=" + UserSession.user.user_Id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_promotion_plan;
    }
}
