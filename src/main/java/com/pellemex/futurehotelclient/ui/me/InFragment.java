/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and lets the user
 * check orders and delete them. loadOrders fetches a page through MeDao.getOrderList: a refresh
 * resets to page 1 and replaces the rows, and a load-more raises pageIndex and appends. Each
 * response sets hasNextPage. The edit, select-all and delete buttons belong to the host
 * MyOrderActivity and are wired to this fragment in onResume. selectedPositions holds row indices
 * of the checked orders, and these are turned into order ids only when a delete is confirmed.
 * After a successful delete the list is reloaded from page 1.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.model.DataModel;
import com.pellemex.base.model.OrderModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.model.SeclectOrder;
import com.pellemex.futurehotelclient.ui.adapter.AllOrderAdapter;
import com.pellemex.futurehotelclient.ui.order.OrderDetailActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InFragment extends OrderFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView.
     */
    Unbinder binder;
    /**
     * Looked up in the host activity in onResume; it is shown only while edit mode is on.
     */
    LinearLayout selectLayout;
    @BindView(R.id.rl)
    RecyclerView mRl;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    private String param1;
    private String param2;
    /**
     * One-based index of the page last asked for; it is raised before a load-more and lowered
     * again if that load fails.
     */
    private int pageIndex = 1;
    /**
     * Set from every accepted response; while false, a load-more request ends the list instead of
     * fetching.
     */
    private boolean hasNextPage = true;
    private boolean editMode = false;//选择模式，是否显示选择框
    /**
     * Kept from onAttach so that onResume can reach the host's buttons.
     */
    Activity hostActivity;
    private AllOrderAdapter orderAdapter;
    private boolean allSelected = false;
    /**
     * Adapter row indices, not order ids, so they are valid only for the rows loaded at the time
     * they were checked.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Filled only when the user confirms a delete.
     */
    private List<Integer> selectedOrderIds = new ArrayList<>();
    private List<SeclectOrder> selectOrders = new ArrayList<>();
    private Dialog confirmDialog;
    /**
     * Its parity picks the action of the edit button: an even count enters edit mode and an odd
     * count leaves it.
     */
    private int selectToggleCount;
    /**
     * Its parity picks the action of the select-all button: an even count selects every row and an
     * odd count clears the selection.
     */
    private int selectAllToggleCount;
    /**
     * Last response accepted by loadOrders.
     */
    OrderModel orderModel;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (orderAdapter != null) {
                orderAdapter.setSelectMode(0);
            }
            selectedPositions.clear();
            editMode = false;
            allSelected = false;
            selectToggleCount = 0;
        }
    }

    /**
     * The arguments go into the fragment's Bundle so that they survive recreation, and onCreate
     * reads them back.
     */
    public static InFragment newInstance(String param1, String param2) {
        InFragment fragment = new InFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Fills mRl and mSwipeLayout, which onViewCreated needs.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(mRl);
        // The adapter starts with no rows, and loadOrders adds them.
        orderAdapter = new AllOrderAdapter(null);
        orderAdapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(getActivity(), R.layout.common_nodata_view, null);
        ((TextView) emptyView.findViewById(R.id.txt_title)).setText(R.string.common_no_order);
        orderAdapter.setEmptyView(emptyView);
        // This has to come after the adapter exists, because initSwipeLayout calls
        // setEnableLoadMore on it.
        initSwipeLayout();
        mRl.setAdapter(orderAdapter);
        orderAdapter.setOnLoadMoreListener(this, mRl);
        orderAdapter.setOnItemClickListener(this);
        // Mode 0 is also the mode set whenever edit mode is left.
        orderAdapter.setSelectMode(0);


    }

    private void initSwipeLayout() {
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is off during a pull-to-refresh, so a page request cannot start while
                // page 1 is reloading.
                orderAdapter.setEnableLoadMore(false);
                loadOrders(false);
            }
        });
        autoRefresh();
        // Load-more stays off until the first successful load turns it on.
        orderAdapter.setEnableLoadMore(false);
    }

    public void autoRefresh() {
        // Posting defers the spinner and the first load until the layout has been attached and
        // measured.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.i("getMeasuredHeight", "" + mSwipeLayout.getMeasuredHeight());
                mSwipeLayout.setRefreshing(true);
                loadOrders(false);
            }
        });
    }

    private void updateHasNextPage(OrderModel orderModel) {
        // With pageIndex 3 and pageCount 3 there is no next page. With pageIndex 2 and pageCount 3
        // there is one.
        int pageCount = orderModel.data.pageInfo.pageCount;
        if (orderModel.data.pageInfo.pageIndex >= pageCount) {
            hasNextPage = false;
        } else {
            hasNextPage = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mSwipeLayout to null, which is why the load callbacks check it before
        // use.
        binder.unbind();
    }

    protected void setupLayoutManager(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with pageIndex 2 and hasNextPage true, page 3 is requested and appended.
        if (!hasNextPage) {
            orderAdapter.loadMoreEnd();
        } else {
            pageIndex++;
            loadOrders(true);
        }
    }

    /**
     * 获取订单列表
     *
     * @param loadingMore
     */
    private void loadOrders(final boolean loadingMore) {
        String pageJson;
        // A refresh goes back to page 1 and sends an empty page string. Loading more sends the
        // JSON of a PageInfoModel that carries only pageIndex.
        if (!loadingMore) {
            pageIndex = 1;
            pageJson = "";
        } else {
            OrderModel.DataModelX.PageInfoModel pageInfoModel = new OrderModel.DataModelX.PageInfoModel();
            pageInfoModel.pageIndex = pageIndex;
            pageJson = new Gson().toJson(pageInfoModel);
        }
        // Each request takes the next value of requestCount, and its callbacks compare against
        // this value.
        final int request = ++requestCount;
        // The id of the signed-in user comes from UserSession, and the second argument is always
        // "1".
        MeDao.getOrderList(UserSession.user.user_Id + "", "1", pageJson, new ApiCallback<OrderModel>() {
            @Override
            public void onSuccess(OrderModel model) {
                // An answer overtaken by a later request, such as a page asked for before a
                // refresh, is dropped.
                if (request != requestCount) {
                    return;
                }
                // A refresh clears the old rows and both selection lists, so that stale indices
                // cannot point at the new rows.
                if (!loadingMore) {
                    orderAdapter.getData().clear();
                    orderAdapter.getSelectedOrders().clear();
                    selectedPositions.clear();
                }
                orderModel = model;
                updateHasNextPage(model);
                orderAdapter.addData(model.data.data);
                // Ends the load-more spinner and re-enables load-more; this is also the first time
                // it is turned on after the initial refresh.
                orderAdapter.loadMoreComplete();
                orderAdapter.setEnableLoadMore(true);
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (request != requestCount) {
                    return;
                }
                // A failed page is rolled back, for example from 3 to 2, so the next load-more
                // asks for page 3 again.
                if (loadingMore) {
                    pageIndex--;
                    orderAdapter.loadMoreFail();
                }
                // A failed refresh stops the spinner and re-enables load-more so the user can
                // still page.
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                    orderAdapter.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KLog.d(position);
        if (editMode) {
            ImageView check_box = view.findViewById(R.id.check_box);
            if (orderAdapter.getSelectedOrders().get(position).isSelect) {
                check_box.setImageResource(R.mipmap.ic_check);
                // The iterator removes every entry equal to position without a
                // ConcurrentModificationException.
                for (Iterator<Integer> iterator = selectedPositions.iterator(); iterator.hasNext(); ) {
                    int pos = iterator.next();
                    if (pos == position) {
                        iterator.remove();
                    }
                }
                orderAdapter.getSelectedOrders().get(position).setSelect(false);
            } else {
                check_box.setImageResource(R.mipmap.ic_check_gou);
                selectedPositions.add(position);
                orderAdapter.getSelectedOrders().get(position).setSelect(true);
            }
        } else {
            String orderId = ((OrderModel.DataModelX.DataModel) orderAdapter.getData().get(position)).orders.order_Id + "";
            openOrderDetail(orderId);
        }

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel.DataModelX.DataModel model = (OrderModel.DataModelX.DataModel) orderAdapter.getData().get(position);
        OrderModel.DataModelX.DataModel.OrdersModel orders = ((OrderModel.DataModelX.DataModel) orderAdapter.getData().get(position)).orders;
        if (view.getId() == R.id.txt_hotel_location) {
            showNavigationDialog(model.hotelInfo.detail_Position_X + "", model.hotelInfo.detail_Position_Y + "");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hostActivity instanceof MyOrderActivity) {
            MyOrderActivity activity = (MyOrderActivity) hostActivity;
            selectLayout = activity.findViewById(R.id.isSelect_layout);
            activity.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entering edit mode also resets the select-all button to "全选" and its count
                    // to zero, so the first select-all tap selects every row.
                    if (selectToggleCount % 2 == 0) {
                        editMode = true;
                        selectLayout.setVisibility(View.VISIBLE);
                        activity.isSelect_image.setImageResource(R.mipmap.ic_check);
                        activity.isSelect_text.setText("全选");
                        orderAdapter.setSelectMode(1);
                        selectedPositions.clear();
                        selectAllToggleCount = 0;
                        selectToggleCount++;
                    } else {
                        editMode = false;
                        selectLayout.setVisibility(View.GONE);
                        orderAdapter.setSelectMode(0);
                        selectToggleCount++;
                    }
                }
            });
            activity.isSelect_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 3 is set when every row is selected and mode 4 when the selection is
                    // cleared.
                    if (selectAllToggleCount % 2 == 0) {
                        activity.isSelect_image.setImageResource(R.mipmap.ic_check_gou);
                        activity.isSelect_text.setText("取消全选");
                        orderAdapter.setSelectMode(3);
                        // The indices are those of every row the list holds, from all pages
                        // loaded.
                        selectedPositions.clear();
                        for (int i = 0; i < orderAdapter.getData().size(); i++) {
                            selectedPositions.add(i);
                        }
                        allSelected = true;
                        selectAllToggleCount++;
                    } else {
                        activity.isSelect_image.setImageResource(R.mipmap.ic_check);
                        activity.isSelect_text.setText("全选");
                        allSelected = false;
                        selectedPositions.clear();
                        orderAdapter.setSelectMode(4);
                        selectAllToggleCount++;
                    }
                }
            });
            activity.delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog opens only when at least one row is checked;
                    // otherwise a toast asks the user to choose one.
                    if (selectedPositions.size() > 0) {
                        showConfirmDialog("确认是否删除？", "注意：删除订单之后无法恢复");
                    } else {
                        ToastUtils.showShort("请选择要删除的订单");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toggle counts start from zero, so the next instance begins outside edit mode.
        selectToggleCount = 0;
        selectAllToggleCount = 0;
    }

    /**
     * 打开订单详情
     */
    @Override
    protected void openOrderDetail(String orderId) {
        // The detail screen receives the order id as the string extra "orderId".
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 删除订单二次确认弹框
     */
    public void showConfirmDialog(String msg, String comment) {
        // A new dialog is built on each call, and confirmDialog keeps the latest one so that its
        // buttons can dismiss it.
        confirmDialog = new Dialog(getContext());
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.dialog_sure_layout, null);
        setupDialogViews(view, msg, comment);
        // Touches outside do not dismiss it; only the cancel or confirm button does.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(view);
        confirmDialog.show();
    }

    /**
     * Puts the message and note into the dialog layout. Cancel only dismisses the dialog, while
     * confirm deletes the checked orders.
     */
    private void setupDialogViews(View view, String msg, String comment) {
        TextView text_fail = view.findViewById(R.id.text_fail);
        TextView text_comment = view.findViewById(R.id.text_comment);
        text_fail.setText(msg);
        text_comment.setText(comment);
        view.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checked position is mapped to its order id through the adapter's rows.
                selectedOrderIds.clear();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    // For example, selectedPositions [0, 2] gives the order ids of rows 0 and 2.
                    selectedOrderIds.add(((OrderModel.DataModelX.DataModel) orderAdapter.getData().get(selectedPositions.get(i))).orders.order_Id);
                }
                // The ids are sent as one JSON array, for example [12,15].
                MeDao.deleteOrder(new Gson().toJson(selectedOrderIds), new ApiCallback<DataModel>() {
                    @Override
                    public void onSuccess(DataModel model) {
                        // Load-more is turned off before the reload, and a page request already
                        // under way is dropped when it answers, so it cannot append rows after
                        // the reset.
                        orderAdapter.setEnableLoadMore(false);
                        loadOrders(false);
                        selectedPositions.clear();
                        selectedOrderIds.clear();
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // On failure the message is shown and the selection is kept, so the user
                        // can try again.
                        ToastUtils.showShort(errorMessage);
                        confirmDialog.dismiss();
                    }
                });
            }
        });
    }
}
