/*
 * Lists reward tasks from MeDao, lets the user share an invite link to WeChat, and claims a task's
 * reward once the user comes back to this screen. Tapping an unfinished task stores its id in
 * taskId and sets pendingReward. If a login token exists, it then fetches the share link, and a
 * successful fetch opens the bottom share dialog. onResume sends the reward claim while
 * pendingReward is set and taskId is non-empty, and only a successful claim clears the flag. The
 * header controls open the poster screen or the rules screen, or start the same share flow without
 * queuing a reward.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.model.TaskInfoModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.customer.GradientSpan;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskCenterActivity extends LazyBaseFActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvGenerateImage, tvTask1, tvTask2, tvRecommendFriends;
    private RelativeLayout rlViewRules, rlTask1Rules, rlTask2Rules, rlCashBounds300Do, rlCashBounds3000Do;
    private RecyclerView rvTask;
    private QuickRecyclerAdapter taskAdapter;
    /**
     * Holds the latest task list from the server; the same list is handed to the adapter when it
     * is constructed.
     */
    private List<TaskInfoModel.DataBean> taskList = new ArrayList<>();
    /**
     * A new dialog is built on every showShareDialog call, and this field keeps only the newest
     * one.
     */
    private Dialog shareDialog;
    /**
     * shareUrl is filled by requestShareUrl before the dialog opens and read when a WeChat target
     * is tapped; taskId names the task whose reward onResume claims.
     */
    private String shareUrl, taskId;
    private TextView tvText1, tvText2;
    // 分享后回到页面时领取奖励
    private boolean pendingReward = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void initStartViews() {
    }

    @Override
    protected void initViews() {
        hideAppBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cambridge_40578B), 0); // 0 nTitleColor1  ：透明度
        //初始化组件
        ivBack = findViewById(R.id.iv_back);
        tvGenerateImage = findViewById(R.id.tv_generate_image);
        tvTask1 = findViewById(R.id.tv_task1);
        tvTask2 = findViewById(R.id.tv_task2);
        tvRecommendFriends = findViewById(R.id.tv_recommend_friends);

        rlViewRules = findViewById(R.id.rl_view_rules);
        rlTask1Rules = findViewById(R.id.rl_task1_rules);
        rlTask2Rules = findViewById(R.id.rl_task2_rules);
        rlCashBounds300Do = findViewById(R.id.ll_cash_bounds_300_do);
        rlCashBounds3000Do = findViewById(R.id.ll_cash_bounds_3000_do);

        rvTask = findViewById(R.id.rv_task);
        rvTask.setLayoutManager(new LinearLayoutManager(this));

        tvText1 = findViewById(R.id.tv_text1);
        tvText2 = findViewById(R.id.tv_text2);
        // Both colors are opaque ARGB values; createColoredText spreads them across the whole
        // string.
        int gradientStartColor = Color.parseColor("#FFFDF1D9");// 渐变开始颜色
        int gradientEndColor = Color.parseColor("#FFDAB77F");   // 渐变结束颜色
        SpannableStringBuilder builder1 = createColoredText("真朋友 好物共享", gradientStartColor, gradientEndColor);
        tvText1.setText(builder1);
        SpannableStringBuilder builder2 = createColoredText("分享给好友", gradientStartColor, gradientEndColor);
        tvText2.setText(builder2);

        //设置监听
        ivBack.setOnClickListener(this);
        tvGenerateImage.setOnClickListener(this);
        tvRecommendFriends.setOnClickListener(this);

        rlViewRules.setOnClickListener(this);
        rlCashBounds300Do.setOnClickListener(this);
        rlCashBounds3000Do.setOnClickListener(this);
        rlTask1Rules.setOnClickListener(this);
        rlTask2Rules.setOnClickListener(this);

        // Each row binds one TaskInfoModel.DataBean; the anonymous listeners capture that item and
        // holder, so a tap acts on the task that was bound to the row.
        taskAdapter = new QuickRecyclerAdapter<TaskInfoModel.DataBean>(this, taskList, R.layout.item_list_task) {

            @Override
            protected void convertItem(final QuickRecyclerViewHolder holder, final TaskInfoModel.DataBean item, int position) {
                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 77 money=" + item.getMoney() + " 人数：" + item.getTarget());
                holder.setText(R.id.tv_task1, item.getMoney());
                holder.setText(R.id.tv_people_counts, item.getTarget());
                // isFinish is compared with the string "1"; any other value leaves the button text
                // unchanged.
                if (item.getIsFinish().equals("1")) {
                    holder.setText(R.id.tv_to_do, "已完成");
                }
                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 88");
                // These ids are looked up inside the row's own view, so they refer to the row's
                // button and rules link, not to the header views with the same ids in the activity
                // layout.
                holder.getView(R.id.ll_cash_bounds_300_do).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // taskId and pendingReward are set only for an unfinished task that has
                        // an id.
                        if (item.getIsFinish().equals("1")) {
                            ToastUtils.showShort("次任务已完成，请选择其他的。");
                            holder.setText(R.id.tv_to_do, "已完成");
                        } else {
                            taskId = item.getId();
                            if (!StringUtils.isEmpty(taskId)) {
                                // Set before the login check, so a claim is also sent when the
                                // user comes back from the login screen, whether or not a share
                                // has happened.
                                pendingReward = true;
                                if (TextUtils.isEmpty(UserSession.getToken())) {
                                    openActivity(LoginActivity.class);
                                } else {
                                    // The share URL request is asynchronous; the dialog opens
                                    // once it succeeds.
                                    requestShareUrl();
                                }
                            } else {
                                // An empty id leaves pendingReward as it was, so this row queues
                                // no claim.
                                ToastUtils.showShort("获取任务编号失败！");
                            }
                        }
                    }
                });
                holder.getView(R.id.rl_task1_rules).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ViewRulesActivity.class);
                    }
                });

            }
        };
        // The adapter is attached while the list is still empty; loadTaskList fills it when the
        // response arrives.
        rvTask.setAdapter(taskAdapter);
        loadTaskList();
    }

    /**
     * Fetches the tasks for the stored user id and replaces the shown rows; a null response, null
     * data or a failure is only logged, and the current rows stay.
     */
    private void loadTaskList() {
        int userId = SpUtils.getInt(context, "user_Id");
        Log.i(tag, "getTaskList() ---> 11");
        MeDao.getTaskList(userId, new ApiCallback<TaskInfoModel>() {
            @Override
            public void onSuccess(TaskInfoModel taskInfoModel) {
                Log.i(tag, "getTaskList() ---> 22");
                if (taskInfoModel != null) {
                    Log.i(tag, "getTaskList() ---> 33");
                    if (taskInfoModel.getData() != null) {
                        // Clearing before adding means a repeated load does not duplicate tasks.
                        taskList.clear();
                        Log.i(tag, "getTaskList() ---> 11");
                        taskList.addAll(taskInfoModel.getData());
                        Log.i(tag, "getTaskList() ---> taskList.size()=" + taskList.size());

                        // The adapter's own items are cleared as well, so addItems replaces the
                        // rows instead of appending to them.
                        if (taskAdapter.getItems() != null) {
                            taskAdapter.clearItems();
                        }

                        taskAdapter.addItems(taskList);
                    } else {
                        Log.i(tag, "getTaskList() ---> taskInfoModel.getData()==null");
                    }
                } else {
                    Log.i(tag, "getTaskList() ---> taskInfoModel==null");
                }
            }

            @Override
            public void onFailure(String e) {
                Log.i(tag, "getTaskList() ---> 获取任务列表出错：" + e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after WeChat or the login screen
        // closes; while a claim is pending, it is sent again on each return until one succeeds.
        if (pendingReward && !StringUtils.isEmpty(taskId)) {
            sendReward();
        }
    }

    /**
     * 领取奖励商品共享 完成任务
     */
    private void sendReward() {
        // Claims the reward for taskId; pendingReward is cleared only on success, so a failed
        // claim is retried on the next onResume.
        int userId = SpUtils.getInt(context, "user_Id");
        MeDao.getReward(userId, taskId, new ApiCallback<DataModel>() {
            @Override
            public void onSuccess(DataModel dataModel) {
                pendingReward = false;
                // The server's message is shown only when it is non-empty; taskId is kept, but
                // with the flag cleared, onResume does not send it again.
                if (!StringUtils.isEmpty(dataModel.message)) {
                    ToastUtils.showShort(dataModel.message);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure text from MeDao is appended to the toast, and pendingReward stays
                // set.
                ToastUtils.showShort("奖励 领取失败！" + msg);
            }
        });
    }

    /**
     * Wraps the whole text in one GradientSpan built from the two colors; SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted later at either end outside the span. For "分享给好友" the span covers
     * indices 0 to 5.
     */
    public static SpannableStringBuilder createColoredText(String text, int gradientStartColor, int gradientEndColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        GradientSpan gradientSpan = new GradientSpan(gradientStartColor, gradientEndColor);
        builder.setSpan(gradientSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void initData() {
        // Task data is loaded from initViews, so this hook only logs the current user id.
        Log.i(tag, "initData() Constant.sUserModel.user_Id=" + UserSession.user.user_Id);
    }

    @Override
    public void onClick(View v) {
        // Apart from navigation, only tv_recommend_friends starts a share, and it sets neither
        // taskId nor pendingReward, so a share from the header queues no reward.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_generate_image:
                openActivity(SharePostersActivity.class);
                break;
            case R.id.tv_recommend_friends:
                //获取分享地址
                if (TextUtils.isEmpty(UserSession.getToken())) {
                    openActivity(LoginActivity.class);
                } else {
                    requestShareUrl();
                }
                break;
            // All three rules entries open the same ViewRulesActivity and pass it no extra data.
            case R.id.rl_view_rules:
                openActivity(ViewRulesActivity.class);
                break;
            case R.id.rl_task1_rules:
                openActivity(ViewRulesActivity.class);
                break;
            case R.id.rl_task2_rules:
                openActivity(ViewRulesActivity.class);
                break;
        }
    }

    /*获取分享地址  */

    public void requestShareUrl() {
        final int userId = SpUtils.getInt(context, "user_Id");
        // A stored user id of 0 counts as not signed in and sends the user to the login screen
        // instead of calling the server.
        if (userId != 0) {
            MeDao.getShareInfo(userId, new ApiCallback<ShareModel>() {
                @Override
                public void onSuccess(ShareModel shareModel) {
                    // A null response opens no dialog; otherwise shareUrl is replaced before
                    // showShareDialog, so the WeChat targets use the newest link.
                    if (shareModel != null) {
                        shareUrl = shareModel.data; // 微信 分享地址
                        showShareDialog();
                    }

                }

                @Override
                public void onFailure(String t) {
                    Log.i(tag, "initData() ---> MeDao.getShareUrl() ---> onErro(String t) t=" + t);
                    // On failure shareUrl keeps any earlier value, and no dialog opens.
                    ToastUtils.showShort("分享地址  失败：" + t);
                }
            });
        } else {
            openActivity(LoginActivity.class);  // 到登录页面
        }
    }

    /**
     * 自定义弹出分享对话框
     */
    protected void showShareDialog() {
        // Built with the BottomDialog style around the share_bottom_layout view; each call makes a
        // fresh dialog and fresh listeners.
        shareDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.share_bottom_layout, null);
        LinearLayout wxhaoyou_layout = root.findViewById(R.id.wxhaoyou_layout);
        LinearLayout wxpyq_layout = root.findViewById(R.id.wxpyq_layout);
        LinearLayout xlwb_layout = root.findViewById(R.id.xlwb_layout);
        LinearLayout qqhaoyou_layout = root.findViewById(R.id.qqhaoyou_layout);
        LinearLayout qqkj_layout = root.findViewById(R.id.qqkj_layout);
        //微信分享好友
        wxhaoyou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web-page card: title, text, the fetched shareUrl as its link, and the app
                // launcher icon decoded as the thumbnail image.
                Platform.ShareParams sharePrams = new Platform.ShareParams();
                //设置分享的内容类型
                sharePrams.setShareType(Platform.SHARE_WEBPAGE);
                //设置内容和标题
                sharePrams.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sharePrams.setTitle("真朋友好物共享—未来酒店");
                //设置链接
                sharePrams.setUrl(shareUrl);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                sharePrams.setImageData(bitmap);
                //这里的Wechat.NAME是platform表示微信，里面值是cn.sharesdk.wechat.friends.Wechat
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // Results are only logged, except that an error in this friends target also shows
                // its message as a toast; a successful share does not claim the reward, which is
                // left to onResume.
                platform.setPlatformActionListener(new PlatformActionListener() {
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

                // Hands the params to ShareSDK; leaving for WeChat and coming back triggers
                // onResume, which is when a pending reward is claimed.
                platform.share(sharePrams);
            }
        });
        //微信分享朋友圈
        wxpyq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform.ShareParams sharePrams = new Platform.ShareParams();
                //设置分享的内容类型
                sharePrams.setShareType(Platform.SHARE_WEBPAGE);
                //设置内容和标题
                sharePrams.setText("酒店价格自己定，1秒下单，3秒入住，注册分享抢红包，最大红包3000元！");
                sharePrams.setTitle("真朋友好物共享—未来酒店");
                //设置链接
                sharePrams.setUrl(shareUrl);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                sharePrams.setImageData(bitmap);

                // Same card as the friends target, sent through the WeChat Moments platform; here
                // the error callback only logs.
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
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

                platform.share(sharePrams);
            }
        });
        //没有实现新浪微博、qq分享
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
        shareDialog.setContentView(root);
        Window dialogWindow = shareDialog.getWindow();
        // Anchors the dialog to the bottom of the screen, and the x and y offsets below are zero.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;

        // Full screen width in pixels, for example 1080 on a display 1080 pixels wide.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED mode, so the root reports
        // its natural content height, and that becomes the dialog height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        shareDialog.show();
    }

}
