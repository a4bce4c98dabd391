package com.pellemex.futurehotelclient.orders;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.pellemex.base.ApiConfig;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.model.PhoneCodeModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.TestSupport;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.ValueOrderModel;
import com.pellemex.futurehotelclient.ui.me.MyOrderActivity;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.LocationUtils;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A fresh user's orders, made as a client makes them, and the order screens as a user works them. */
final class Orders {
    /** Each order gets its own night, so rooms never run out. */
    private static int nights;

    /** Registers a new user through the server's API, as the register screen does, and signs in. */
    static void freshUser() throws Exception {
        TestSupport.signIn(TestSupport.register(null).phone_Number, TestSupport.DEMO_PASSWORD);
    }

    /**
     * Books one night at hotel 1 as the app does (the search's price token, then the booking record);
     * past: a stay that is over; paid: the payment provider tells the server. Gives the order number.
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

    /** The user's orders on the server (isFinish "", "0" or "1"), all pages, newest first. */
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

    /** The order ids of the rows, in their order. */
    static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(((OrderModel.DataModelX.DataModel) row).orders.order_Id);
        }
        return ids;
    }

    /** Runs a DAO call and waits for its answer on the main looper. */
    static <T> T await(Consumer<ApiCallback<T>> call) throws Exception {
        Object[] answer = new Object[2];
        call.accept(new ApiCallback<T>() {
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
        waitUntil(() -> answer[1] != null);
        assertNull(answer[0] == null ? (String) answer[1] : null);
        @SuppressWarnings("unchecked") T model = (T) answer[0];
        return model;
    }

    /** Opens the detail as the order lists do, on a device that has its position, and waits for the order. */
    static OrderDetailActivity open(int orderId) throws Exception {
        LocationUtils.startLocation();
        waitUntil(() -> UserSession.location != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "" + orderId);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(screen, R.id.txt_hotel_name).length() > 0);
        return screen;
    }

    /** Taps the tab's title and gives its list. */
    static RecyclerView tab(MyOrderActivity screen, int tab) {
        ((SlidingTabLayout) screen.findViewById(R.id.tl)).getTitleView(tab).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = screen.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rl);
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view; the screen takes one tap a frame. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts the view shows. */
    static String text(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

}
