package com.pellemex.futurehotelclient.orders;

import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.ApiConfig;
import com.pellemex.base.net.rx.ApiFactory;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.ValueOrderModel;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;
import com.pellemex.stubserver.StubServer;

import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A fresh user's orders for the order screens' tests, made as a client makes them. */
final class Orders {
    /** Each order gets its own night, so rooms never run out. */
    private static int nights;

    /** Registers a new user through the server's API, as the register screen does, and signs in. */
    static void freshUser() throws Exception {
        StubServer.ensureRunning();
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000L);
        ApiFactory.getApiService().sendRegisterSms(phone).blockingFirst();
        ApiFactory.getApiService().registerNewUser("{\"phone_Number\":\"" + phone + "\",\"user_Pwd\":\"123456\"}").blockingFirst();
        TestSupport.signIn(phone, "123456");
    }

    /**
     * Books one night at hotel 1 as the app does (the hotel search's price token, then the booking
     * record, Alipay); past: a stay that is over, else one to come; paid: the payment provider tells
     * the server. Returns the order number.
     */
    static String book(boolean past, boolean paid) throws Exception {
        LocalDate night = LocalDate.now().plusDays(past ? -100 - nights++ : 100 + nights++);
        int userId = UserSession.user.user_Id;
        String factor = "{\"detailPositionX\":121.475,\"detailPositionY\":31.2335,\"price\":300,\"checkInDate\":\"" + night
                + "\",\"leaveDate\":\"" + night.plusDays(1) + "\"}";
        SessionFlags.hotelToken = await((ApiCallback<PhoneCodeModel> cb) -> MeDao.getHotelToken("{\"user_Id\":" + userId + "}", factor, "", cb)).data;
        ValueOrderModel.DataModel.ListDetailModel.OrdersModel record = new ValueOrderModel.DataModel.ListDetailModel.OrdersModel();
        record.price = "300";
        record.user_Id = userId;
        record.booking_Num = "1";
        record.booking_CheckIn_Date = night.toString();
        record.booking_Leave_Date = night.plusDays(1).toString();
        record.hotel_Id = 1;
        record.pay_Type = 84;
        String alipay = await((ApiCallback<PhoneCodeModel> cb) -> MeDao.submitOrder(new Gson().toJson(record), 1, cb)).data;
        String number = alipay.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        if (paid) {
            paid(number);
        }
        return number;
    }

    /** What Alipay or WeChat tells the server once the order is paid. */
    static void paid(String number) throws Exception {
        try (InputStream in = new URL(ApiConfig.getBaseUrl() + "pay/notify?out_trade_no=" + number).openStream()) {
            in.readAllBytes();
        }
    }

    /** The user's orders on the server (isFinish "", "0" or "1"), all pages. */
    static List<OrderModel.DataModelX.DataModel> list(String isFinish) throws Exception {
        List<OrderModel.DataModelX.DataModel> all = new ArrayList<>();
        for (int page = 1; ; page++) {
            String pageInfo = "{\"pageIndex\":" + page + "}";
            OrderModel.DataModelX data = await((ApiCallback<OrderModel> cb) -> MeDao.getOrderList("" + UserSession.user.user_Id, isFinish, pageInfo, cb)).data;
            all.addAll(data.data);
            if (page >= data.pageInfo.pageCount) {
                return all;
            }
        }
    }

    /** The text of the toast shown last ("" if none); utilcode's toasts show it in their own view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : MyOrdersTest.text(toast.getView());
    }

    interface Call<T> {
        void run(ApiCallback<T> callback);
    }

    /** Runs a DAO call and waits for its answer on the main looper. */
    static <T> T await(Call<T> call) throws Exception {
        Object[] answer = new Object[2];
        call.run(new ApiCallback<T>() {
            @Override
            public void onSuccess(T model) {
                answer[0] = model;
                answer[1] = "";
            }

            @Override
            public void onFailure(String msg) {
                answer[1] = "failed: " + msg;
            }
        });
        TestSupport.waitUntil(() -> answer[1] != null);
        assertNull(answer[0] == null ? (String) answer[1] : null);
        @SuppressWarnings("unchecked") T model = (T) answer[0];
        return model;
    }
}
