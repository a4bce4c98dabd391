/*
 * Shows the records returned by WalletApi.getRecords in a paged list with pull-to-refresh and
 * load-more. loadRecords(false) resets to page 1 and replaces the adapter's data.
 * onLoadMoreRequested increments currentPage and calls loadRecords(true), which sends that page
 * index, appends the results and rolls the page back on failure. After each successful load,
 * updatePageState sets hasMore from the server's page info, which decides whether the next
 * load-more request fetches or ends the list. The first load runs from initStartViews.
 */
package com.pellemex.futurehotelclient.ui.account;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.RecoderModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.WalletApi;
import com.pellemex.futurehotelclient.ui.adapter.RecoderAdapter;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class LooseChangeRecoder extends LazyBaseFActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.load_data_recoder)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerView_recoder)
    RecyclerView mRl;
    RecoderAdapter adapter;
    /**
     * A 1-based page counter, incremented before a load-more request and decremented again if that
     * request fails.
     */
    private int currentPage = 1;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.loose_recoder;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("零钱记录");
        mRl.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; loadRecords fills it.
        adapter = new RecoderAdapter(null);
        mRl.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, mRl);
        mRl.setItemAnimator(new DefaultItemAnimator());
        // 设置刷新时动画的颜色，可以设置4个
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload runs 3000 ms after the pull, and the spinner stays up until the
                // request's callback clears it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadRecords(false);
                        adapter.notifyDataSetChanged();
                    }
                }, 3000);
            }
        });

    }

    @Override
    protected void initStartViews() {
        loadRecords(false);

    }


    private void loadRecords(final boolean loadMore) {

        // A refresh sends an empty string with no page info; only load-more serializes a
        // PageInfoBean carrying pageIndex.
        String params = "";
        if (!loadMore) {
            currentPage = 1;
        } else {

            RecoderModel.DataBean.PageInfoBean pageInfoBean = new RecoderModel.DataBean.PageInfoBean();
            pageInfoBean.pageIndex = currentPage;
            params = new Gson().toJson(pageInfoBean);
        }

        WalletApi.getRecords(UserSession.user.user_Id+"", params, new ApiCallback<RecoderModel>() {
            @Override
            public void onFailure(String str) {
                // Undoes the increment from onLoadMoreRequested, so the next attempt asks for the
                // same page.
                if (loadMore) {
                    currentPage--;
                    adapter.loadMoreFail();
                }

                // The message is toasted only while the swipe spinner is active, that is, for a
                // pull-to-refresh; failures of the initial load and of load-more show no toast.
                if (mSwipeLayout != null) {
                    if (mSwipeLayout.isRefreshing()) {
                        adapter.setEnableLoadMore(true);
                        mSwipeLayout.setRefreshing(false);
                        ToastUtils.showShort(str);
                    }
                }
            }

            @Override
            public void onSuccess(RecoderModel recoderModel) {

                if (!loadMore) {
                    // Clearing before addData makes a refresh replace the list instead of
                    // appending to it.
                    adapter.getData().clear();
                }

                updatePageState(recoderModel);


                adapter.addData(recoderModel.data.list);
                adapter.loadMoreComplete();

                adapter.setEnableLoadMore(true);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    private void updatePageState(RecoderModel model) {
        int pageCount = model.data.pageInfo.pageCount;
        int pageIndex = model.data.pageInfo.pageIndex;
        // Example: pageIndex 3 with pageCount 3 sets hasMore to false, while pageIndex 2 of 3
        // keeps it true.
        if (pageIndex >= pageCount) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Once the last page has been loaded, loadMoreEnd marks the list as finished instead of
        // issuing another request.
        if (!hasMore) {
            adapter.loadMoreEnd();
        } else {
            currentPage++;
            loadRecords(true);
        }
    }

    @Override
    protected void initData() {

    }
}
