/*
 * Shows the signed-in user's fans in a two-column grid with pull-to-refresh and load-more, with a
 * header filled from Intent extras. initViews sets up the grid and the header, and initData builds
 * the adapter over fansList, loads page 1 and installs the refresh listener. Paging for the fan
 * list uses pageNum and loadingMore, which the listener sets and loadFansList reads when the
 * response arrives. A second path, made of loadOrders, onLoadMoreRequested, updateHasMore and the
 * item-click handlers, works on revenueAdapter and swipeRefreshLayout, with its own page and
 * hasMore state. It opens OrderDetailActivity for a tapped order.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.socks.library.KLog;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.FansListModel;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.customer.GridSpacingItemDecoration;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.RevenueAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends LazyBaseFActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private CircleImageView avatarImage;
    private TextView nickNameText,
            rankingText,
            totalFansText,
            totalMembersText;
    private RecyclerView recyclerView;

    /**
     * revenueAdapter, swipeRefreshLayout, page and hasMore belong to the order-list path. The fan
     * list uses adapter, refreshLayout, pageNum and loadingMore instead.
     */
    private RevenueAdapter revenueAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    private int userId;
    private String token;
    private QuickRecyclerAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    /**
     * Accumulates every fan page since the last refresh and is passed to the adapter in full after
     * each success.
     */
    private List<FansListModel.DataBean> fansList = new ArrayList<>();
    private int page = 1;
    /**
     * Decides in onLoadMoreRequested whether another order page is requested or the footer is
     * marked finished.
     */
    private boolean hasMore = true;

    private int pageNum = 1;
    private String period = "24";

    /**
     * True from a load-more until the next refresh, and decides in onSuccess whether fansList is
     * cleared or appended to.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initViews() {
        setToolbarTitle("粉丝列表");

        avatarImage = findViewById(R.id.x_user_img);
        nickNameText = findViewById(R.id.tv_nick_name);
        rankingText = findViewById(R.id.tv_ranking_number);
        totalFansText = findViewById(R.id.tv_total_fans);
        totalMembersText = findViewById(R.id.tv_total_members);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.rv_ranking);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This replaces the LinearLayoutManager set just above, so the list is laid out as a
        // two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the RecyclerView does not take part in nested scrolling with
        // an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // The header values come only from Intent extras. An absent or empty extra leaves the
        // layout's own text, and an absent image falls back to the placeholder.
        String userImg = getIntent().getStringExtra("userImg");
        String nickName = getIntent().getStringExtra("nickName");
        String totalMemberNum = getIntent().getStringExtra("totalMemberNum");
        String totalFansNum = getIntent().getStringExtra("totalFansNum");

        if (TextUtils.isEmpty(userImg)) {
            Glide.with(context)
                    .load(R.drawable.icon_user_empty)
                    .into(avatarImage);
        } else {
            Glide.with(context)
                    .load(userImg)
                    .into(avatarImage);
        }

        if (!TextUtils.isEmpty(nickName)) {
            nickNameText.setText(nickName);
        }
        if (!TextUtils.isEmpty(totalMemberNum)) {
            // The count string is shown with "人" appended, so "12" becomes "12人".
            totalMembersText.setText(totalMemberNum + "人");
        }
        if (!TextUtils.isEmpty(totalFansNum)) {
            totalFansText.setText(totalFansNum + "人");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initData() {

        // The adapter is built over fansList itself, and loadFansList later clears it and refills
        // it from that same list.
        adapter = new QuickRecyclerAdapter<FansListModel.DataBean>(FansListActivity.this, fansList, R.layout.item_grid_fans) {

            @Override
            protected void convertItem(QuickRecyclerViewHolder helper, FansListModel.DataBean item, int position) {
                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 77");
                // The tv_nick_name view is filled with the phone number. The "" + turns the value
                // into text.
                helper.setText(R.id.tv_nick_name, "" + item.getPhone_Number());
                helper.setText(R.id.tv_city, item.getCity());
                // A date longer than 10 characters is cut to its first 10; a shorter one is shown
                // whole.
                if (!StringUtils.isEmpty(item.getReg_Date())) {
                    helper.setText(R.id.tv_join_time, item.getReg_Date().length() > 10 ? item.getReg_Date().substring(0, 10) : item.getReg_Date());
                }
                // An empty or null user image loads the placeholder, so a recycled cell never
                // keeps the previous fan's picture.
                helper.setText(R.id.tv_fans_num, "" + item.getFansNum());

                ImageView imageView = helper.getView(R.id.x_user_img);
                if (TextUtils.isEmpty(item.getUserImg())) {
                    Glide.with(context)
                            .load(R.drawable.icon_user_empty)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(item.getUserImg())
                            .into(imageView);
                }

                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 88");
            }

        };

        recyclerView.setAdapter(adapter);
        // The first load runs with pageNum 1 and loadingMore false, so it takes the replace path
        // in onSuccess.
        loadFansList();
        setupRefresh();
    }

    private void setupRefresh() {

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // The flag and the page are set before the request, because the callbacks read
                // them when the response arrives.
                loadingMore = true;
                pageNum++;
                loadFansList();
                // The footer closes after 2000 ms even without a response. onSuccess closes it
                // sooner when data arrives.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadingMore = false;
                pageNum = 1;
                loadFansList();
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }
        });

    }

    private void loadFansList() {
        // userId and token are reread from preferences on each request. Only userId and pageNum
        // are passed to getFansList.
        userId = SpUtils.getInt(context, "user_Id");
        token = SpUtils.getString(context, "token");
        Log.i(tag, "initData() userId=" + userId + " pageNum=" + pageNum);

        MeDao.getFansList(userId, pageNum, new ApiCallback<FansListModel>() {
            @Override
            public void onSuccess(FansListModel entity) {
                if (entity != null) {
                    if (entity.getData() != null) {

                        Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> onNext() userCenterModel != null");

                        Log.i(tag, "MeDao.getMemberList() ---> onNext() 11");

                        Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> onNext() 33");

                        // A refresh empties fansList before adding the new page, while a load-more
                        // keeps earlier pages and appends.
                        if (!loadingMore) {
                            if (fansList != null) {
                                fansList.clear();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        fansList.addAll(entity.getData());

                        // The adapter is cleared and refilled with the full fansList. For example,
                        // two pages of 10 fans leave it with 20 items.
                        if (adapter.getItems() != null) {
                            adapter.clearItems();
                        }
                        adapter.addItems(fansList);

                    } else {
                        // A response without data changes neither fansList nor pageNum, so the
                        // page counter stays advanced after such a load-more.
                        Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> onNext() 66");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(tag, "getMemberList() ---> MeDao.getEvenueRankingData() ---> onErro(String t) t=" + msg);
                // A failed load-more asks for the same page again next time.
                if (loadingMore) {
                    pageNum--;
                }
            }
        });
    }

    private void updateHasMore(OrderModel orderModel) {
        // hasMore stays true while pageIndex is below pageCount. For example, index 2 of 3 gives
        // true, and index 3 of 3 gives false.
        int pageCount = orderModel.data.pageInfo.pageCount;
        if (orderModel.data.pageInfo.pageIndex < pageCount) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }


    @Override
    protected void setupLinearLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onLoadMoreRequested() {
        // With no more order pages the footer is marked as ended. Otherwise the page advances and
        // the next page is requested in load-more mode.
        if (!hasMore) {
            revenueAdapter.loadMoreEnd();
        } else {
            page++;
            loadOrders(true);
        }
    }

    private void loadOrders(final boolean loadMore) {
        // A refresh resets page to 1 and sends an empty extra. A load-more sends the Gson JSON of
        // a PageInfoModel whose pageIndex is the current page.
        String extra = "";
        if (!loadMore) {
            page = 1;
        } else {
            OrderModel.DataModelX.PageInfoModel model = new OrderModel.DataModelX.PageInfoModel();
            model.pageIndex = page;
            extra = new Gson().toJson(model);
        }

        // The user id comes from UserSession, not from preferences as in loadFansList. The status
        // argument is fixed at "0".
        MeDao.getOrderList("" + UserSession.user.user_Id, "0", extra, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel entity) {
                // On a refresh the existing orders are dropped before the new page is added. On a
                // load-more the page is appended.
                if (!loadMore) {
                    revenueAdapter.getData().clear();
                }
                updateHasMore(entity);
                revenueAdapter.addData(entity.data.data);
                revenueAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                // A failed load-more marks the footer as failed, and a running swipe refresh is
                // stopped with load-more enabled again.
                if (loadMore) {
                    revenueAdapter.loadMoreFail();
                }
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    revenueAdapter.setEnableLoadMore(true);
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        KLog.d(position);
        // The order is taken from revenueAdapter's data at the tapped position, and its order_Id
        // is passed as the "orderId" extra.
        openOrderDetail("" + ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders.order_Id);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel.OrdersModel model =
                ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders;
    }

    protected void openOrderDetail(String order_id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", order_id);
        startActivity(intent);
    }

}
