/*
 * Shows a paged list of income records for the user whose id is stored in preferences, with
 * SmartRefreshLayout pull-to-refresh and load-more. loadIncomeDetails asks MeDao for page pageNo
 * of type 1. The listener sets loadingMore before each request, and the callback reads it to
 * decide whether dataList is replaced or appended. After each successful page the adapter is
 * emptied and refilled with all of dataList.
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
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.model.IncomeDetailsModel;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益推荐
 */
public class IntroduceFragment extends Fragment {


    /**
     * Both views are found in onCreateView, before onViewCreated uses them.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private QuickRecyclerAdapter adapter;
    /**
     * One-based page number; it is raised for load-more, reset to 1 on refresh and lowered when a
     * load-more fails.
     */
    private int pageNo = 1;
    /**
     * Holds every row loaded so far; the adapter is refilled from it after each page.
     */
    private List<IncomeDetailsModel.DataBean> dataList = new ArrayList<>();
    private String tag = this.getClass().getSimpleName();
    private Context context;
    /**
     * Set by the refresh listener before each request and read by that request's callback.
     */
    private boolean loadingMore = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static IntroduceFragment newInstance() {
        return new IntroduceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_income);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(recyclerView);
        // Kept for the adapter, Glide and the preference lookup in loadIncomeDetails.
        context = getActivity();
        adapter = new QuickRecyclerAdapter<IncomeDetailsModel.DataBean>(context, dataList, R.layout.item_list_income_recommend) {
            @Override
            protected void convertItem(QuickRecyclerViewHolder holder, IncomeDetailsModel.DataBean item, int position) {
                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter " + "77");
                String addTime = item.getAddTime();
                if (!StringUtils.isEmpty(addTime)) {
                    // Only the first ten characters are shown; a 19-character value keeps
                    // characters 0 to 9, and a shorter one is shown whole.
                    String creTime = addTime.length() >= 10 ? addTime.substring(0, 10) : addTime;
                    holder.setText(R.id.txt_crate_time, creTime);
                }
                holder.setText(R.id.txt_nick_name, item.getUserName());
                holder.setText(R.id.txt_earning_money, "+" + item.getEarningSum());
                ImageView view = holder.getView(R.id.x_user_img);
                // An empty image address shows the placeholder drawable instead.
                if (TextUtils.isEmpty(item.getUserImg())) {
                    Glide.with(context).load(R.drawable.icon_user_empty).into(view);
                } else {
                    Glide.with(context).load(item.getUserImg()).into(view);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The first load runs with pageNo 1 and loadingMore false, so its rows replace the empty
        // list.
        loadIncomeDetails();//收入推荐列表
        initRefreshLayout();
    }

    //初始化刷新、加载监听
    private void initRefreshLayout() {
        // onLoadMore moves to the next page and appends. onRefresh goes back to page 1 and
        // replaces the list.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The flag is set before the request so that the callback appends instead of
                // replacing.
                loadingMore = true;
                pageNo++;
                loadIncomeDetails();//收入推荐列表
                // The indicator ends after 2000 ms even if no answer arrives; a successful answer
                // calls finishLoadMore sooner.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadingMore = false;
                pageNo = 1;
                loadIncomeDetails();//收入推荐列表
                // The refresh indicator likewise ends after 2000 ms if no successful answer calls
                // finishRefresh first.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader headerLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void setupLayoutManager(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 收入推荐列表
     */
    private void loadIncomeDetails() {
        // The user id is read from the stored preference "user_Id".
        int userId = SpUtils.getInt(context, "user_Id");
        Log.i(tag, "getIncomeDetailsList() userId=" + userId + " type=1 pageNo=" + pageNo);
        MeDao.getIncomeDetails(userId, 1, pageNo, new ApiCallback<IncomeDetailsModel>() {
            @Override
            public void onSuccess(IncomeDetailsModel incomeDetailsModel) {
                if (incomeDetailsModel != null) {
                    List<IncomeDetailsModel.DataBean> data = incomeDetailsModel.getData();
                    if (data != null) {

                        // A refresh empties dataList before the new page is added.
                        if (!loadingMore) {
                            if (dataList != null) {
                                dataList.clear();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        // For example, with 10 rows held and a page of 10 more, dataList grows to
                        // 20 and the adapter is refilled with all 20.
                        dataList.addAll(data);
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

            // A failure does not finish the indicators; the delayed finish calls from the listener
            // end them.
            @Override
            public void onFailure(String errorMessage) {
                // A failed load-more asks for the same page again next time.
                if (loadingMore) {
                    pageNo--;
                }
            }
        });
    }
}
