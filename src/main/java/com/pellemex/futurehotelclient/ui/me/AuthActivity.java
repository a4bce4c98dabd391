/*
 * Runs identity verification as a two-step photo flow. If the session user already has a card
 * value, the masked name and card are shown. Otherwise the user picks a front photo, confirms,
 * then picks a back photo and submits. isFrontSide decides which path and ImageView onPhotoPath
 * fills, and whether going back leaves the screen or returns to the front step.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.pellemex.base.MaskUtils;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.ui.base.LazyBasePhotoActivity;
import com.pellemex.futurehotelclient.util.DateFormatter;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class AuthActivity extends LazyBasePhotoActivity {

    @BindView(R.id.free_confirm_back_btn)
    Button mFree_confirm_back_btn;
    @BindView(R.id.free_confirm_btn)
    Button mFreeConfirmBtn;

    @BindView(R.id.img_sfz)
    ImageView mImgSfz;
    @BindView(R.id.img_back_sfz)
    ImageView mImg_back_sfz;
    @BindView(R.id.txt_select_img)
    TextView mTxtSelectImg;
    @BindView(R.id.txt_backselect_img)
    TextView mTxt_backselect_img;

    @BindView(R.id.ly_auth_erro)
    LinearLayout mLyAuthErro;
    @BindView(R.id.ly_auth_s)
    LinearLayout mLyAuthS;
    @BindView(R.id.user_need_upload)
    LinearLayout mUserNeedUpload;
    @BindView(R.id.user_need_back_upload)
    LinearLayout mUser_need_back_upload;
    /**
     * Local paths received through onPhotoPath. Each is overwritten by a later pick for the same
     * side, and neither is cleared when stepping back.
     */
    private String frontImagePath;
    private String backImagePath;

    @BindView(R.id.txt_username)
    TextView mTxtUsername;
    @BindView(R.id.user_id)
    TextView mUserId;
    /**
     * True on the front-photo step and false on the back-photo step. Only the confirm button sets
     * it false, once a front photo exists; going back or a successful upload sets it true again.
     */
    private boolean isFrontSide = true;


    @Override
    protected void initPhotoData() {

    }

    @Override
    protected void initContentViews() {
        setTitleText("实名认证");
        // Set before any pick, so the inherited photo flow runs with cropping off for both sides.
        cropEnabled = false;

        // Requires UserSession.user to be non-null. An empty or null card shows the upload panel
        // and hides the result panel.
        if (TextUtils.isEmpty(UserSession.user.card)) {
            mUserNeedUpload.setVisibility(View.VISIBLE);
            mLyAuthS.setVisibility(View.GONE);
        } else {
            mTxtUsername.setText(MaskUtils.maskName(UserSession.user.user_Name));
            mUserId.setText(MaskUtils.maskCard(UserSession.user.card));
            mLyAuthS.setVisibility(View.VISIBLE);
            mUserNeedUpload.setVisibility(View.GONE);

        }

        // Toolbar navigation and the back key both go through goBackOrFinish, so on the back-photo
        // step either one returns to the front step instead of closing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    private void goBackOrFinish() {
        if (isFrontSide) {
            finish();
        } else {
            isFrontSide = true;
            mUserNeedUpload.setVisibility(View.VISIBLE);
            mUser_need_back_upload.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initToolbar() {

    }

    @Override
    public String onPhotoPath(String path) {
        // Both select links open the same pick dialog. Which field and ImageView receive the path
        // depends only on isFrontSide when the photo arrives.
        if (isFrontSide) {
            frontImagePath = path;
            Glide.with(this)
                    .load(frontImagePath)
                    .into(mImgSfz);
        } else {
            backImagePath = path;
            Glide.with(this)
                    .load(backImagePath)
                    .into(mImg_back_sfz);
        }

        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_auth;
    }

    @OnClick({R.id.txt_select_img, R.id.free_confirm_back_btn, R.id.free_confirm_btn, R.id.txt_backselect_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.free_confirm_back_btn:
                // A back photo is required before the verification is sent.
                if (TextUtils.isEmpty(backImagePath)) {
                    ToastUtils.showShort("还没有选择反面身份证");
                    break;
                }
                // Only user_Id is set on the model. Both photo paths are passed through
                // DateFormatter.encodeImage with it.
                final UserModel.DataModel model = new UserModel.DataModel();
                model.user_Id = UserSession.user.user_Id;
                final String json = new GsonBuilder().create().toJson(model);
                showLoadingDialog();
                // The front path is not checked here; free_confirm_btn required it before the back
                // step could be reached.
                UserApi.verifyIdentity(json, DateFormatter.encodeImage(frontImagePath),
                        DateFormatter.encodeImage(backImagePath), new ApiCallback<UserModel>() {
                            @Override
                            public void onSuccess(UserModel result) {
                                // Success resets to the front step and replaces the upload panels
                                // with the result panel, filled from the response's user_Name and
                                // card.
                                dismissLoadingDialog();
                                isFrontSide = true;
                                mLyAuthS.setVisibility(View.VISIBLE);
                                mUserNeedUpload.setVisibility(View.GONE);
                                mUser_need_back_upload.setVisibility(View.GONE);
                                mTxtUsername.setText(MaskUtils.maskName(result.data.user_Name));
                                mUserId.setText(MaskUtils.maskCard(result.data.card));
                                KLog.d("上传成功");
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure only the dialog closes. The screen stays on the back
                                // step with both paths kept, so the user can submit again.
                                dismissLoadingDialog();
                            }
                        });

                break;
            case R.id.txt_backselect_img:
                showPickDialog();

                break;
            case R.id.txt_select_img:
                showPickDialog();

                break;
            case R.id.free_confirm_btn:
                // Without a front photo a toast is shown and the step does not change.
                if (TextUtils.isEmpty(frontImagePath)) {
                    ToastUtils.showShort("还没有选择正面身份证");
                } else {
                    isFrontSide = false;
                    mUserNeedUpload.setVisibility(View.GONE);
                    mUser_need_back_upload.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
