/*
 * Abstract screen frame built on LazyActivity: it installs a fixed start_base_view layout with a
 * toolbar, a title text, a right-side image and text, and a content container, then places the
 * subclass's layout inside that container. Subclasses fill in four hooks and get a back arrow that
 * closes the screen. A press outside a focused EditText hides the soft keyboard, and there are
 * helpers for launching activities, setting up RecyclerViews and showing toasts.
 */
package com.pellemex.base.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pellemex.base.R;

/**
 * Subclasses supply the layout and the hooks. onCreate calls initStartViews, sets up the toolbar,
 * inflates getLayoutId() into ll_content, binds ButterKnife, then calls initViews and initData.
 */
public abstract class LazyBaseFActivity extends LazyActivity {
    private TextView titleView, rightTitleView;
    protected Toolbar toolbar;
    AppBarLayout appBarLayout;
    private LinearLayout contentLayout;
    private ImageView rightImageView;

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Works only after onCreate has looked up rightImageView; before that the field is null.
     */
    protected void setRightImageResource(int resId) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resId);
    }

    public void hideAppBar() {
        appBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in start_base_view, because the subclass layout is
        // not inflated yet.
        setContentView(R.layout.start_base_view);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title_name);
        rightImageView = findViewById(R.id.right_img);
        rightTitleView = findViewById(R.id.right_title_name);
        contentLayout = findViewById(R.id.ll_content);
        appBarLayout = findViewById(R.id.app_bar);
        // Runs before the toolbar is set up and before the subclass layout exists, so views from
        // getLayoutId's layout and ButterKnife fields are not available here.
        initStartViews();
        toolbar.setNavigationIcon(R.mipmap.ic_pellemex_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default closing animation with a fade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // The toolbar's built-in title is blanked; visible titles go to titleView through
        // setToolbarTitle.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A layout id of 0 stops here: no inflation, binding, initViews, initData or portrait
        // lock.
        if (getLayoutId() == 0)
            return;
        // The subclass layout is attached as a child of contentLayout, below the app bar.
        View.inflate(this, getLayoutId(), contentLayout);
        // Binding comes after inflation so that views from the subclass layout can be found.
        ButterKnife.bind(this);
        initViews();
        initData();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only the first touch of a gesture is checked; a true result also implies v is a
            // non-null EditText.
            if (isTouchOutsideView(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideView(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates match the activity-level event's coordinates. Example: an
            // EditText at (20, 300) that is 400×100 gives left 20, right 420, top 300, bottom 400;
            // a touch at (100, 350) is inside, while (100, 450) is outside.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict comparisons make a touch exactly on an edge count as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // With no focus, or focus on something other than an EditText, the keyboard is left alone.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 设置布局文件
     *
     * @return 布局文件ID
     */

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initStartViews();

    protected abstract void initData();

    public void openActivity(Class<?> targetActivityClass) {
        openActivity(targetActivityClass, null);
    }

    public void openActivity(Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivityClass);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void setupLinearLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Unlike setupLinearLayoutManager, this also declares a fixed size and turns off nested
     * scrolling for the list.
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    protected void setToolbarTitle(String title) {
        // Replaces the listener set in onCreate, so after this call back closes the screen without
        // the fade transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String message) {
        // Uses the platform Toast with this activity as context, rather than the ToastUtils used
        // by LazyActivity.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
