/*
 * Declares the app's HTTP calls as a Retrofit interface whose implementation ApiFactory builds and
 * shares. The two SMS calls are GETs that put their arguments in the query string; every other
 * method is a form-encoded POST that sends its @Field arguments as body fields. Relative paths
 * resolve against the base URL, and absolute addresses are still sent to the configured server by
 * ApiFactory's interceptor, which keeps only their path. Each call returns an RxJava Observable
 * whose body Gson maps onto the named model class, and nothing is sent until that Observable is
 * subscribed.
 */
package com.pellemex.base.net.rx;

import com.pellemex.base.model.BonusModel;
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
import com.pellemex.base.model.PaymentaccountsModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.model.RecoderModel;
import com.pellemex.base.model.RevenueRankingModel;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.model.TaskInfoModel;
import com.pellemex.base.model.UserCenterModel;
import com.pellemex.base.model.UserModel;
import com.pellemex.base.model.VersionModel;
import com.pellemex.base.model.WXModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Api接口
 *
 */
public interface ApiService {

    /**
     * 发送注册的短信
     */
    @GET("verify/sms/reg")
    Observable<PhoneCodeModel> sendRegisterSms(@Query("phoneNumber") String phoneNumber);

    /**
     * 发送短信 --> 项目中常用的方法
     */
    @GET("verify/sms/comm")
    Observable<PhoneCodeModel> sendCommSms(@Query("phoneNumber") String phoneNumber, @Query("hasCheck") String hasCheck, @Query("token") String token);

    /**
     * 第三方登录：检测该账号是否存在
     */
    @FormUrlEncoded
    @POST("login/checkUser/other")
    Observable<DataModel> checkOtherUser(@Field("access_token") String accessToken, @Field("openid") String openid, @Field("type") String type, @Field("unionId") String unionId);

    /**
     * 第三方登录：绑定手机号
     */
    @FormUrlEncoded
    @POST("login/binding/other")
    Observable<UserModel> bindOtherLogin(@Field("access_token") String accessToken, @Field("openid") String openid, @Field("loginType") String loginType, @Field("phoneNumber") String phoneNumber, @Field("unionId") String unionId, @Field("verifyCode") String verifyCode);

    /**
     * 第三方登录：第三方登录，有的话登录
     */
    @FormUrlEncoded
    @POST("login/loginUser/other")
    Observable<UserModel> loginOther(@Field("access_token") String accessToken, @Field("openid") String openid, @Field("type") String type, @Field("phoneNumber") String phoneNumber, @Field("pwd") String pwd, @Field("registerId") String registerId, @Field("unionId") String unionId, @Field("verifyCode") String verifyCode);

    /**
     * 注册用户接口
     */
    @FormUrlEncoded
    @POST("reg/regNewUser")
    Observable<UserModel> registerNewUser(@Field(value = "user", encoded = true) String user, @Field("verifyCode") String verifyCode);

    /**
     * 用userNum（手机号或邮箱）登录接口
     */
    @FormUrlEncoded
    @POST("login/loginUser")
    Observable<UserModel> loginByUserNum(@Field("userNum") String phoneNum, @Field("pwd") String pwd, @Field("registerId") String registerId);

    /**
     * 验证用户身份证的接口
     */
    @FormUrlEncoded
    @POST("verification/idCard")
    Observable<UserModel> verifyIdCard(@Field("userInfo") String userInfo, @Field("token") String token, @Field("cardFace") String cardFace, @Field("cardBack") String cardBack);

    /**
     * 用户上传头像接口
     *
     * @param userInfo 用户基本信息json  tips: userInfo字段数据为 json 数据格式
     * @param token    用户的 token
     * @param picture  头像(七牛)关键字  picture
     */
    @FormUrlEncoded
    @POST("userInfo/update/user")
    Observable<UserModel> updateUserPicture(@Field("userInfo") String userInfo, @Field("token") String token, @Field("picture") String picture);

    /**
     * 更新用户信息（除更新头像外） 基本信息、职业、地址
     */
    @FormUrlEncoded
    @POST("userInfo/update/user")
    Observable<UserModel> updateUserInfo(@Field("userInfo") String userInfo, @Field("token") String token, @Field("oldVerifyCode") String oldVerifyCode, @Field("verifyCode") String verifyCode);

    /**
     * 普通酒店筛选接口(获取普通方式预订订单信息的接口)
     */
    @FormUrlEncoded
    @POST("booking/search/hotel")
    Observable<PhoneCodeModel> searchHotels(@Field("token") String accessToken, @Field("user") String user, @Field("factor") String factor, @Field("hotelIds") String hotelIds);


    @FormUrlEncoded
    @POST("booking/get/confirm/hotels")
    Observable<HotelListModel> getConfirmHotels(@Field("token") String accessToken, @Field("userId") String userId, @Field("hotelIds") String hotelIds);

    /**
     * 获取房间（预定）信息接口
     */
    @FormUrlEncoded
    @POST("v2/booking/get/roomInfo/id")
    Observable<OrderRoomInfoModel> getRoomInfo(@Field("token") String accessToken, @Field("roomId") String roomId);

    /**
     * Posts to booking/search/room/factor and reads the reply as HotelInfoModel, the same model
     * refundRoom returns. The hotel argument goes out under the form key hotel_Id, with an
     * underscore and a capital I, while other calls here use keys such as hotelIds. The key is
     * sent exactly as written, so renaming the Java parameter changes nothing, but editing the
     * annotation string changes the request. factor is sent as one opaque string, as in
     * searchHotels, so any structure inside it is built by the caller, and null arguments are left
     * out of the body.
     */
    @FormUrlEncoded
    @POST("booking/search/room/factor")
    Observable<HotelInfoModel> searchRoomFactor(@Field("token") String accessToken, @Field("hotel_Id") String hotelId, @Field("factor") String factor);


    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("v2/booking/get/orderInfo/user")
    Observable<OrderInfo> getOrderInfo(@Field("token") String accessToken, @Field("userId") String userId, @Field("orderId") String orderId, @Field("x") String x, @Field("y") String y);

    /**
     * 添加订单评论
     */
    @FormUrlEncoded
    @POST("backManager/update/order/addComment")
    Observable<PhoneCodeModel> addOrderComment(@Field("token") String accessToken, @Field("comment") String comment);

    /**
     * 获取用户的所有订单
     */
    @FormUrlEncoded
    @POST("userInfo/get/orders/user")
    Observable<OrderModel> getUserOrders(@Field("token") String accessToken, @Field("userId") String userId, @Field("isFinish") String isFinish, @Field("state") String state, @Field("pageInfo") String pageInfo);

    /**
     * 获取版本更新
     */
    @FormUrlEncoded
    @POST("versions/versions")
    Observable<VersionModel> getAppVersion(@Field("platform") String platform);


    /**
     * 关于分享部分
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v2/invest/get/app/investUrl")
    Observable<ShareModel> getInvestShareUrl(@Field("token") String accessToken, @Field("userId") int userId);


    /**
     * Because this address is absolute, Retrofit ignores the base URL when building it.
     * ApiFactory's interceptor then replaces its scheme, host and port with the configured
     * server's, so only the Maxwell/invest/add/record path decides the endpoint.
     * addInvestRecordForWx posts the same two fields, token and investRecord, to that same path;
     * the only difference is that it reads the reply as WXModel instead of PhoneCodeModel.
     * investRecord is a single string, so whatever it carries is assembled by the caller.
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/invest/add/record")
    Observable<PhoneCodeModel> addInvestRecord(@Field("token") String token, @Field("investRecord") String investRecord);

    /**
     * 自己邀请列表
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v3/userInfo/get/user/getMemberListByUserId")
    Observable<MemberListModel> getMemberList(@Field("token") String accessToken, @Field("userId") int userId, @Field("pageNo") int pageNo);

    /**
     * 好友邀请列表
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v3/userInfo/get/user/getFansListByUserId")
    Observable<FansListModel> getFansList(@Field("token") String accessToken, @Field("userId") int userId, @Field("pageNo") int pageNo);

    /**
     * 入住完成列表
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/invest/get/earningRecordPage")
    Observable<CheckHotelModel> getCheckHotelRecords(@Field("token") String accessToken, @Field("userId") int userId, @Field("type") int type, @Field("pageNo") int pageNo);

    /**
     * 收益统计列表
     *
     * @param accessToken token
     * @param userId      传递用户的id
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/invest/get/earningIndex")
    Observable<IncomeStatisticsModel> getIncomeStatistics(@Field("token") String accessToken, @Field("userId") int userId);

    /**
     * 收益明细
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/invest/get/earningRecordPage")
    Observable<IncomeDetailsModel> getIncomeDetails(@Field("token") String accessToken, @Field("userId") int userId, @Field("type") int type, @Field("pageNo") int pageNo);

    /**
     * 收益任务列表
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/task/get/TaskInfo")
    Observable<TaskInfoModel> getTaskInfo(@Field("token") String accessToken, @Field("userId") int userId);

    /**
     * 任务领取收益
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/task/getTaskEeaning")
    Observable<DataModel> claimTaskEarning(@Field("token") String accessToken, @Field("userId") int userId, @Field("id") String id);

    /**
     * 完善用户信息的接口
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v3/userInfo/get/user/addextraUserInfo")
    Observable<DataModel> addExtraUserInfo(@Field("token") String accessToken, @Field("userId") int userId, @Field("name") String name, @Field("phone") String phone, @Field("city") String city);

    /**
     * 排行榜列表
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v3/userInfo/get/user/getEarningsRecord")
    Observable<RevenueRankingModel> getEarningsRanking(@Field("token") String accessToken, @Field("userId") int userId, @Field("pageNo") int pageNo);

    /**
     * 我的邀请明细
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/v3/userInfo/get/user/userInvestIndex")
    Observable<UserCenterModel> getUserInvest(@Field("token") String accessToken, @Field("userId") int userId);


    /**
     * Sends the same request as addInvestRecord, with token and investRecord posted to the same
     * path and redirected to the configured server by the interceptor. Only the response type
     * differs: Gson maps the body onto WXModel, dropping JSON properties that WXModel lacks and
     * leaving unset any fields the body does not contain. Changing the path here without changing
     * addInvestRecord, or the reverse, would split two calls that now reach one endpoint.
     */
    @FormUrlEncoded
    @POST("https://www.service.example/Maxwell/invest/add/record")
    Observable<WXModel> addInvestRecordForWx(@Field("token") String token, @Field("investRecord") String investRecord);


    //获取绑定的账户   v2/userInfo/get/user/paymentAccounts
    @FormUrlEncoded
    @POST("v2/userInfo/get/user/paymentAccounts")
    Observable<PaymentaccountsModel> getPaymentAccounts(@Field("token") String accessToken, @Field("userId") String userId);

    //获取余额信息  v2/userInfo/get/bonus
    @FormUrlEncoded
    @POST("v2/userInfo/get/bonus")
    Observable<BonusModel> getBonus(@Field("token") String accessToken, @Field("userId") String userId);

    //获取提现记录信息  v2/userInfo/get/withdrawal/records
    @FormUrlEncoded
    @POST("v2/userInfo/get/withdrawal/records")
    Observable<RecoderModel> getWithdrawalRecords(@Field("token") String accessToken, @Field("userId") String userId, @Field("pageInfo") String pageInfo);

    //提取收益(微信提现) v2/userInfo/extract/bonus
    @FormUrlEncoded
    @POST("v2/userInfo/extract/bonus")
    Observable<DataModel> extractBonus(@Field("token") String accessToken, @Field("userId") String userId, @Field("type") int type, @Field("amountStr") String amountStr);

    //删除账户 v2/userInfo/del/user/paymentAccount
    @FormUrlEncoded
    @POST("v2/userInfo/del/user/paymentAccount")
    Observable<DataModel> deletePaymentAccount(@Field("token") String accessToken, @Field("userId") String userId, @Field("type") int type);

    //添加账户 v2/userInfo/add/user/paymentAccount
    @FormUrlEncoded
    @POST("v2/userInfo/add/user/paymentAccount")
    Observable<DataModel> addPaymentAccount(@Field("token") String accessToken, @Field("userId") String userId, @Field("type") int type, @Field("accountNumber") String accountNumber, @Field("unionId") String unionId, @Field("openId") String openId, @Field("verifyCode") String verifyCode);

    /**
     * 确定预定（提交订单接口）  v2/booking/add/record
     */
    @FormUrlEncoded
    @POST("v2/booking/add/record")
    Observable<PhoneCodeModel> addBookingRecord(@Field("token") String token, @Field("orderRecord") String orderRecord, @Field("sameType") Integer sameType, @Field("priceToken") String priceToken);


    /**
     * Twin of addBookingRecord, with the same relative path and the same four form fields, but the
     * reply read as WXModel instead of PhoneCodeModel. sameType is a boxed Integer, so a caller
     * may pass null, and Retrofit then leaves the sameType field out of the body instead of
     * sending an empty value. A non-null value is sent as its decimal text, for example 2 becomes
     * "2". orderRecord and priceToken are sent exactly as the strings given.
     */
    @FormUrlEncoded
    @POST("v2/booking/add/record")
    Observable<WXModel> addBookingRecordForWx(@Field("token") String token, @Field("orderRecord") String orderRecord, @Field("sameType") Integer sameType, @Field("priceToken") String priceToken);

    /**
     * v2/booking/delete/order/user 取消订单接口
     */
    @FormUrlEncoded
    @POST("v2/booking/delete/order/user")
    Observable<DataModel> deleteOrders(@Field("token") String accessToken, @Field("orders") String orderIds);


    /**
     * 预定取消 原因
     *
     * @param accessToken 标志
     * @param orderId     订单号
     * @param reasonId    原因id
     * @param reason      原因
     */
    @FormUrlEncoded
    @POST(" v3/booking/search/room/refund/s")
    Observable<HotelInfoModel> refundRoom(@Field("token") String accessToken, @Field("orderId") String orderId, @Field("reasonId") String reasonId, @Field("reason") String reason);


    /**
     * 忘记密码找回之设置新密码
     *
     * @param phoneNumber 手机号
     * @param pwd         密码
     */

    @FormUrlEncoded
    @POST("userInfo/forget/pwd")
    Observable<PhoneCodeModel> resetPassword(@Field("phoneNumber") String phoneNumber, @Field("pwd") String pwd, @Field("verifyCode") String verifyCode);




}
