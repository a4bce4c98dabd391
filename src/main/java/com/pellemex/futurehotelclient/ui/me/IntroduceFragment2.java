/*
 * Shows a paged list of orders for UserSession.user in a RecyclerView, with pull-to-refresh and
 * load-more. Three things trigger a reset: a pull, the first view setup, and a type 6 event. Each
 * calls loadOrders(false), which sets pageIndex back to 1 and clears the list once the answer
 * arrives. onLoadMoreRequested instead advances pageIndex and calls loadOrders(true), which sends
 * that page as JSON. Each request takes a number from requestCount, so only the newest answer
 * touches the adapter, hasMore and the spinner. The fragment listens on the EventBus between
 * onCreateView and onDestroyView.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.socks.library.KLog;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.model.OrderModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.adapter.IntroduceFriendsAdapter;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroduceFragment2 extends OrderFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String mParam1;
    private String mParam2;
    /**
     * Holds the binding made in onCreateView; unbinding it in onDestroyView sets mRl and
     * mSwipeLayout to null.
     */
    Unbinder unbinder;
    @BindView(R.id.rl)
    RecyclerView mRl;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    private IntroduceFriendsAdapter adapter;
    /**
     * Page the next append asks for, counted from 1: every reset puts it back to 1, and a failed
     * append steps it back one.
     */
    private int pageIndex = 1;
    //是否还有更多订单
    private boolean hasMore = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so a view that comes back hears again.
        EventBus.getDefault().register(this);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(mRl);

        // The adapter starts with no rows; they arrive only through addData in onSuccess.
        adapter = new IntroduceFriendsAdapter(null);
        adapter.setOnItemChildClickListener(this);
        // The adapter shows this view while it holds no rows, including before the first answer
        // arrives.
        View emptyView = View.inflate(getActivity(), R.layout.common_nodata_view, null);
        TextView txtTitle = emptyView.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.common_no_order);
        adapter.setEmptyView(emptyView);

        // setupRefresh runs before setAdapter but only posts the first load, so the adapter is
        // attached by the time that load runs.
        setupRefresh();
        mRl.setAdapter(adapter);

        // Registering with mRl lets the adapter call onLoadMoreRequested as the list end comes
        // into view.
        adapter.setOnLoadMoreListener(this, mRl);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 初始化刷新界面布局
     */
    private void setupRefresh() {
        //设置刷新控件颜色
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a pull refresh so a page append cannot run
                // alongside the reset to page 1. onSuccess or onFailure turns it back on.
                adapter.setEnableLoadMore(false);
                loadOrders(false);
            }
        });
        //刷新数据
        refreshOrders();
        // Load-more stays off until the first load succeeds, or until a failure with the spinner
        // showing turns it back on, so no second page is asked for before the first arrives.
        adapter.setEnableLoadMore(false);
    }

    /**
     * 手动刷新数据
     */
    public void refreshOrders() {
        // Posting runs the body after the current message, once mSwipeLayout is in the view tree;
        // the measured height is only logged.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.i("getMeasuredHeight", mSwipeLayout.getMeasuredHeight()+"");
                mSwipeLayout.setRefreshing(true);
                loadOrders(false);
            }
        });
    }

    /**
     * 更新页码信息
     */
    private void updatePageInfo(OrderModel model) {
        // hasMore stays true only while the returned page is below the page count. For example,
        // page 2 of 3 keeps it true, page 3 of 3 sets it false, and a count of 0 sets it false on
        // page 1.
        int pageCount = model.data.pageInfo.pageCount;
        int pageNo = model.data.pageInfo.pageIndex;
        if (pageNo >= pageCount) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching the fragment once its views are cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive while the fragment is not visible are dropped, and they do not cause
        // a refresh later.
        if (!isVisible()) {
            return;
        }
        // Type 6 shows a toast and reloads from page 1, type 7 only shows a toast, and any other
        // type is ignored.
        switch (event.type) {
            case 6:
                ToastUtils.showShort("支付成功");
                refreshOrders();
                break;
            case 7:
                ToastUtils.showShort("支付失败");
                break;
        }
    }


    /**
     * 设置列表的LayoutManager
     */
    protected void setupLayoutManager(RecyclerView rl) {
        rl.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onLoadMoreRequested() {
        // With no further pages, the adapter is told loading has ended and no request is made.
        // Otherwise the page number advances before the request, and goes back if it fails.
        if (!hasMore) {
            adapter.loadMoreEnd();
            return;
        } else {
            pageIndex++;
        }
        loadOrders(true);
    }

    private void loadOrders(final boolean loadMore) {
        // A reset sends an empty page string. An append sends a PageInfoModel serialized by Gson,
        // with only pageIndex set here.
        String pageJson = "";
        if (loadMore) {
            OrderModel.DataModelX.PageInfoModel pageInfo = new OrderModel.DataModelX.PageInfoModel();
            pageInfo.pageIndex = pageIndex;
            pageJson = new Gson().toJson(pageInfo);
        } else {
            pageIndex = 1;
        }

        // Each call takes the next number. The callbacks compare it with requestCount at the time
        // they run.
        final int request = ++requestCount;
        // UserSession.user must be set before any load, or reading user_Id throws.
        MeDao.getOrderList(UserSession.user.user_Id + "", "0", pageJson, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel model) {
                // An answer overtaken by a later request, such as a page asked for before a
                // refresh, is dropped.
                if (request != requestCount) {
                    return;
                }

                if (!loadMore) {
                    // The adapter's list is cleared in place, so a reset replaces the rows and an
                    // append keeps them.
                    adapter.getData().clear();
                }

                // hasMore is updated before load-more is turned back on, so the next
                // onLoadMoreRequested sees this answer's page info.
                updatePageInfo(model);
                adapter.addData(model.data.data);
                // loadMoreComplete ends the footer's loading state. The following
                // setEnableLoadMore(true) also undoes the switch-off made by a refresh.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);

                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String t) {
                // Only a load-more failure takes its page back and marks the footer as failed. A
                // failed reset just stops the spinner. The null check covers a callback that
                // arrives after unbind has cleared mSwipeLayout.
                if (request != requestCount) {
                    return;
                }
                if (loadMore) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }

                // Load-more is turned back on only when the spinner was showing, which is the case
                // where a refresh had turned it off.
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KLog.d(position);
        // Each row is cast to DataModel, and its order id is passed on as a string.
        openOrderDetail("" + ((OrderModel.DataModelX.DataModel) this.adapter.getData().get(position)).orders.order_Id);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel model = (OrderModel.DataModelX.DataModel) this.adapter.getData().get(position);
        OrderModel.DataModelX.DataModel.OrdersModel orders = ((OrderModel.DataModelX.DataModel) this.adapter.getData().get(position)).orders;
        // Only taps on txt_hotel_location act. They pass the hotel's two position values, as
        // strings, to showNavigationDialog.
        int i = view.getId();
        if (i == R.id.txt_hotel_location) {
            showNavigationDialog("" + model.hotelInfo.detail_Position_X, "" + model.hotelInfo.detail_Position_Y);

        }
    }

    @Override
    protected void openOrderDetail(String orderId) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The order id travels under the extra key orderId.
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }
}
