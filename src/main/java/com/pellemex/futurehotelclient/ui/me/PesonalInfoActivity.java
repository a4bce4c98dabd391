/*
 * A profile editing screen showing the signed-in user's photo, nickname, gender, a birth-date
 * picker and a masked phone number. Changes are saved when the title's right button is tapped.
 * Pickers and bottom dialogs only change what is on screen. The save handler reads the gender text
 * and nickname back from the views, adds the encoded photo if onPhotoPath stored one, and sends
 * them through UserApi.uploadHeadImage. The date picker is built once in initContentViews; the
 * gender and phone dialogs are built on first open and reused.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.socks.library.KLog;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.UserApi;
import com.pellemex.futurehotelclient.ui.base.LazyBasePhotoActivity;
import com.pellemex.futurehotelclient.ui.login.ChangePhActivity;
import com.pellemex.futurehotelclient.util.DateFormatter;
import com.pellemex.futurehotelclient.util.KeyboardUtil;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PesonalInfoActivity extends LazyBasePhotoActivity {


    @BindView(R.id.img_profile)
    CircleImageView mImgProfile;
    @BindView(R.id.et_nikename)
    EditText mEtNikename;
    @BindView(R.id.ly_profile)
    LinearLayout mLyProfile;
    @BindView(R.id.ly_nikename)
    LinearLayout mLyNikename;
    @BindView(R.id.txt_sex)
    TextView mTxtSex;
    @BindView(R.id.ly_sex)
    LinearLayout mLySex;
    @BindView(R.id.txt_birth)
    TextView mTxtBirth;
    @BindView(R.id.ly_borth)
    LinearLayout mLyBorth;
    @BindView(R.id.txt_phone)
    TextView mTxtPhone;
    @BindView(R.id.ly_phone)
    LinearLayout mLyPhone;

    /**
     * Built by initDatePicker, which initContentViews calls first, so later taps on the birth row
     * can show it.
     */
    private TimePickerView datePicker;
    /**
     * Set by initPhotoData; showPhoneDialog copies it into its dialog only when that dialog is
     * first built.
     */
    private String maskedPhone;
    /**
     * Null until a photo is picked; passed to the save request as it stands.
     */
    private String encodedImage;
    /**
     * Each dialog is created on first use and reused afterwards.
     */
    private Dialog sexDialog;
    private Dialog phoneDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pesonal_info;
    }

    @Override
    protected void initContentViews() {
        initDatePicker();

        setTitleText("编辑资料");
        setRightTitle("保存");
        // This shows the full number; initPhotoData writes the masked form into the same view.
        mTxtPhone.setText("" + UserSession.user.phone_Number);
        mEtNikename.setText(UserSession.user.nick_Name == null ? "" : UserSession.user.nick_Name);

        // An empty or missing gender shows as "保密", the same text as the wheel's third option, so
        // saving without a choice sends that text.
        if (TextUtils.isEmpty(UserSession.user.gender)){
            mTxtSex.setText("保密");
        }
        else {
            mTxtSex.setText("" + UserSession.user.gender);
        }

        Glide.with(this).load(UserSession.user.head_Url + "").into(mImgProfile);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden before the fields are read.
                showLoadingDialog();
                mEtNikename.clearFocus();
                KeyboardUtil.hideKeyboard(mEtNikename, PesonalInfoActivity.this);
                final String nickName = mEtNikename.getText().toString();
                final String sex = mTxtSex.getText().toString();

                UserModel.DataModel userModel = new UserModel.DataModel();
                userModel.user_Id = UserSession.user.user_Id;

                // Gender is sent as the displayed text: one of the wheel's three strings, or the
                // stored value.
                userModel.gender = sex;
                // an unchanged nickname is sent as empty
                userModel.nick_Name = nickName.equals(UserSession.user.nick_Name) ? "" : nickName;

                // A default Gson leaves null fields out of the JSON.
                String body = new GsonBuilder().create().toJson(userModel);
                // encodedImage stays null unless a photo was picked through onPhotoPath. The
                // loading dialog is dismissed on both success and error, but only success closes
                // the screen.
                UserApi.uploadHeadImage(body, encodedImage, new ApiCallback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel model) {
                        KLog.d("修改成功");
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initPhotoData() {
        // 处理手机号
        StringBuilder phoneBuilder = new StringBuilder();
        // Characters at indexes 3 to 6 become '*', so an 11-character "01234567890" shows as
        // "012****7890". A value of 3 characters or fewer is shown unchanged, and an empty one
        // gives an empty string.
        for (int i = 0; i < UserSession.user.phone_Number.length(); i++) {
            char ch = UserSession.user.phone_Number.charAt(i);
            if (i >= 3 && i <= 6) {
                phoneBuilder.append('*');
            } else {
                phoneBuilder.append(ch);
            }
        }

        maskedPhone = phoneBuilder.toString();
        mTxtPhone.setText(maskedPhone + "");

    }




    @Override
    public String onPhotoPath(String path) {
        // The picked file is encoded once here and held for the next save; the preview loads
        // straight from the path.
        encodedImage= DateFormatter.encodeImage(path);
        Glide.with(this).load(path).into(mImgProfile);
        return null;
    }


    private void initDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from 0, so the month argument 1 here and below is the second month
        // of the year.
        startDate.set(1938, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2000, 1, 1);

        // Builds the picker with a custom layout whose own finish and cancel views drive it. The
        // six type flags show the year, month and day wheels and hide hour, minute and second.
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the chosen day as a four-digit year, then month and day, joined by
                // hyphens.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mTxtBirth.setText(sdf.format(date));
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker call onTimeSelect with the wheel's
                                // date before it is hidden; Cancel only hides it.
                                datePicker.returnData();
                                datePicker.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false)
                .setDividerColor(Color.RED).build();
    }

    @OnClick({R.id.ly_borth, R.id.ly_phone, R.id.ly_nikename, R.id.ly_sex, R.id.ly_profile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_borth:
                datePicker.show();
                break;
            // The nickname row does nothing itself; the nickname is edited directly in its
            // EditText.
            case R.id.ly_nikename:
                break;
            case R.id.ly_phone:
                showPhoneDialog();

                break;
            case R.id.ly_profile:
                showPickDialog();
                break;
            case R.id.ly_sex:
                showSexDialog();
                break;
        }
    }

    private void showPhoneDialog() {
        // The dialog is built once; later calls only show it again, so its number is the masked
        // one current at first build.
        if (phoneDialog != null) {
            phoneDialog.show();
        } else {
            phoneDialog = new Dialog(this, R.style.BottomDialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).
                    inflate(R.layout.bottom_phone_dialog, null);
            TextView lockPhoneText = root.findViewById(R.id.txt_lock_phone);
            lockPhoneText.setText("" + maskedPhone);

            //初始化视图
            root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneDialog.dismiss();
                }
            });
            root.findViewById(R.id.btn_change_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ChangePhActivity and then closes the sheet.
                    navigateTo(ChangePhActivity.class);
                    phoneDialog.dismiss();
                }
            });
            //将布局设置给Dialog
            phoneDialog.setContentView(root);
            Window dialogWindow = phoneDialog.getWindow();
            // The window is pinned to the bottom and widened to the screen. measure(0, 0) passes
            // unspecified specs, so the height becomes the layout's natural height.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = getResources().getDisplayMetrics().widthPixels;
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();
            lp.alpha = 9f;
            dialogWindow.setAttributes(lp);
            phoneDialog.show();
        }
    }

    private void showSexDialog() {
        // Built on the first tap and reused, so the wheel keeps its last position between
        // openings.
        if (sexDialog != null) {
            sexDialog.show();
        } else {
            sexDialog = new Dialog(this, R.style.BottomDialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).
                    inflate(R.layout.bottom_sex_dialog, null);
            TextView tvCancel = root.findViewById(R.id.iv_cancel);
            TextView tvFinish =  (TextView) root.findViewById(R.id.tv_finish);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexDialog.dismiss();
                }
            });

            // The wheel's current index picks from this list, so its order must match the entries
            // the wheel shows.
            final List<String> sexes = new ArrayList<>();
            sexes.add("男");
            sexes.add("女");
            sexes.add("保密");

            final WheelView wheelView = root.findViewById(R.id.wheelview);
            // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping.
            wheelView.setCyclic(false);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedSex = sexes.get(wheelView.getCurrentItem());
                    mTxtSex.setText(selectedSex + "");
                    sexDialog.dismiss();
                }
            });

            wheelView.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(sexes));

            //将布局设置给Dialog
            sexDialog.setContentView(root);
            Window dialogWindow = sexDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = getResources().getDisplayMetrics().widthPixels;
            // Uses the same bottom-sheet sizing as the phone dialog.
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();
            lp.alpha = 9f;
            dialogWindow.setAttributes(lp);
            sexDialog.show();
        }
    }
}
