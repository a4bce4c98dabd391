/*
 * Static wrappers for the wallet endpoints of the shared API service, covering the balance,
 * payment accounts and withdrawals. Each method sends UserSession.getToken() along with the given
 * userId and runs the request on the io scheduler, receiving it on the Android main thread. It
 * casts the result object to its model type and hands it unchanged to the caller's ApiCallback.
 * None of them changes UserSession or stored preferences. On failure each first shows a fixed
 * toast and then calls onFailure with the throwable's message, so callers need not show a second
 * toast for the same error.
 */
package com.pellemex.futurehotelclient.dao;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.model.BonusModel;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.model.RecoderModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.RxApiObserver;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state; calls are independent, and each result reaches only the callback passed with it.
 */
public class WalletApi {

    // 获取余额
    public static void getBonus(String userId, final ApiCallback<BonusModel> callback) {
        ApiFactory.getApiService().getBonus(UserSession.getToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BonusModel) o);
                    }

                    public void onSuccess(BonusModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The toast comes before onFailure, the reverse of the order UserApi uses.
                        ToastUtils.showShort("获取余额失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public static void getBoundAccounts(String userId, final ApiCallback<PaymentaccountsModel> callback) {
        // The account list model is handed over as the server sends it; nothing is filtered or
        // cached here.
        ApiFactory.getApiService().getPaymentAccounts(UserSession.getToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((PaymentaccountsModel) o);
                    }

                    public void onSuccess(PaymentaccountsModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtils.showShort("获取绑定账户失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public static void bindAccount(String userId, int type, String accountNumber, String unionId, String openId, String verifyCode,
                                   final ApiCallback<DataModel> callback) {
        // type and the account fields are passed through as given, with no check here on which of
        // accountNumber, unionId or openId is filled.
        ApiFactory.getApiService().addPaymentAccount(UserSession.getToken(), userId, type,
                accountNumber, unionId, openId, verifyCode)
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
                        ToastUtils.showShort("绑定账户失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public static void withdraw(String userId, int type, String amount,
                                final ApiCallback<DataModel> callback) {
        // amount is sent as the given string with no parsing, range or sign check on the client,
        // so values such as "0" or "-5" reach the server unchanged.
        ApiFactory.getApiService().extractBonus(UserSession.getToken(), userId, type,
                amount)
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
                        ToastUtils.showShort("提现失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public static void getRecords(String userId, String pageInfo, final ApiCallback<RecoderModel> callback) {
        // pageInfo is forwarded as is; paging state lives with the caller, which must pass the
        // next page's value on each call.
        ApiFactory.getApiService().getWithdrawalRecords(UserSession.getToken(), userId, pageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((RecoderModel) o);
                    }

                    public void onSuccess(RecoderModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtils.showShort("提现失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    public static void unbindAccount(String userId, int type,
                                     final ApiCallback<DataModel> callback) {
        // The account to remove is named only by userId and type; no account number is sent.
        ApiFactory.getApiService().deletePaymentAccount(UserSession.getToken(), userId,
                type)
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
                        ToastUtils.showShort("解除绑定账户失败");
                        callback.onFailure(e.getMessage());
                    }
                });
    }
}
