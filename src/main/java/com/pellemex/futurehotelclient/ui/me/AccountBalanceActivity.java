/*
 * Shows an income screen with a three-tab pager and a header of earnings figures. initData puts
 * the tab fragments into MyPagerAdapter, links the SlidingTabLayout to the ViewPager, finds the
 * three figure TextViews and starts one income-statistics request. The request's callback writes
 * into those TextViews, so they must be found before loadIncomeData runs. initViews only sets the
 * toolbar title.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.IncomeStatisticsModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;
import com.pellemex.futurehotelclient.ui.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceActivity extends LazyBaseFActivity {
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.isSelect_image)
    ImageView isSelect_image;
    @BindView(R.id.isSelect_text)
    TextView isSelect_text;
    @BindView(R.id.isSelect_layout)
    LinearLayout isSelect_layout;
    @BindView(R.id.delete_order)
    TextView delete_order;
    ImageView headerImage;
    private MyPagerAdapter pagerAdapter;
    /**
     * Tab titles match the fragments by position, so keep this order in step with the list built
     * in initData.
     */
    private final String[] titles = {
            "推荐",
            "介绍",
            "入住"
    };


    /**
     * Kept as fields besides the list handed to the adapter; list positions 0, 1 and 2 are also
     * the tab positions.
     */
    private RecommendFragment recommendFragment;
    private IntroduceFragment introduceFragment;
    private CheckHotelFragment checkHotelFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected void initData() {

        // These three views are looked up directly rather than through @BindView, so they are only
        // set once initData has run.
        incomeText = findViewById(R.id.tv_income);
        totalBondsText = findViewById(R.id.tv_total_bonds);
        pendingBondsText = findViewById(R.id.tv_pending_bonds);
        headerImage = getRightImageView();


        List<Fragment> list = new ArrayList<>();

        recommendFragment = RecommendFragment.newInstance();
        introduceFragment = IntroduceFragment.newInstance();
        checkHotelFragment = CheckHotelFragment.newInstance();
        list.add(recommendFragment);
        list.add(introduceFragment);
        list.add(checkHotelFragment);

        // The adapter gets the same fragment list and title array, pairing fragment i with
        // titles[i].
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list, titles);

        mVp.setAdapter(pagerAdapter);
        mTl.setViewPager(mVp);

        loadIncomeData();
    }

    private TextView incomeText;
    private TextView totalBondsText;
    private TextView pendingBondsText;
    //获取用户收入数据
    private void loadIncomeData() {
        // The user id is read through SpUtils under the key "user_Id". The second argument to
        // getIncomeStatistics is fixed at 2, matching the log line.
        int userId = SpUtils.getInt(context, "user_Id");
        Log.i(tag, "getIncomeDetailsList() userId=" + userId + " type=2");

        MeDao.getIncomeStatistics(userId, 2, new ApiCallback<IncomeStatisticsModel>() {
            @Override
            public void onSuccess(IncomeStatisticsModel incomeDetailsModel) {
                // Each figure is written only when its string is non-empty, so a missing value
                // leaves the view's existing text. A null model or null data changes nothing on
                // screen.
                if (incomeDetailsModel != null) {
                    if(incomeDetailsModel.getData()!=null) {
                        if(!StringUtils.isEmpty(incomeDetailsModel.getData().getTodayEarning())){
                            incomeText.setText(incomeDetailsModel.getData().getTodayEarning());
                        }
                        if(!StringUtils.isEmpty(incomeDetailsModel.getData().getTotalEarning())){
                            totalBondsText.setText(incomeDetailsModel.getData().getTotalEarning());
                        }
                        if(!StringUtils.isEmpty(incomeDetailsModel.getData().getWithdrawEarning())){
                            pendingBondsText.setText(incomeDetailsModel.getData().getWithdrawEarning());
                        }
                    }
                } else {
                    Log.i(AccountBalanceActivity.this.tag, "getIncomeDetailsList() ---> incomeDetailsModel==null");
                }

            }

            // A failed request leaves the three figures unchanged and logs nothing.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected void initViews() {
        setToolbarTitle("收入明细");
    }

    @Override
    protected void initStartViews() {

    }
}
