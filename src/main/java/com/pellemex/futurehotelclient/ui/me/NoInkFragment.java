/*
 * Lists the signed-in user's orders in a pull-to-refresh RecyclerView with paged load-more.
 * Tapping a row opens its order detail, and tapping its hotel location opens a navigation dialog.
 * A full reload comes from the first show, a swipe, or a MAIN-thread event of type 6; it resets
 * pageIndex to 1 and replaces the list. Load-more raises pageIndex and appends the next page. Each
 * request takes a number from the shared requestCount, and only the newest answer is applied.
 * EventBus registration and the ButterKnife views both last from onCreateView to onDestroyView.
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
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.ui.adapter.AllOrderAdapter;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own item, item-child and load-more listener for the adapter; all three are
 * wired in onViewCreated.
 */
public class NoInkFragment extends OrderFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rl)
    RecyclerView mRl;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, and after
     * that mRl and mSwipeLayout are null.
     */
    Unbinder unbinder;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate; both stay null when the fragment was made without
     * arguments.
     */
    private String param1;
    private String param2;

    /**
     * Created in onViewCreated, so the refresh and load callbacks that use it must run after the
     * view exists.
     */
    private AllOrderAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Starts at 1. A full reload resets it to 1, and each load-more raises it before the request
     * is sent and lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Set from each successful response's page info; while false, a load-more request ends paging
     * instead of fetching.
     */
    private boolean hasMore = true;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NoInkFragment.
     */
    public static NoInkFragment newInstance(String param1, String param2) {
        NoInkFragment fragment = new NoInkFragment();
        // Arguments go through a Bundle, which the system keeps when it recreates the fragment;
        // constructor parameters would be lost.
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
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so a tab whose view comes back hears again.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(mRl);
        // Starts with no data, so the empty view set below shows until the first page arrives.
        adapter = new AllOrderAdapter(null);
        adapter.setOnItemChildClickListener(this);

        View emptyView = View.inflate(getActivity(), R.layout.common_nodata_view, null);
        TextView tv = emptyView.findViewById(R.id.txt_title);
        tv.setText(R.string.common_no_order);
        adapter.setEmptyView(emptyView);

        // This must run after the adapter exists, because setupRefresh disables load-more on it
        // and its first refresh posts a load that fills it.
        setupRefresh();

        mRl.setAdapter(adapter);
        // Load-more is attached here but was switched off in setupRefresh; the first successful
        // load turns it on.
        adapter.setOnLoadMoreListener(this, mRl);
        adapter.setOnItemClickListener(this);
    }

    private void setupRefresh() {
        mSwipeLayout.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off during a swipe reload, so a page cannot be appended to a list
                // that is about to be replaced; the response turns it back on.
                adapter.setEnableLoadMore(false);
                loadOrders(false);
            }
        });
        // The first load starts with the spinner shown, and load-more stays off until that answer
        // arrives.
        refresh();
        adapter.setEnableLoadMore(false);

    }

    /**
     * Public so callers such as the event handler can force a full reload. Posting to the swipe
     * layout defers the spinner and the load until the view's message queue runs them, after the
     * view is attached.
     */
    public void refresh() {
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.i("getMeasuredHeight", "" +
                        mSwipeLayout.getMeasuredHeight());
                mSwipeLayout.setRefreshing(true);
                loadOrders(false);
            }
        });
    }

    /**
     * Uses the page index the server reports, not the local pageIndex. For example, pageIndex 3 of
     * pageCount 3 gives hasMore false, and 2 of 3 gives true.
     */
    private void updatePageInfo(OrderModel orderModel) {
        int pageCount = orderModel.data.pageInfo.pageCount;
        if (orderModel.data.pageInfo.pageIndex >= pageCount) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView. unbind then nulls mRl and mSwipeLayout, which is
        // why the load callbacks check mSwipeLayout for null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events are ignored unless this fragment is visible, so only the tab on screen reacts.
        if (!isVisible()){
            return;
        }
        switch (event.type){
            // Type 6 shows a toast and reloads from page 1; type 7 only shows a toast; any other
            // type is ignored.
            case 6:
                ToastUtils.showShort("支付成功");
                refresh();
                break;
            case 7:
                ToastUtils.showShort("支付失败");
                break;
            default:
                break;
        }
    }

    /**
     * Protected so a subclass can supply a different layout manager.
     */
    protected void setupLayoutManager(RecyclerView listView) {
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onLoadMoreRequested() {
        // Once the last page is reached, the adapter is told loading has ended, which shows its
        // end-of-list state instead of fetching.
        if (!hasMore) {
            adapter.loadMoreEnd();
        } else {
            // The page is raised before the request so loadOrders sends it. onFailure lowers it
            // again, so if the list is on page 2 and fetching page 3 fails, pageIndex is back at
            // 2.
            pageIndex ++;
            loadOrders(true);
        }
    }

    private void loadOrders(final boolean loadMore) {
        // A full reload sends an empty page string; only load-more sends JSON holding the page
        // index.
        String pageInfo = "";
        if (!loadMore) {
            pageIndex = 1;
        } else {
            OrderModel.DataModelX.PageInfoModel pageModel = new OrderModel.DataModelX.PageInfoModel();
            pageModel.pageIndex = pageIndex;
            pageInfo = new Gson().toJson(pageModel);
        }

        // Every call, reload or load-more, takes a new number that the callbacks compare with
        // requestCount. If a load-more sent as request 4 answers after a refresh sent as 5,
        // request 4's answer is dropped.
        final int request = ++requestCount;
        // UserSession.user must be set before this runs; its id is sent as text and the second
        // argument is fixed at "0".
        MeDao.getOrderList(UserSession.user.user_Id + "", "0", pageInfo, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                // An answer overtaken by a later request, such as a page asked for before a
                // refresh, is dropped.
                if (request != requestCount) {
                    return;
                }
                if (!loadMore) {
                    // A reload clears the old rows first, so after addData only page 1 is shown.
                    adapter.getData().clear();

                }
                updatePageInfo(orderModel);
                adapter.addData(orderModel.data.data);
                // Ends the loading footer and re-enables load-more, which the first load or a
                // swipe reload had turned off.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);
                // mSwipeLayout is null once the view has been unbound, and the answer can arrive
                // after that.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (request != requestCount) {
                    return;
                }
                // Only a failed load-more rolls the page back and marks the footer failed; a
                // failed reload keeps the rows already shown.
                if (loadMore) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
                // The spinner is stopped and load-more re-enabled only when the spinner was
                // showing, as during a reload.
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
        // Reads the row from this fragment's adapter field rather than the parameter, and casts it
        // to the order row type.
        OrderModel.DataModelX.DataModel model = (OrderModel.DataModelX.DataModel)
                this.adapter.getData().get(position);
        // The numeric order id becomes a string for the detail intent.
        String orderId = model.orders.order_Id + "";
        openOrderDetail(orderId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel model = (OrderModel.DataModelX.DataModel)
                this.adapter.getData().get(position);
        OrderModel.DataModelX.DataModel.OrdersModel ordersModel =
                ((OrderModel.DataModelX.DataModel) (this.adapter.getData().
                        get(position))).orders;

        int id = view.getId();
        // Only the hotel location child acts. It opens the navigation dialog with the hotel's X
        // position as the lat argument and Y as the lon argument.
        if (id == R.id.txt_hotel_location) {
            showNavigationDialog(model.hotelInfo.detail_Position_X + "",
                    model.hotelInfo.detail_Position_Y + "");
        }
    }

    @Override
    protected void openOrderDetail(String orderId) {
        // OrderDetailActivity gets the id under the extra key "orderId".
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }
}
