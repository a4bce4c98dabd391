/*
 * Shows the user's orders in three tabs backed by AllOrderFragment, NoInkFragment and InFragment,
 * in that order. initData builds the fragments and gives them, with the tab titles, to
 * MyPagerAdapter. It then links the ViewPager to the sliding tab bar and listens for page changes.
 * Those changes show or hide the toolbar's right image and the isSelect_layout bar.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends LazyBaseFActivity {
    @BindView(R.id.tl)
    SlidingTabLayout mTl;
    @BindView(R.id.vp)
    ViewPager mVp;
    /**
     * The order must match fragmentList in initData; index 2 is the page on which the edit image
     * appears.
     */
    private final String[] tabTitles = new String[]{"全部", "未完成", "已完成"};
    private MyPagerAdapter pagerAdapter;
    @BindView(R.id.isSelect_layout)
    LinearLayout isSelect_layout;
    @BindView(R.id.isSelect_image)
    ImageView isSelect_image;
    @BindView(R.id.isSelect_text)
    TextView isSelect_text;
    @BindView(R.id.delete_order)
    TextView delete_order;
    /**
     * Kept in fields, unlike the first fragment, which only the list refers to.
     */
    private NoInkFragment noInkFragment;
    private InFragment inFragment;

    @Override
    protected void initViews() {
        setToolbarTitle("我的订单");
    }

    ImageView editImage;

    @Override
    protected void initData() {
        // The page listener below calls getRightImageView again instead of using this field.
        editImage = getRightImageView();

        List<Fragment> fragmentList = new ArrayList<>();
        AllOrderFragment allOrderFragment = AllOrderFragment.newInstance("", "");
        noInkFragment = NoInkFragment.newInstance("", "");
        inFragment = InFragment.newInstance("", "");
        fragmentList.add(allOrderFragment);
        fragmentList.add(noInkFragment);
        fragmentList.add(inFragment);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mVp.setAdapter(pagerAdapter);
        mTl.setViewPager(mVp);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 只在第三页显示编辑按钮
                if (position == 2) {
                    getRightImageView().setVisibility(View.VISIBLE);
                    getRightImageView().setImageResource(R.mipmap.ic_order_edit);
                } else {
                    // Leaving page 2 hides both the image and isSelect_layout. Reaching page 2
                    // shows only the image and leaves isSelect_layout as it was.
                    getRightImageView().setVisibility(View.GONE);
                    isSelect_layout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

}
