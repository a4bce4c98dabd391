/*
 * Shows a user's friendship network: a header filled from the launching Intent's extras, and a
 * two-column grid of member entries. The grid is fetched page by page through MeDao.getMemberList,
 * driven by the SmartRefreshLayout's pull-to-refresh and load-more callbacks. memberPageNum and
 * loadingMore are shared between those callbacks and the request callback, which decides from them
 * whether to replace or extend memberList. A second paging path requests order pages through
 * MeDao.getOrderList into revenueAdapter, tracked by orderPageIndex and hasMoreOrders, and opens
 * OrderDetailActivity for a clicked order.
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
import com.pellemex.base.model.MemberListModel;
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

/**
 * The BaseQuickAdapter listener interfaces serve the order list held in revenueAdapter, not the
 * member grid.
 */
public class FriendshipNetworkActivity extends LazyBaseFActivity
        implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Accumulates every member page loaded since the last refresh; the grid adapter is refilled
     * from this list after each successful page.
     */
    private List<MemberListModel.DataBean> memberList = new ArrayList<>();

    /**
     * 1-based index of the order page last requested; a non-load-more request resets it to 1.
     */
    private int orderPageIndex = 1;
    /**
     * Set by updatePageState after each order page; when false, onLoadMoreRequested ends paging
     * instead of requesting another page.
     */
    private boolean hasMoreOrders = true;
    private CircleImageView avatarView;
    private TextView nickNameView, rankingNumberView, totalFansView, totalMembersView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rankingRecyclerView;
    private RevenueAdapter revenueAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private QuickRecyclerAdapter memberAdapter;
    private String token;
    /**
     * 1-based member page number; it is raised before a load-more request and lowered again if
     * that request fails or returns no rows.
     */
    private int memberPageNum = 1;
    private String pageSize = "24";
    private int userId;
    /**
     * Tells the shared request callback whether the current member request is a refresh, which
     * replaces the list, or a load-more, which appends to it.
     */
    private boolean loadingMore = false;

    @Override
    protected void initViews() {
        setToolbarTitle("朋友网络");
        avatarView = findViewById(R.id.x_user_img);
        nickNameView = findViewById(R.id.tv_nick_name);
        rankingNumberView = findViewById(R.id.tv_ranking_number);
        totalFansView = findViewById(R.id.tv_total_fans);
        totalMembersView = findViewById(R.id.tv_total_members);
        smartRefreshLayout = findViewById(R.id.refreshLayout);

        rankingRecyclerView = findViewById(R.id.rv_ranking);
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This grid replaces the linear manager set just above, so members are shown two per row.
        rankingRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        rankingRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 50, true));
        rankingRecyclerView.setHasFixedSize(true);
        // The grid does not dispatch nested scrolling to its parents.
        rankingRecyclerView.setNestedScrollingEnabled(false);


        // Header values arrive as string extras; any that are missing or empty leave the layout's
        // own text, and a missing image shows the placeholder icon.
        String userImg = getIntent().getStringExtra("userImg");
        String nickName = getIntent().getStringExtra("nickName");
        String totalMemberNum = getIntent().getStringExtra("totalMemberNum");
        String totalFansNum = getIntent().getStringExtra("totalFansNum");
        if (TextUtils.isEmpty(userImg)) {
            Glide.with(context).load(R.drawable.icon_user_empty).into(avatarView);
        } else {
            Glide.with(context).load(userImg).into(avatarView);
        }
        if (!TextUtils.isEmpty(nickName)) {
            nickNameView.setText(nickName);
        }
        if (!TextUtils.isEmpty(totalMemberNum)) {
            // The count is shown with a unit suffix appended.
            totalMembersView.setText(totalMemberNum + "人");
        }
        if (!TextUtils.isEmpty(totalFansNum)) {
            totalFansView.setText(totalFansNum + "人");
        }

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void initStartViews() {
        // nothing
    }

    @Override
    protected void initData() {

        // Binds one member per grid cell; the string concatenations turn a null field into the
        // text "null" rather than failing.
        memberAdapter = new QuickRecyclerAdapter<MemberListModel.DataBean>(this, memberList, R.layout.item_grid_friendship_network) {
            @Override
            protected void convertItem(QuickRecyclerViewHolder holder, MemberListModel.DataBean item, int position) {
                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 77");
                holder.setText(R.id.tv_nick_name, "" + item.getPhone_Number());
                holder.setText(R.id.tv_city, item.getCity());
                if (!StringUtils.isEmpty(item.getReg_Date())) {
                    // The registration date is cut to its first 10 characters, so a 19-character
                    // value keeps only 10; shorter values are shown whole and empty ones are not
                    // set.
                    holder.setText(R.id.tv_join_time, item.getReg_Date().length() > 10 ? item.getReg_Date().substring(0, 10) : item.getReg_Date());
                }
                holder.setText(R.id.tv_member_num, "" + item.getMemberNum());
                holder.setText(R.id.tv_fans_num, "" + item.getFansNum());

                ImageView mUserImg = holder.getView(R.id.x_user_img);
                if (TextUtils.isEmpty(item.getUserImg())) {
                    Glide.with(context).load(R.drawable.icon_user_empty).into(mUserImg);
                } else {
                    Glide.with(context).load(item.getUserImg()).into(mUserImg);
                }

                Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> adapter 88");

            }
        };

        // The adapter is attached before the first load so the request callback has items to fill,
        // and the refresh listener is attached afterwards.
        rankingRecyclerView.setAdapter(memberAdapter);
        loadMemberList();
        setRefreshListener();
    }


    private void setRefreshListener() {
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                super.onLoadMore(refreshlayout);
                // The flag and page number must be set before loadMemberList, because the callback
                // reads them to choose between appending and replacing.
                loadingMore = true;
                memberPageNum++;
                loadMemberList();
                // Closes the load-more indicator after 2000 ms whatever the result; a successful
                // response closes it sooner through finishLoadMore.
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {//执行刷新
                loadingMore = false;
                // A refresh always restarts at page 1 and clears the accumulated list when data
                // arrives.
                memberPageNum = 1;
                loadMemberList();
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

        });


    }

    private void loadMemberList() {

        // The user id is read from stored preferences on every request.
        userId = SpUtils.getInt(context, "user_Id");
        token = SpUtils.getString(context, "token");
        Log.i(tag, "initData() userId=" + userId + " pageNum=" + memberPageNum);
        MeDao.getMemberList(userId, memberPageNum, new ApiCallback<MemberListModel>() {

            @Override
            public void onSuccess(final MemberListModel memberListModel) {
                // A null response is ignored, leaving the list and page number unchanged.
                if (memberListModel != null) {
                    if (memberListModel.getData() != null && memberListModel.getData().size() > 0) {
                        Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> onNext() userCenterModel != null");
                        // For a refresh the old rows are dropped first; for example, pages of 24
                        // rows give 24 items after a refresh, then 48 after one load-more.
                        if (!loadingMore) {
                            if (memberList != null) {
                                memberList.clear();
                            }
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        memberList.addAll(memberListModel.getData());

                        // The adapter is emptied and given the whole accumulated list, so each
                        // success redraws every loaded row, not just the new page.
                        if (memberAdapter.getItems() != null) {
                            memberAdapter.clearItems();
                        }

                        memberAdapter.addItems(memberList);

                    } else {
                        Log.i(tag, "getMemberList() ---> MeDao.getMemberList() ---> onNext() 66");
                        // An empty page is asked for again on the next pull.
                        if (loadingMore) {
                            memberPageNum--;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                Log.i(tag, "getMemberList() ---> MeDao.getEvenueRankingData() ---> onErro(String t) t=" + t);
                // A failed load-more asks for the same page again next time.
                if (loadingMore) {
                    memberPageNum--;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friendship_network;
    }


    /**
     * Compares the returned page with the page count: pageIndex 3 of pageCount 3 stops paging,
     * while 2 of 3 keeps it on.
     */
    private void updatePageState(OrderModel model) {
        int totalPages = model.data.pageInfo.pageCount;
        if (model.data.pageInfo.pageIndex >= totalPages) {
            //最后一页
            hasMoreOrders = false;
        } else {
            hasMoreOrders = true;
        }
    }

    @Override
    protected void setupLinearLayoutManager(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onLoadMoreRequested() {
        // When more orders remain, the page index advances before the request so loadOrders sends
        // the next page.
        if (!hasMoreOrders) {
            revenueAdapter.loadMoreEnd();
        } else {
            orderPageIndex++;
            loadOrders(true);
        }
    }

    private void loadOrders(final boolean loadMore) {
        String pageInfo;
        // The first page sends an empty page-info string; later pages send a PageInfoModel
        // serialized with Gson that carries only the page index.
        if (!loadMore) {
            orderPageIndex = 1;
            pageInfo = "";
        } else {
            OrderModel.DataModelX.PageInfoModel pi = new OrderModel.DataModelX.PageInfoModel();
            pi.pageIndex = orderPageIndex;
            pageInfo = new Gson().toJson(pi);
        }

        // The user id comes from UserSession rather than from stored preferences as the member
        // request does.
        MeDao.getOrderList("" + UserSession.user.user_Id, "0", pageInfo, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                // A fresh load discards previous orders before appending, while a load-more
                // appends to them.
                if (!loadMore) {
                    revenueAdapter.getData().clear();
                }
                updatePageState(orderModel);
                revenueAdapter.addData(orderModel.data.data);
                revenueAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String e) {
                // Only a load-more failure is reported to the adapter; a pull-to-refresh failure
                // just stops the spinner and turns load-more back on.
                if (loadMore) {
                    revenueAdapter.loadMoreFail();
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    revenueAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KLog.d(position);
        // The position indexes revenueAdapter's data, which is cast to DataModel; the order id is
        // turned into a string and passed on.
        openOrderDetail("" + ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders.order_Id);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel.OrdersModel ordersModel = ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders;
    }


    /**
     * Starts OrderDetailActivity with the order id under the "orderId" extra.
     */
    protected void openOrderDetail(String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }


}
