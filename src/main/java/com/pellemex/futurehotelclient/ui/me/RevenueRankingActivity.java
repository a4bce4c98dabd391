/*
 * Shows the revenue ranking screen: a header with the signed-in user's avatar, nickname, rank and
 * earnings, and a list of ranked users. initViews finds the views and sets up the status bar and
 * back button; initData builds the ranking adapter and calls loadRanking, which fills both header
 * and list from one server response. A second path pages an order list through revenueAdapter.
 * onLoadMoreRequested and loadPage drive it with page and hasMore, and a tapped row opens the
 * order detail screen.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.socks.library.KLog;
import com.jaeger.library.StatusBarUtil;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.OrderModel;
import com.pellemex.base.model.RevenueRankingModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.DateUtils;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.RevenueAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RevenueRankingActivity extends LazyBaseFActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout swipeRefreshLayout;
    private CircleImageView userAvatar;
    private TextView updateTimeText;
    private TextView nickNameText;
    private TextView rankingNumberText;
    private TextView totalScoreText;
    private RecyclerView rankingList;
    private QuickRecyclerAdapter rankingAdapter;
    private int userId;
    private String token;

    /**
     * Accumulates ranking rows across responses; each successful load appends to it.
     */
    private List<RevenueRankingModel.DataBean.ListBean> rankingData = new ArrayList<>();
    private int page = 1;
    private RevenueAdapter revenueAdapter;
    /**
     * Decides in onLoadMoreRequested whether another page is requested or the adapter is told the
     * list has ended; updateHasMore recomputes it from each order-list response.
     */
    private boolean hasMore = true;
    private ImageView backButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_revenue_ranking;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("收入排行榜");
        hideAppBar();
        //状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cambridge_FAB357), 0);
        backButton = findViewById(R.id.iv_back);
        updateTimeText = findViewById(R.id.tv_update_time);
        userAvatar = findViewById(R.id.x_user_img);
        nickNameText = findViewById(R.id.tv_nick_name);
        rankingNumberText = findViewById(R.id.tv_ranking_number);
        totalScoreText = findViewById(R.id.tv_total_score);
        rankingList = findViewById(R.id.rv_ranking);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is its own click listener; onClick switches on the view id.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen; other ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initStartViews() {
    }

    @Override
    protected void initData() {
        rankingAdapter = new QuickRecyclerAdapter<RevenueRankingModel.DataBean.ListBean>(this, rankingData, R.layout.item_list_revenue_ranking) {
            @Override
            protected void convertItem(QuickRecyclerViewHolder holder, RevenueRankingModel.DataBean.ListBean item, int position) {
                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter 77");
                // Ranks 1 to 3 hide the number text and show a trophy image chosen by rank; any
                // other rank shows the number as text. Both branches set visibility explicitly
                // because row views are reused.
                if (item.getRank() == 1 || item.getRank() == 2 || item.getRank() == 3) {
                    holder.getView(R.id.tv_ranking_number).setVisibility(View.GONE);
                    holder.getView(R.id.iv_ranking_number).setVisibility(View.VISIBLE);
                    ImageView xImg = holder.getView(R.id.iv_ranking_number);

                    if (item.getRank() == 1) {
                        Glide.with(context).load(R.mipmap.jiangbei_1).into(xImg);
                    } else if (item.getRank() == 2) {
                        Glide.with(context).load(R.mipmap.jiangbei_2).into(xImg);
                    } else if (item.getRank() == 3) {
                        Glide.with(context).load(R.mipmap.jiangbei_3).into(xImg);
                    }
                } else {
                    holder.getView(R.id.iv_ranking_number).setVisibility(View.GONE);
                    holder.getView(R.id.tv_ranking_number).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_ranking_number, "" + item.getRank());
                }

                holder.setText(R.id.tv_nick_name, item.getUserName());
                holder.setText(R.id.tv_total_score, "" + item.getEarningSum());
                ImageView xUserImg = holder.getView(R.id.x_user_img);

                // An empty user image URL falls back to the placeholder avatar.
                if (TextUtils.isEmpty(item.getUserImg())) {
                    Glide.with(context).load(R.drawable.icon_user_empty).into(xUserImg);
                } else {
                    Glide.with(context).load(item.getUserImg()).into(xUserImg);
                }

                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter 88");
            }
        };

        rankingList.setAdapter(rankingAdapter);

        loadRanking();
    }

    private void loadRanking() {
        // User id and token are read from shared preferences on every call, so a changed login is
        // picked up on the next load.
        userId = SpUtils.getInt(context, "user_Id");
        token = SpUtils.getString(context, "token");
        Log.i(tag, "initData() userId=" + userId + " page=" + page);

        MeDao.getRevenueRanking(userId, page, new ApiCallback<RevenueRankingModel>() {
            @Override
            public void onSuccess(RevenueRankingModel revenueRankingModel) {
                if (revenueRankingModel != null) {
                    Log.i(tag, "getRevenueRanking() ---> MeDao.getEvenueRankingData() ---> onNext() userCenterModel != null");
                    Log.i(tag, "MeDao.getRevenueRankingList() ---> onNext() 11");

                    //最后更新于
                    updateTimeText.setText("最后更新于 " + DateUtils.formatNow("yyyy-MM-dd HH:mm"));

                    if (revenueRankingModel.getData() != null) {
                        // The response's head image field only decides whether an avatar is shown;
                        // the URL actually loaded comes from the session user.
                        if (TextUtils.isEmpty(revenueRankingModel.getData().getUserHeadImg())) {
                            Glide.with(context).load(R.drawable.icon_user_empty).into(userAvatar);
                        } else {
                            Glide.with(context).load(UserSession.user.head_Url).into(userAvatar);
                        }
                        // An empty nickname leaves the text view as it was.
                        if (!StringUtils.isEmpty(revenueRankingModel.getData().getUserNickName())) {
                            nickNameText.setText(revenueRankingModel.getData().getUserNickName());
                        }
                        rankingNumberText.setText("" + revenueRankingModel.getData().getRank());
                        totalScoreText.setText(String.valueOf(revenueRankingModel.getData().getEaringMoney()) + "");
                    }

                    Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> onNext() 22");

                    if (revenueRankingModel.getData() != null) {
                        Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> onNext() 33");
                        if (revenueRankingModel.getData().getList() != null) {
                            // New rows are appended to rankingData, and then the whole accumulated
                            // list is passed to addItems, not only this page's rows.
                            rankingData.addAll(revenueRankingModel.getData().getList());
                            Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> onNext() 44 mEvenueRankingList.size()=" + rankingData.size());
                            rankingAdapter.addItems(rankingData);
                        } else {
                            Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> onNext() 55");
                        }
                    } else {
                        Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> onNext() 66");
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                Log.i(tag, "getRevenueRanking() ---> MeDao.getEvenueRankingData() ---> onErro(String t) t=" + t);
            }
        });
    }



    private void updateHasMore(OrderModel data) {

        // No more pages once pageIndex reaches pageCount: pageIndex 3 of 3 gives false, 2 of 3
        // gives true, and pageCount 0 gives false for any non-negative index.
        int pageCount = data.data.pageInfo.pageCount;
        if (data.data.pageInfo.pageIndex >= pageCount) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    protected void setupLinearLayoutManager(RecyclerView rvRows) {
        rvRows.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多
        if (!hasMore) {
            // The adapter is told the list has ended, so it stops asking for further pages.
            revenueAdapter.loadMoreEnd();
        } else {
            // Page is incremented first, so loadPage serializes the new value into the request.
            page++;
            loadPage(true);
        }
    }

    private void loadPage(final boolean loadMore) {
        String pageJson = "";
        // loadMore true means load the next page, with page carried in pageJson. False resets page
        // to 1 and sends an empty pageJson.
        if (!loadMore) {
            // A fresh load starts from page 1 and sends an empty page string. A load-more wraps
            // page in a PageInfoModel and sends its JSON, for example pageIndex 2 after one
            // load-more.
            page = 1;
        } else {
            OrderModel.DataModelX.PageInfoModel pageInfoModel = new OrderModel.DataModelX.PageInfoModel();
            pageInfoModel.pageIndex = page;
            pageJson = new Gson().toJson(pageInfoModel);
        }

        // Orders are requested for the session user's id as a string.
        MeDao.getOrderList(UserSession.user.user_Id + "", "0", pageJson, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel orderModel) {

                // A fresh load discards the existing rows before adding the response, while
                // load-more appends. Load-more is re-enabled and the refresh spinner stopped after
                // each success.
                if (!loadMore)
                    revenueAdapter.getData().clear();

                // hasMore is updated before the rows are added, so the next onLoadMoreRequested
                // sees this response's page info.
                updateHasMore(orderModel);
                revenueAdapter.addData(orderModel.data.data);
                revenueAdapter.setEnableLoadMore(true);

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String t) {
                if (loadMore)
                    revenueAdapter.loadMoreFail();

                // The spinner is stopped only when it exists and is showing, and load-more is
                // re-enabled so paging can resume after a failed refresh.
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

        // The row at the clicked position is cast to the order data model, and its order id is
        // converted to a string for the intent extra.
        String orderId = ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders.order_Id + "";

        openOrderDetail(orderId);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        OrderModel.DataModelX.DataModel.OrdersModel ordersModel = ((OrderModel.DataModelX.DataModel) revenueAdapter.getData().get(position)).orders;
    }

    protected void openOrderDetail(String orderId) {
        // The order id travels in the "orderId" extra, which the detail screen reads under that
        // key.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }
}
