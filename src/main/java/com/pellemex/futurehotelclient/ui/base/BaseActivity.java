package com.pellemex.futurehotelclient.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pellemex.base.base.LazyActivity;

/**
 * Base for screens without the title bar. onCreate sets the layout that getLayoutId()
 * returns, binds ButterKnife, then calls initView and initData, both with the saved state.
 */
public abstract class BaseActivity extends LazyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView or the subclass views would not be found.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * @return the layout id of the screen
     */
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public void navigateTo(Class<?> targetActivityClass) {
        navigateTo(targetActivityClass, null);
    }

    public void navigateTo(Class<?> targetActivityClass, Bundle bundle) {
        Intent intent = new Intent(this, targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateForResult(Class<?> targetActivityClass, int requestCode) {
        startActivityForResult(new Intent(this, targetActivityClass), requestCode);
    }

    protected void initLinearLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
