/*
 * Plays a looping splash video, then requests storage and location permissions when playback
 * errors or the skip text is tapped. Granted permissions lead to goNext, which opens GuideActivity
 * until the guide flag is stored and MainActivity after that, passing along this activity's
 * extras. Denial shows a hint dialog that can send the user to system settings and checks again on
 * return. The activity also listens on EventBus from initView until onDestroy: a type 4 event
 * carrying openid and unionid runs an auth call and then a third-party login, and a type 5 event
 * goes straight to MainActivity.
 */
package com.pellemex.futurehotelclient.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;
import com.socks.library.KLog;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.MainActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.model.JPushMessage;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.base.BaseActivity;
import com.pellemex.futurehotelclient.ui.login.RegisterActivity;
import com.pellemex.futurehotelclient.ui.view.CustomVideoView;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.videoview)
    CustomVideoView mVideoView;
    @BindView(R.id.skip_text)
    TextView mSkipText;

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initVideo();
    }

    private void initVideo() {
        String uri = "android.resource://" + getPackageName();
        mVideoView.setVideoURI(Uri.parse(uri));
        // Because playback loops, a completion callback never comes, so only an error or the skip
        // tap moves on.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                KLog.d("");
                requestPermissions();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 下一步操作
     */
    private void goNext() {
        // A missing key reads as false, so the first launch goes to the guide.
        boolean isGuideNoFirst = SPUtils.getInstance().getBoolean("IS_GUID_NO_FIRST");

        if (!isGuideNoFirst) {
            navigateTo(GuideActivity.class, getIntent().getExtras());
            finish();
        } else {
            finish();
            navigateTo(MainActivity.class, getIntent().getExtras());
        }
    }

    /**
     * Explains why the permissions are needed: the positive button resumes the pending request,
     * and the negative button closes the splash screen.
     */
    private Rationale rationaleListener = new Rationale() {
        @Override
        public void showRationale(Context context, Object object, final RequestExecutor rationale) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(SplashActivity.this)
                    .setMessage(getString(R.string.splash_permission_ration));
            mMaterialDialog.setPositiveButton(
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            rationale.execute();
                        }
                    }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                    finish();
                }
            }).show();
        }
    };

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Both permission groups are requested in one go; onGranted fires only when all are
        // granted, and onDenied fires otherwise.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.LOCATION)
                .rationale(rationaleListener)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        goNext();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showPermissionHint();
                    }
                })
                .start();
    }

    /**
     * 显示没有获取权限的提示
     */
    private void showPermissionHint() {
        String message;
        // Picks the message by which group is still missing; if both are now held, it proceeds
        // with goNext instead of showing a dialog.
        if (!AndPermission.hasPermissions(this, Permission.Group.STORAGE)
                && !AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            message = getString(R.string.splash_apply_all_permisson);
        } else if (!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            message = getString(R.string.splash_apply_storage_permisson);
        } else if (!AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            message = getString(R.string.splash_apply_location_permisson);
        } else {
            goNext();
            return;
        }

        final MaterialDialog mMaterialDialog = new MaterialDialog(this).setMessage(message);
        mMaterialDialog.setPositiveButton(getString(R.string.common_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        // Opens the app's system settings page; on return, this method checks
                        // again, so the dialog repeats until both groups are granted or the user
                        // cancels.
                        AndPermission.with(SplashActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(
                                        new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                showPermissionHint();
                                            }
                                        })
                                .start();
                    }
                }).setNegativeButton(getString(R.string.common_cacel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                finish();
            }
        }).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String content = event.content;
        // Type 4 content must be JSON with "openid" and "unionid"; if either is missing, getString
        // throws, the trace is printed and the screen stays where it is.
        if (event.type == 4) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                final String openid = jsonObject.getString("openid");
                final String unionid = jsonObject.getString("unionid");
                final String extra_content = event.extra_content;
                // Login goes ahead only when the auth call returns the string "200" as data; any
                // other value opens registration instead.
                UserApi.submitAuth(extra_content, openid, "73", unionid, new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel model) {
                        if ("200".equals((String) model.data)) {
                            UserApi.loginWithThirdParty(extra_content, openid, "73", "", "", unionid, null, new ApiCallback<UserModel>() {
                                @Override
                                public void onSuccess(UserModel model) {
                                    finish();
                                    // Only the parsed push message is carried to MainActivity on
                                    // this path, not the rest of the extras.
                                    JPushMessage jPushMessage = getIntent().getParcelableExtra("JPushMessage");
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    if (jPushMessage != null) {
                                       intent.putExtra("JPushMessage",jPushMessage);
                                    }
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(String code) {
                                    finish();
                                    // A failed login still opens MainActivity, with all extras
                                    // passed on.
                                    navigateTo(MainActivity.class, getIntent().getExtras());
                                }
                            });
                        }else {
                            navigateTo(RegisterActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finish();
                        navigateTo(MainActivity.class, getIntent().getExtras());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == 5) {
            finish();
            navigateTo(MainActivity.class, getIntent().getExtras());
        }
    }

    @OnClick(R.id.skip_text)
    public void onViewClicked() {
        // Playback is stopped before permissions are asked, so the video's error listener cannot
        // start a second request.
        mVideoView.stopPlayback();
        requestPermissions();
    }
}
