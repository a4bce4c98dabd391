/*
 * Static wrappers around the account endpoints of the shared API service. Each method starts a
 * request on the io scheduler and receives the result on the Android main thread. It casts the
 * result object to its model type, updates the in-memory UserSession and the stored "user_sp"
 * preference where relevant, and then reports to the caller's ApiCallback; failures go to
 * onFailure with the throwable's message. "user_sp" is one comma-joined string of phone number,
 * password and a third field. The two login methods write it, and updatePassword and updatePhone
 * rewrite single parts of it, so a login must have stored it first: otherwise the split yields
 * fewer than three parts and indexing throws.
 */
package com.pellemex.futurehotelclient.dao;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.RxApiObserver;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state of its own; every session effect goes through the static UserSession and
 * SessionFlags.
 */
public class UserApi {

    // 帐号 密码登录
    public static void login(String phone,final String password, final ApiCallback<UserModel> callback) {
        // The JPush registration id is sent with the login; an empty id is only logged, and the
        // request still goes out with it.
        String registrationID = JPushInterface.getRegistrationID(AppContext.getInstance());
        if(!registrationID.isEmpty()){
            KLog.d("jPush初始化成功");
        }else{
            KLog.d("jpush初始化失败");
        }
        // Returns at once; the outcome arrives later on the main thread through callback, so
        // callers must not expect a logged-in session right after this call.
        ApiFactory.getApiService().loginByUserNum(phone, password,registrationID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The result object is cast to UserModel, and its data is then taken as
                        // the logged-in user.
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        // Saves phone, password and the fixed third field 72, joined by commas;
                        // readers split on commas and use exactly parts 0 to 2, so a comma inside
                        // the phone or password shifts the parts.
                        SPUtils.getInstance().put("user_sp", model.data.phone_Number + "," + password + ",72");
                        // The flag and the session user are set before callback.onSuccess, so the
                        // callback already sees the new session.
                        SessionFlags.quietLoginDone = true;
                        UserSession.user = model.data;
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The caller is told first; the message is then logged and shown as a
                        // toast.
                        callback.onFailure(e.getMessage());
                        LogUtils.e("登录失败:", e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    // 登录
    public static void loginWithThirdParty(String accessToken, final String openId, String type, String phoneNumber, final String password, String unionId, String verifyCode, final ApiCallback<UserModel> callback) {
        // Same registration-id handling as login: an empty id is logged but still sent.
        String registrationID = JPushInterface.getRegistrationID(AppContext.getInstance());
        if(!registrationID.isEmpty()){
            KLog.d("jPush初始化成功");
        }else{
            KLog.d("jpush初始化失败");
        }
        // Sends the provider token, openId, type, unionId and verifyCode together with phone and
        // password in a single request.
        ApiFactory.getApiService().loginOther(accessToken, openId, type, phoneNumber,password,registrationID,unionId, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        SessionFlags.quietLoginDone = true;
                        UserSession.user = model.data;
                        // Unlike login, the third part stores the server's login_Type, and the
                        // preference is written after the session user is set.
                        SPUtils.getInstance().put("user_sp", model.data.phone_Number + "," + password + "," + model.data.login_Type);
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // No toast on this path; the caller decides how to show the failure.
                        callback.onFailure(e.getMessage());
                        KLog.d("第三方登陆失败："+e.getMessage());
                    }
                });
    }

    // 修改密码
    public static void updatePassword(final String password, String userInfo, final ApiCallback<UserModel> callback) {
        // Reads UserSession.user.token directly, so a logged-in user must exist when this is
        // called, or it throws NullPointerException before any request is made; both verify-code
        // arguments are null for a password change.
        ApiFactory.getApiService().updateUserInfo(userInfo, UserSession.user.token, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        // Rewrites only the password part and keeps the phone and the third part,
                        // e.g. "a,old,72" with password "new" becomes "a,new,72"; the in-memory
                        // session user is not changed.
                        String[] sp = SPUtils.getInstance().getString("user_sp").split(",");
                        sp[1] = password;
                        SPUtils.getInstance().put("user_sp", sp[0] + "," + sp[1] + "," + sp[2]);
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("修改失败:", e.getMessage());
                    }
                });
    }

    public static void submitAuth(String accessToken, String openId, String type, String unionId, final ApiCallback<DataModel> callback) {
        // Sends the third-party credentials and passes the DataModel through unchanged; neither
        // the session nor the stored entry is touched.
        ApiFactory.getApiService().checkOtherUser(accessToken, openId, type, unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((DataModel) o);
                    }

                    public void onSuccess(DataModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("获取用户失败:", e.getMessage());
                    }
                });
    }

    // 修改手机号码
    public static void updatePhone(final String number, String userInfo, String oldVerifyCode, String verifyCode, final ApiCallback<UserModel> callback) {
        // Same token requirement as updatePassword; here the old and the new verify codes both go
        // to the same updateUserInfo endpoint.
        ApiFactory.getApiService().updateUserInfo(userInfo, UserSession.user.token, oldVerifyCode, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        String[] sp = SPUtils.getInstance().getString("user_sp").split(",");
                        // Replaces part 0 with the new number, e.g. "a,p,72" with number "b"
                        // becomes "b,p,72"; the password and the third part are kept.
                        sp[0] = number;
                        SPUtils.getInstance().put("user_sp", sp[0] + "," + sp[1] + "," + sp[2]);
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("修改失败:", e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    // 获取验证码
    public static void getVerifyCode(final String number, int type, final ApiCallback<PhoneCodeModel> callback) {
        // type becomes a string by concatenation, e.g. 2 becomes "2"; the token comes from
        // UserSession.getToken() rather than from the user field.
        ApiFactory.getApiService().sendCommSms(number, type+ "",UserSession.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((PhoneCodeModel) o);
                    }

                    public void onSuccess(PhoneCodeModel model) {
                        callback.onSuccess(model);
                        KLog.d("验证码已获取");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("验证码失败:", e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    // 上传
    public static void uploadHeadImage(String userInfo, String picture, final ApiCallback<UserModel> callback) {
        ApiFactory.getApiService().updateUserPicture(userInfo, UserSession.getToken(), picture)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        // The whole session user is replaced by the returned user, not only its
                        // picture.
                        UserSession.user = model.data;
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("上传失败:", e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    public static void verifyIdentity(String userInfo, String cardFace, String cardBack, final ApiCallback<UserModel> callback) {
        ApiFactory.getApiService().verifyIdCard(userInfo, UserSession.getToken(), cardFace, cardBack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((UserModel) o);
                    }

                    public void onSuccess(UserModel model) {
                        // Only card and user_Name are copied into the existing session user, so
                        // UserSession.user must still be set when the response arrives.
                        UserSession.user.card = model.data.card;
                        UserSession.user.user_Name = model.data.user_Name;
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        callback.onFailure(e.getMessage());
                        LogUtils.e("验证失败:", e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

}
