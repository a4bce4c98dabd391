/*
 * Wraps the user-centre, income, task, hotel, order, payment and account requests as static
 * methods, each of which fires one request and reports back through an ApiCallback. Every method
 * follows the same path: it gets a request from ApiFactory.getApiService(), passing the session
 * token from UserSession except in forgetPassword and register. It then subscribes on the io
 * scheduler, delivers on the Android main thread, casts the emitted object to the expected model
 * and calls onSuccess. Errors reach a Throwable consumer that logs, shows a toast, or both, then
 * calls onFailure with the message. getHotelToken writes UserSession.responseDate, and the two
 * order-submit methods read SessionFlags.hotelToken.
 */
package com.pellemex.futurehotelclient.dao;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.pellemex.base.model.CheckHotelModel;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.FansListModel;
import com.pellemex.base.model.HotelInfoModel;
import com.pellemex.base.model.HotelListModel;
import com.pellemex.base.model.IncomeDetailsModel;
import com.pellemex.base.model.IncomeStatisticsModel;
import com.pellemex.base.model.MemberListModel;
import com.pellemex.base.model.OrderInfo;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.model.OrderRoomInfoModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.RevenueRankingModel;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.model.TaskInfoModel;
import com.pellemex.base.model.UserCenterModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.model.WXModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.net.RxApiObserver;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every member is static, so callers use the class directly and no instance state exists. Nothing
 * is returned from any method, so a caller cannot cancel a request through this class and learns
 * the outcome only from its ApiCallback.
 */
public class MeDao {
    /**
     * Tag passed to android.util.Log in the methods that log. It is the only field, and it is read
     * from the anonymous observers as MeDao.TAG.
     */
    private static String TAG = "MeDao";

    /**
     * 获取用户中心数据
     */
    public static void getUserCenter(int userid, final ApiCallback<UserCenterModel> callback) {
        // UserSession.getToken() is evaluated here, on the caller's thread, when the request is
        // built. A token that changes afterwards does not affect this request.
        Observable<UserCenterModel> observable = ApiFactory.getApiService().getUserInvest(UserSession.getToken(), userid);
        // Runs on the calling thread before subscription, so it is logged even if the request
        // later fails.
        Log.i(TAG, "getUserCenterData() 111 userId=" + userid);
        // subscribeOn moves the subscription work to an io thread. observeOn posts the result and
        // any error back to the Android main thread, so onSuccess, onFailure and the toasts all
        // run on the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object arrives as Object and is cast here. If the service
                        // emits another type, the cast throws ClassCastException instead of
                        // reaching the callback.
                        onResult((UserCenterModel) o);
                    }


                    // This helper is declared only in this anonymous class and is not an override.
                    // It exists so onNext can hand over a typed model.
                    public void onResult(UserCenterModel model) {
                        Log.i(MeDao.TAG, "getUserCenterData() --->  onNext() 222");
                        // Runs on the main thread, because of the observeOn above.
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onFailure is called before the log and toast here.
                        // Throwable.getMessage() can be null, so the callback may receive null.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getUserCenterData() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取用户中心数据失败:", throwable.getMessage());
                        // The toast appears on top of whatever the callback does with the failure.
                        ToastUtils.showShort("获取用户中心数据失败");
                    }
                });
    }

    /**
     * A recharge paid with Alipay: the answer's data is the Alipay order string.
     */
    public static void addInvestRecord(String investRecord, final ApiCallback<PhoneCodeModel> callback) {
        // investRecord is sent unchanged with the session token. The same pattern of io
        // subscription and main-thread delivery applies.
        ApiFactory.getApiService().addInvestRecord(UserSession.getToken(), investRecord).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // PhoneCodeModel is the result type here, as it is for submitComment,
                        // submitOrder, getHotelToken and forgetPassword.
                        onResult((PhoneCodeModel) o);
                    }

                    public void onResult(PhoneCodeModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike getUserCenter, the log and toast come before onFailure, so the
                        // toast is already queued when the callback runs.
                        LogUtils.e("提交订单失败:", throwable.getMessage());
                        ToastUtils.showShort("提交订单失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    /**
     * A recharge paid with WeChat: the answer carries the WeChat prepay fields.
     */
    public static void addInvestRecordForWx(String investRecord, final ApiCallback<WXModel> callback) {
        // Same request body as addInvestRecord, but it goes to addInvestRecordForWx and is
        // answered with a WXModel.
        ApiFactory.getApiService().addInvestRecordForWx(UserSession.getToken(), investRecord).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast target is the only thing that differs from addInvestRecord's
                        // observer.
                        onResult((WXModel) o);
                    }

                    public void onResult(WXModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure text matches addInvestRecord, so the toast alone does not
                        // tell the two payment paths apart.
                        LogUtils.e("提交订单失败:", throwable.getMessage());
                        ToastUtils.showShort("提交订单失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取 会员列表
     */
    public static void getMemberList(int userid, int pageNo, final ApiCallback<MemberListModel> callback) {
        // userid and pageNo are forwarded unchanged. No range is checked here, so paging starts
        // wherever the caller and server agree.
        Observable<MemberListModel> observable = ApiFactory.getApiService().getMemberList(UserSession.getToken(), userid, pageNo);
        // Logs the paging inputs on the caller's thread before the request goes out.
        Log.i(TAG, "getMemberList() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to MemberListModel before handing it to onSuccess.
                        onResult((MemberListModel) o);
                    }


                    public void onResult(MemberListModel model) {
                        Log.i(MeDao.TAG, "getMemberList() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onFailure comes first here, then the Log.i, LogUtils and toast calls.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getMemberList() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取获取 会员列表 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 获取 会员列表 数据 失败");
                    }
                });
    }

    /**
     * 粉丝列表
     */
    public static void getFansList(int userid, int pageNo, final ApiCallback<FansListModel> callback) {
        // This matches getMemberList, except that the result is cast to FansListModel.
        Observable<FansListModel> observable = ApiFactory.getApiService().getFansList(UserSession.getToken(), userid, pageNo);
        Log.i(TAG, "getFansList() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object must be a FansListModel for this cast to succeed.
                        onResult((FansListModel) o);
                    }


                    public void onResult(FansListModel model) {
                        Log.i(MeDao.TAG, "getFansList() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure order matches getMemberList: callback first, then logs and
                        // toast.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getFansList() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取 获取 粉丝列表 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 获取 粉丝列表 数据 失败");
                    }
                });
    }

    /**
     * 收入排行榜
     */
    public static void getRevenueRanking(int userid, int pageNo, final ApiCallback<RevenueRankingModel> callback) {
        // Uses the service's getEarningsRanking call with token, userid and pageNo, in that order.
        Observable<RevenueRankingModel> observable = ApiFactory.getApiService().getEarningsRanking(UserSession.getToken(), userid, pageNo);
        Log.i(TAG, "getRevenueRankingList() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to RevenueRankingModel for the callback.
                        onResult((RevenueRankingModel) o);
                    }


                    public void onResult(RevenueRankingModel model) {
                        Log.i(MeDao.TAG, "getRevenueRankingList() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback gets the raw message, which may be null, before the toast
                        // is shown.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getRevenueRankingList() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取 收入排行榜 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 收入排行榜 数据 失败");
                    }
                });
    }

    /**
     * 收入统计
     */
    public static void getIncomeStatistics(int userid, int pageNo, final ApiCallback<IncomeStatisticsModel> callback) {
        // Only the token and userid go to getIncomeStatistics. pageNo appears in the log line
        // below but is not part of this request.
        Observable<IncomeStatisticsModel> observable = ApiFactory.getApiService().getIncomeStatistics(UserSession.getToken(), userid);
        Log.i(TAG, "getIncomeStatistics() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to IncomeStatisticsModel.
                        onResult((IncomeStatisticsModel) o);
                    }


                    public void onResult(IncomeStatisticsModel model) {
                        Log.i(MeDao.TAG, "getIncomeStatistics() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same failure order as the other list requests: onFailure, then Log.i,
                        // LogUtils and toast.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getIncomeStatistics() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取 获取 收入统计 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 获取 收入统计 数据 失败");
                    }
                });
    }

    /**
     * 收入明细
     */
    public static void getIncomeDetails(int userid, int type, int pageNo, final ApiCallback<IncomeDetailsModel> callback) {
        // No values are checked here, so unknown types go to the server as they are.
        Observable<IncomeDetailsModel> observable = ApiFactory.getApiService().getIncomeDetails(UserSession.getToken(), userid, type, pageNo);
        // The log line records userid and pageNo but not type.
        Log.i(TAG, "getIncomeDetailsList() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to IncomeDetailsModel before onSuccess.
                        onResult((IncomeDetailsModel) o);
                    }


                    public void onResult(IncomeDetailsModel model) {
                        Log.i(MeDao.TAG, "getIncomeDetailsList() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onFailure receives getMessage(), which may be null.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getIncomeDetailsList() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取 收入明细 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 收入明细 数据 失败");
                    }
                });
    }

    /**
     * 获取入住酒店列表
     */
    public static void getIncomeCheckHotels(int userid, int type, int pageNo, final ApiCallback<CheckHotelModel> callback) {
        // The argument order matches getIncomeDetails: token, userid, type, pageNo. The result is
        // cast to CheckHotelModel.
        Observable<CheckHotelModel> observable = ApiFactory.getApiService().getCheckHotelRecords(UserSession.getToken(), userid, type, pageNo);
        // As in getIncomeDetails, type is sent but not logged.
        Log.i(TAG, "getIncomeCheckHotelList() 111 userId=" + userid + " pageNo=" + pageNo);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The result must be a CheckHotelModel.
                        onResult((CheckHotelModel) o);
                    }


                    public void onResult(CheckHotelModel model) {
                        Log.i(MeDao.TAG, "getIncomeCheckHotelList() ---> onNext() 222");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Callback first, then logging and a toast.
                        callback.onFailure(throwable.getMessage());
                        Log.i(MeDao.TAG, "getIncomeCheckHotelList() ---> accept()  throws Exception  mHttpListener.onErro(throwable.getMessage() 333 " + throwable.getMessage());
                        LogUtils.e("获取 收入明细 数据 失败:", throwable.getMessage());
                        ToastUtils.showShort("获取 收入明细 数据 失败");
                    }
                });
    }


    /**
     * 获取分享路径
     */
    public static void getShareInfo(int uid, final ApiCallback<ShareModel> callback) {
        // uid is forwarded to getInvestShareUrl together with the session token.
        ApiFactory.getApiService().getInvestShareUrl(UserSession.getToken(), uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to ShareModel, which the caller gets through onSuccess.
                        onResult((ShareModel) o);
                    }

                    public void onResult(ShareModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This failure path shows only a toast, with no LogUtils entry, and then
                        // calls onFailure.
                        ToastUtils.showShort("获取 邀请路径 失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 充值VIP
     */
    public static void rechargeVip(int uid, String name, String phone, String city,final ApiCallback<DataModel> callback) {
        // name, phone and city travel as Strings exactly as passed. Nothing here checks or
        // formats them, so that is the caller's responsibility.
        ApiFactory.getApiService().addExtraUserInfo(UserSession.getToken(), uid, name, phone, city).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // A DataModel is the result type here, as it is for getReward and
                        // deleteOrder.
                        onResult((DataModel) o);
                    }

                    public void onResult(DataModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Toast first, then onFailure. No log entry is written.
                        ToastUtils.showShort("充值VIP 失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }


    /**
     * 获取 任务列表 数据
     *
     * @param uid
     * @param callback
     */
    public static void getTaskList(int uid, final ApiCallback<TaskInfoModel> callback) {
        // uid is forwarded to getTaskInfo with the session token.
        ApiFactory.getApiService().getTaskInfo(UserSession.getToken(), uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to TaskInfoModel.
                        onResult((TaskInfoModel) o);
                    }

                    public void onResult(TaskInfoModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure shows a toast and passes the possibly null message on. Nothing
                        // is logged.
                        ToastUtils.showShort("获取 任务列表 失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取 奖励 数据
     *
     * @param uid
     * @param callback
     */
    public static void getReward(int uid, String taskId, final ApiCallback<DataModel> callback) {
        // taskId is forwarded unchanged as the third argument. No null or empty check happens
        // here.
        ApiFactory.getApiService().claimTaskEarning(UserSession.getToken(), uid, taskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts the claim answer to DataModel.
                        onResult((DataModel) o);
                    }

                    public void onResult(DataModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast is shown before onFailure, so the caller's own handling runs
                        // after it.
                        ToastUtils.showShort("获取 奖励 失败！");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }


    /**
     * 获取订单
     */
    public static void getOrderList(String userId, String state, String pageInfo, final ApiCallback<OrderModel> callback) {
        // The third argument is fixed here and never comes from the caller. state and pageInfo
        // travel as strings, so the caller turns them into text.
        ApiFactory.getApiService().getUserOrders(UserSession.getToken(), userId, "", state, pageInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to OrderModel.
                        onResult((OrderModel) o);
                    }

                    public void onResult(OrderModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // onFailure runs before the log and toast here, unlike the submit and
                        // refund methods below.
                        callback.onFailure(throwable.getMessage());
                        LogUtils.e("获取订单失败:", throwable.getMessage());
                        ToastUtils.showShort("获取订单失败");
                    }
                });
    }

    /**
     * 获取token
     */
    public static void getHotelToken(String user, String factor, String hotelIds, final ApiCallback<PhoneCodeModel> callback) {
        // user, factor and hotelIds go to searchHotels with the session token. The answer is read
        // as a PhoneCodeModel.
        ApiFactory.getApiService().searchHotels(UserSession.getToken(), user, factor, hotelIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast must succeed before the responseDate field below can be read.
                        onResult((PhoneCodeModel) o);
                    }

                    public void onResult(PhoneCodeModel model) {
                        // Stores the answer's responseDate in the static UserSession field before
                        // onSuccess, so the callback and any later reader see the new value. A
                        // null model here would throw before the callback runs.
                        UserSession.responseDate= model.responseDate;
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This failure path logs through LogUtils and calls onFailure without
                        // showing a toast.
                        callback.onFailure(throwable.getMessage());
                        LogUtils.e("获取酒店失败:", throwable.getMessage());
                    }
                });
    }

    /**
     * 获取酒店列表
     */
    public static void getHotelList(String userId, String hotelIds, final ApiCallback<HotelListModel> callback) {
        // userId and hotelIds are strings passed unchanged. No checks or conversions
        // happen here.
        ApiFactory.getApiService().getConfirmHotels(UserSession.getToken(), userId, hotelIds).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to HotelListModel.
                        onResult((HotelListModel) o);
                    }

                    public void onResult(HotelListModel model) {
                        callback.onSuccess(model);
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in getHotelToken, a failure shows no toast. Only the callback and a
                        // LogUtils entry report it.
                        callback.onFailure(throwable.getMessage());
                        LogUtils.e("获取酒店失败:", throwable.getMessage());
                    }
                });
    }

    /**
     * 获取酒店详情
     */
    public static void getHotelInfo(String hotelId, String factor, final ApiCallback<HotelInfoModel> callback) {
        // factor is forwarded as a string with no parsing, so its format must be the one the api
        // expects.
        ApiFactory.getApiService().searchRoomFactor(UserSession.getToken(), hotelId, factor).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to HotelInfoModel for onSuccess.
                        onResult((HotelInfoModel) o);
                    }

                    public void onResult(HotelInfoModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Log, then toast, then callback.
                        LogUtils.e("获取酒店详情失败:", throwable.getMessage());
                        ToastUtils.showShort("获取酒店详情失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }




    /**
     * 退款
     */
    public static void refundOrder(String orderId, String reasonId, String reason, final ApiCallback<HotelInfoModel> callback) {
        // orderId, reasonId and reason are forwarded unchanged as strings. The success result is cast
        // to HotelInfoModel, so the emitted object must be of that type.
        ApiFactory.getApiService().refundRoom(UserSession.getToken(), orderId, reasonId, reason).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((HotelInfoModel) o);
                    }

                    public void onResult(HotelInfoModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure logs, shows a toast and then calls onFailure.
                        LogUtils.e("退款失败:", throwable.getMessage());
                        ToastUtils.showShort("退款失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 提交评论
     */
    public static void submitComment(String content, final ApiCallback<PhoneCodeModel> callback) {
        // Only content and the session token are sent. Any order or hotel identity has to be
        // inside content.
        ApiFactory.getApiService().addOrderComment(UserSession.getToken(), content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to PhoneCodeModel.
                        onResult((PhoneCodeModel) o);
                    }

                    public void onResult(PhoneCodeModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Log and toast precede onFailure.
                        LogUtils.e("评论失败:", throwable.getMessage());
                        ToastUtils.showShort("评论失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 提交订单
     */
    public static void submitOrder(String orderInfo, Integer sameType, final ApiCallback<PhoneCodeModel> callback) {
        // SessionFlags.hotelToken is read when this method is called and sent with the order.
        // Changing the flag later has no effect on a request already sent.
        ApiFactory.getApiService().addBookingRecord(UserSession.getToken(), orderInfo, sameType, SessionFlags.hotelToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to PhoneCodeModel.
                        onResult((PhoneCodeModel) o);
                    }

                    public void onResult(PhoneCodeModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same failure text and order as addInvestRecord: log, toast, then
                        // callback.
                        LogUtils.e("提交订单失败:", throwable.getMessage());
                        ToastUtils.showShort("提交订单失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 提交订单
     */
    public static void submitOrderByType(String orderInfo, Integer sameType, final ApiCallback<WXModel> callback) {
        // This sends the same arguments as submitOrder, including the current
        // SessionFlags.hotelToken, but calls addBookingRecordForWx. The result is cast to WXModel instead
        // of PhoneCodeModel.
        ApiFactory.getApiService().addBookingRecordForWx(UserSession.getToken(), orderInfo, sameType, SessionFlags.hotelToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // WXModel is expected here, not the PhoneCodeModel that submitOrder casts
                        // to.
                        onResult((WXModel) o);
                    }

                    public void onResult(WXModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure text matches submitOrder, so the toast does not tell the two
                        // submit paths apart.
                        LogUtils.e("提交订单失败:", throwable.getMessage());
                        ToastUtils.showShort("提交订单失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(String phone, String passWord, String verifyCode, final ApiCallback<PhoneCodeModel> callback) {
        // This call sends no session token. phone, passWord and verifyCode are the only arguments,
        // so it does not depend on UserSession.
        ApiFactory.getApiService().resetPassword(phone, passWord, verifyCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to PhoneCodeModel.
                        onResult((PhoneCodeModel) o);
                    }

                    public void onResult(PhoneCodeModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Log, toast, then onFailure.
                        LogUtils.e("忘记密码失败:", throwable.getMessage());
                        ToastUtils.showShort("忘记密码失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 注册
     */
    public static void register(String accessToken, String openId, String phoneNumber,String unionId, String verifyCode, final ApiCallback<UserModel> callback) {
        // No session token is used. The caller's accessToken is sent instead, and a fixed string
        // is inserted as the third argument between openId and phoneNumber. The caller's arguments
        // keep their relative order.
        ApiFactory.getApiService().bindOtherLogin(accessToken, openId,"73", phoneNumber,unionId, verifyCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to UserModel.
                        onResult((UserModel) o);
                    }

                    public void onResult(UserModel model) {
                        // KLog records the success before the callback runs.
                        KLog.d("注册成功");
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Log, toast, then onFailure with the possibly null message.
                        LogUtils.e("注册失败:", throwable.getMessage());
                        ToastUtils.showShort("注册失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取订单详情
     *
     * @param userId
     * @param orderId
     * @param x
     * @param callback
     */
    public static void getOrderDetail(String userId, String orderId, String x, String y, final ApiCallback<OrderInfo> callback) {
        // x is already a String, so appending "" changes only a null x. That turns into the text
        // "null" in the request instead of null.
        ApiFactory.getApiService().getOrderInfo(UserSession.getToken(), userId, orderId, x + "", y)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to OrderInfo.
                        onResult((OrderInfo) o);
                    }


                    public void onResult(OrderInfo info) {
                        callback.onSuccess(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shows a toast only, with no log, before calling onFailure.
                        ToastUtils.showShort("获取详情失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * This fetches room details for one room. On failure a toast is shown first, then
     * onFailure receives the error message, which may be null.
     */
    public static void getOrderRoomInfo(String roomId, final ApiCallback<OrderRoomInfoModel> callback) {
        // roomId is forwarded unchanged to getRoomInfo with the session token.
        ApiFactory.getApiService().getRoomInfo(UserSession.getToken(), roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object must be an OrderRoomInfoModel.
                        onResult((OrderRoomInfoModel) o);
                    }

                    public void onResult(OrderRoomInfoModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("获取详情失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

    /**
     * 删除订单
     *
     * @param orderIds
     * @param callback
     */
    public static void deleteOrder(String orderIds, final ApiCallback<DataModel> callback) {
        // orderIds is forwarded unchanged. Success gives a DataModel, and failure shows a toast before
        // onFailure runs.
        ApiFactory.getApiService().deleteOrders(UserSession.getToken(), orderIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Casts to DataModel for onSuccess.
                        onResult((DataModel) o);
                    }


                    public void onResult(DataModel model) {
                        callback.onSuccess(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast is shown first, and nothing is logged on this path.
                        ToastUtils.showShort("删除订单失败");
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
}
