/*
 * Shows a paged list of check-hotel records for the user stored in preferences, with
 * pull-to-refresh and load-more. onCreateView finds the refresh layout and the list. onViewCreated
 * sets the layout manager, builds an adapter over dataList, loads page 1 and then installs the
 * refresh listener. A refresh resets pageNo to 1 and clears loadingMore, while a load-more
 * increments pageNo and sets loadingMore. loadIncomeList reads both fields when the response
 * arrives, replacing dataList after a refresh or appending to it after a load-more, and then
 * refills the adapter with the whole list.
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.pellemex.base.model.CheckHotelModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerAdapter;
import com.pellemex.futurehotelclient.ui.adapter.recyclerview.QuickRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CheckHotelFragment extends Fragment {

    private RecyclerView recyclerView;
    private QuickRecyclerAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private Context context;
    /**
     * One-based page number. setupRefresh moves it forward, and onFailure rolls it back after a
     * failed load-more.
     */
    private int pageNo = 1;
    /**
     * Holds every page loaded since the last refresh and is handed to the adapter in full after
     * each successful load.
     */
    private List<CheckHotelModel.DataBean> dataList = new ArrayList<>();
    private String tag = this.getClass().getSimpleName();

    /**
     * Stays true from a load-more until the next refresh, and decides in onSuccess whether the
     * list is cleared or appended to.
     */
    private boolean loadingMore = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static CheckHotelFragment newInstance() {
        return new CheckHotelFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById returns null for a missing id, so the layout must contain refreshLayout and
        // rv_income, or onViewCreated fails with a NullPointerException.
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_income);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView(recyclerView);

        // context is set here, before the adapter, Glide and loadIncomeList use it. Moving this
        // below those lines would pass null.
        context = getActivity();
        adapter = new QuickRecyclerAdapter<CheckHotelModel.DataBean>(context, dataList, R.layout.item_list_check_hotel) {

            @Override
            protected void convertItem(QuickRecyclerViewHolder helper, CheckHotelModel.DataBean item, int position) {

                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter 77");
                helper.setText(R.id.txt_hotel_name, item.getHotelName());

                // Order states "0" to "4" map to an empty string, and any other non-empty state
                // maps to "完成". An empty or null state leaves the view untouched.
                String taskState = item.getOrderState();
                String taskStateStr = "";
                if (!StringUtils.isEmpty(taskState)) {
                    switch (taskState) {
                        case "1":
                            taskStateStr = "";
                            break;
                        case "2":
                            taskStateStr = "";
                            break;
                        case "3":
                            taskStateStr = "";
                            break;
                        case "4":
                            taskStateStr = "";
                            break;
                        case "0":
                            taskStateStr = "";
                            break;
                        default:
                            taskStateStr = "完成";
                            break;
                    }
                    helper.setText(R.id.txt_earning_money, taskStateStr);
                }

                String addTime = item.getAddTime();
                if (!StringUtils.isEmpty(addTime)) {
                    // Values of 10 or more characters keep only their first 10, so a 19-character
                    // value shows 10 characters. Shorter values are shown whole.
                    helper.setText(R.id.txt_crate_time, addTime.length() >= 10 ? addTime.substring(0, 10) : addTime);
                }

                helper.setText(R.id.txt_nick_name, item.getNickName());
                // This writes the same view as the state text above, so the earnings value
                // replaces it. The + "" turns the value into its string form.
                helper.setText(R.id.txt_earning_money, item.getEarningsMoney() + "");
                helper.setText(R.id.txt_order_code, item.getOrderNum());
                helper.setText(R.id.txt_person_num, item.getNumber());
                helper.setText(R.id.txt_money, item.getMoney());
                helper.setText(R.id.txt_in_time, item.getCheckinTime());
                helper.setText(R.id.txt_hotel_location, item.getHotelAddress());

                ImageView imageView = helper.getView(R.id.x_user_img);
                // A null or empty image URL loads the placeholder drawable, so a recycled row
                // never keeps the previous row's picture.
                if (TextUtils.isEmpty(item.getHeadImg())) {
                    Glide.with(context)
                            .load(R.drawable.icon_user_empty)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(item.getHeadImg())
                            .into(imageView);
                }

                ImageView hotelImg = helper.getView(R.id.img_logo);
                if (TextUtils.isEmpty(item.getHotelImg())) {
                    Glide.with(context)
                            .load(R.mipmap.icon_task_bg_hotel)
                            .into(hotelImg);
                } else {
                    Glide.with(context)
                            .load(item.getHotelImg())
                            .into(hotelImg);
                }

                Log.i(tag, "getRevenueRanking() ---> MeDao.getRevenueRankingList() ---> adapter 88");
            }
        };

        recyclerView.setAdapter(adapter);
        // The first load runs with loadingMore still false and pageNo 1, so it takes the replace
        // path in onSuccess.
        loadIncomeList();
        setupRefresh();
    }

    private void setupRefresh() {

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Both the flag and the page are set before the request, because onSuccess and
                // onFailure read them when the response arrives.
                loadingMore = true;
                pageNo++;
                loadIncomeList();

                // The footer closes after 2000 ms whether or not a response has come. onSuccess
                // closes it sooner when data arrives.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadingMore = false;
                pageNo = 1;
                loadIncomeList();
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void loadIncomeList() {
        // The user id is read from the "user_Id" preference on every call. The type argument is
        // fixed at 2.
        int userId = SpUtils.getInt(context, "user_Id");
        Log.i(tag, "getIncomeDetailsList() userId=" + userId + " type=2 pageNo=" + pageNo);

        MeDao.getIncomeCheckHotels(userId, 2, pageNo, new ApiCallback<CheckHotelModel>() {
            @Override
            public void onSuccess(CheckHotelModel checkHotelModel) {

                if (checkHotelModel != null) {
                    if (checkHotelModel.getData() != null) {

                        // The flag is read at response time, not at request time, so it reflects
                        // the last refresh or load-more gesture.
                        if (!loadingMore) {
                            if (dataList != null) {
                                dataList.clear();
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        dataList.addAll(checkHotelModel.getData());

                        // The adapter is cleared and refilled with the whole accumulated list
                        // instead of only the new page. For example, after pages of 10 and 8 items
                        // it holds 18.
                        if (adapter.getItems() != null) {
                            adapter.clearItems();
                        }
                        adapter.addItems(dataList);

                    } else {
                        // A response without data leaves dataList, the adapter and pageNo
                        // unchanged, so a load-more that returns nothing still counts as an
                        // advanced page.
                        Log.i(tag, "getIncomeDetailsList() ---> checkHotelModel.getData()==null");
                    }
                } else {
                    Log.i(tag, "getIncomeDetailsList() ---> checkHotelModel==null");
                }
            }

            // A failed load-more asks for the same page again next time. The refresh header or
            // footer still closes through the 2-second timeout set in setupRefresh.
            @Override
            public void onFailure(String msg) {
                if (loadingMore) {
                    pageNo--;
                }
            }
        });
    }


}
