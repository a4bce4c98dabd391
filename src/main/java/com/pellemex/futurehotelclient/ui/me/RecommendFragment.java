/*
 * Shows a paged list of income records for the signed-in user inside a pull-to-refresh layout.
 * onCreateView inflates the layout and finds the views; onViewCreated then builds an adapter over
 * dataList, starts the first load and installs the refresh listener. Pull-down resets page to 1
 * and load-more increments it. Both call loadIncomeDetails, whose callback either replaces
 * dataList (refresh) or appends to it (load more) and then refills the adapter. The shared flag
 * loadingMore tells the callback which of the two gestures started the request.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.pellemex.base.model.IncomeDetailsModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment {

    private RecyclerView incomeRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private QuickRecyclerAdapter adapter;
    /**
     * One-based page number sent to the server; refresh sets it back to 1, load-more advances it.
     */
    private int page = 1;
    private List<IncomeDetailsModel.DataBean> dataList = new ArrayList<>();
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Set by the last gesture and read later in the async callback; the first load runs with
     * false, so it replaces the list.
     */
    private boolean loadingMore = false;
    private Context context;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        incomeRecyclerView = view.findViewById(R.id.rv_income);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(incomeRecyclerView);
        // Must be assigned before loadIncomeDetails below, because the load reads the stored user
        // id through this context.
        context = getActivity();
        adapter = new QuickRecyclerAdapter<IncomeDetailsModel.DataBean>(context, dataList, R.layout.item_list_income_recommend) {
            @Override
            protected void convertItem(QuickRecyclerViewHolder holder, IncomeDetailsModel.DataBean item, int position) {
                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter 77");
                String addTime = item.getAddTime() ;
                if (!StringUtils.isEmpty(addTime)) {
                    // Only the first 10 characters of the time string are shown; a 19-character
                    // value shows characters 0 to 9, and a shorter one is shown whole. An empty
                    // time leaves the view's previous text.
                    holder.setText(R.id.txt_crate_time,  addTime.length()>=10 ? addTime.substring(0,10) : addTime );
                }
                holder.setText(R.id.txt_nick_name, item.getUserName());
                holder.setText(R.id.txt_earning_money, "+" + item.getEarningSum());
                ImageView xUserImg = holder.getView(R.id.x_user_img);
                // An empty image URL shows the built-in placeholder avatar instead.
                if (TextUtils.isEmpty(item.getUserImg())) {
                    Glide.with(context).load(R.drawable.icon_user_empty).into(xUserImg);
                } else {
                    Glide.with(context).load(item.getUserImg()).into(xUserImg);
                }
            }
        };
        incomeRecyclerView.setAdapter(adapter);
        loadIncomeDetails();
        initRefreshListener();
    }

    private void initRefreshListener() {
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //加载更多
                loadingMore = true;
                // Page is advanced before the request so loadIncomeDetails sends the next page;
                // the failure callback undoes this.
                page++;
                loadIncomeDetails();
                // The 2000 ms value bounds how long the footer spins; a successful response closes
                // it earlier through finishLoadMore in the callback.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                loadingMore = false;
                page = 1;
                loadIncomeDetails();
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void setupLayoutManager(RecyclerView rvRows) {
        rvRows.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void loadIncomeDetails() {
        // The user id is read from shared preferences on every load. The callback runs the list
        // update described below when data is present, and only logs when the model or its data is
        // null.
        MeDao.getIncomeDetails(SpUtils.getInt(context, "user_Id"), 0, page, new ApiCallback<IncomeDetailsModel>() {
            @Override
            public void onSuccess(IncomeDetailsModel incomeDetailsModel) {
                if (incomeDetailsModel != null) {
                    if (incomeDetailsModel.getData() != null) {
                        // Refresh clears the accumulated list before adding the new page;
                        // load-more keeps it and appends. For example, 20 rows plus a 10-row page
                        // 2 gives 30.
                        if (!loadingMore) {
                            if (dataList != null) {
                                dataList.clear();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        dataList.addAll(incomeDetailsModel.getData());
                        // The adapter is emptied and refilled with the entire dataList, not only
                        // the new page, so its contents match dataList after every successful
                        // load.
                        if (adapter.getItems() != null) {
                            adapter.clearItems();
                        }
                        adapter.addItems(dataList);
                    } else {
                        Log.i(tag, "getIncomeDetailsList() ---> incomeDetailsModel.getData()==null");
                    }
                } else {
                    Log.i(tag, "getIncomeDetailsList() ---> incomeDetailsModel==null");
                }
            }

            @Override
            public void onFailure(String t) {
                // A failed load-more asks for the same page again next time.
                if (loadingMore) {
                    page--;
                }
            }
        });
    }

}
