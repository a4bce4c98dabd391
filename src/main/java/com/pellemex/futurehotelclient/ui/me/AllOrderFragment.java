/*
 * Lists the user's orders in a RecyclerView with pull-to-refresh and paged loading. requestOrders
 * serves both refresh and load-more, and tags each call with a number from the inherited
 * requestCount so only the newest answer is applied. pageIndex and hasNextPage carry paging
 * between calls: refresh resets them, load-more advances them, and updatePageState sets
 * hasNextPage from the response. EventBus events can trigger a refresh, and taps use inherited
 * OrderFragment helpers.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.adapter.AllOrderAdapter;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends OrderFragment implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    Unbinder unbinder;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rl)
    RecyclerView mRl;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    private String mParam1;
    private String mParam2;
    private AllOrderAdapter orderAdapter;
    /**
     * Holds the last page requested. It is reset to 1 on refresh, incremented before each
     * load-more request and taken back when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Read by loadMore to choose between ending the list and asking for the next page. Refresh
     * success resets it to true, and updatePageState then sets it from the response.
     */
    private boolean hasNextPage = true;

    /**
     * Arguments go into a Bundle rather than a constructor so the framework can restore them when
     * it recreates the fragment; onCreate reads them back.
     */
    public static AllOrderFragment newInstance(String param1, String param2) {
        AllOrderFragment fragment = new AllOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so a tab whose view comes back hears again.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, after the bound views exist. initSwipeLayout must follow it
        // because it calls refreshData and setEnableLoadMore on orderAdapter.
        initLayoutManager(mRl);
        orderAdapter = new AllOrderAdapter(null);
        orderAdapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(getActivity(), R.layout.common_nodata_view, null);
        TextView textView = emptyView.findViewById(R.id.txt_title);
        textView.setText(R.string.common_no_order);
        orderAdapter.setEmptyView(emptyView);
        initSwipeLayout();
        mRl.setAdapter(orderAdapter);
        // Load-more is tied to mRl, so the adapter calls onLoadMoreRequested as the list nears its
        // end. It stays disabled until a first request succeeds.
        orderAdapter.setOnLoadMoreListener(AllOrderFragment.this, mRl);
        orderAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void initSwipeLayout() {
        mSwipeLayout.setColorSchemeColors(Color
                .rgb(47, 223, 189));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        //自动刷新
        refreshData();
        orderAdapter.setEnableLoadMore(false);
    }

    /**
     * 刷新列表数据
     */
    public void refreshData() {
        // Posting defers the work to the swipe layout's queue on the main thread, so it runs after
        // the current call returns. Load-more is switched off first so a page request cannot start
        // during the refresh.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                orderAdapter.setEnableLoadMore(false);
                mSwipeLayout.setRefreshing(true);
                requestOrders(false);
            }
        });
    }

    /**
     * Requires apiRest.data.pageInfo to be non-null. hasNextPage becomes false once pageIndex
     * reaches pageCount, e.g. page 3 of 3. The next page is asked for only when the adapter
     * requests it.
     */
    private void updatePageState(OrderModel apiRest) {

        int pageCount = apiRest.data.pageInfo.pageCount;
        // Compares the response's own pageIndex, not this fragment's field, against pageCount.
        if (apiRest.data.pageInfo.pageIndex >= pageCount) {
            hasNextPage = false;
        } else {
            hasNextPage = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding. The next onCreateView registers again, and unbind throws
        // if called twice on the same binding.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive while the fragment is hidden are ignored, so an off-screen tab
        // neither shows a toast nor refreshes.
        if (!isVisible())
            return;
        // Type 6 shows a payment-success toast and reloads from page one. Type 7 only shows a
        // failure toast, and any other type is ignored.
        switch (event.type) {
            case 6:
                ToastUtils.showShort("支付成功");
                refreshData();
                break;
            case 7:
                ToastUtils.showShort("支付失败");
                break;
        }
    }

    protected void initLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void loadMore() {
        // pageIndex is incremented before the request; a failed load-more takes it back, so a
        // retry asks for the same page.
        if (!hasNextPage) {
            orderAdapter.loadMoreEnd();
        } else {
            pageIndex++;
            requestOrders(true);
        }
    }

    /**
     * 获取订单数据
     */
    private void requestOrders(final boolean isLoadMore) {
        // For a refresh, pageinfo keeps its initial value and pageIndex returns to 1. For
        // load-more, a fresh PageInfoModel carries only pageIndex and is serialised by Gson.
        OrderModel.DataModelX.PageInfoModel pageinfoModel = null;
        String orderJson = "";
        String pageinfo = "";
        if (!isLoadMore) {
            pageIndex = 1;
        } else {
            pageinfoModel = new OrderModel.DataModelX.PageInfoModel();
            pageinfoModel.pageIndex = pageIndex;
            pageinfo = new Gson().toJson(pageinfoModel);
        }

        //获取user_Id
        int userId = UserSession.user.user_Id;
        // Example: a load-more takes number 4, then a pull-to-refresh takes 5. When page 2's
        // answer arrives tagged 4, whether it succeeded or failed, it no longer matches and is
        // dropped, and pageIndex stays at the 1 the refresh set.
        final int request = ++requestCount;
        MeDao.getOrderList("" + userId, orderJson, pageinfo, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel apiRest) {
                // An answer overtaken by a later request, such as a page asked for before a
                // refresh, is dropped.
                if (request != requestCount) {
                    return;
                }
                if (!isLoadMore) {
                    hasNextPage = true;
                    // A refresh clears the old rows before adding page one, so the list is
                    // replaced rather than appended.
                    orderAdapter.getData().clear();
                }
                updatePageState(apiRest);
                orderAdapter.addData(apiRest.data.data);
                orderAdapter.loadMoreComplete();
                // Load-more is enabled only after an answer is applied, which also turns it back
                // on after a refresh.
                orderAdapter.setEnableLoadMore(true);
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed load-more takes its page back and shows the adapter's fail state. The
                // null check covers callbacks that arrive after unbind has cleared mSwipeLayout.
                if (request != requestCount) {
                    return;
                }
                if (isLoadMore) {
                    pageIndex--;
                    orderAdapter.loadMoreFail();
                }
                // A failed refresh only stops the spinner and re-enables load-more, and the list
                // keeps its previous rows.
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                    orderAdapter.setEnableLoadMore(true);
                    return;
                }

            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list directly, and the row's order id is passed to
        // openOrderDetail as a string.
        OrderModel.DataModelX.DataModel orderDetail = (OrderModel.DataModelX.DataModel) orderAdapter.getData().get(position);
        openOrderDetail(orderDetail.orders.order_Id + "");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel orderDetailEntity = (OrderModel.DataModelX.DataModel) orderAdapter.getData().get(position);
        OrderModel.DataModelX.DataModel.OrdersModel order = orderDetailEntity.orders;
        // Only the hotel-location child view is handled; it passes the hotel's detail_Position_X
        // and detail_Position_Y as strings to showNavigationDialog.
        switch (view.getId()) {
            case R.id.txt_hotel_location:
                showNavigationDialog(orderDetailEntity.hotelInfo.detail_Position_X + "", orderDetailEntity.hotelInfo.detail_Position_Y + "");
                break;

        }
    }
}
