package com.pellemex.base.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellemex.base.R;

/**
 * Shows a web page under the title bar. The extras "h5_title" and "h5_url" give the title and the
 * address; links open inside the page, and back steps back through the page history first.
 */
public class LazyWebActivity extends LazyBaseFActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lazy_web;
    }

    @Override
    protected void initStartViews() {
    }

    @Override
    protected void initViews() {
        setToolbarTitle(getIntent().getStringExtra("h5_title"));
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("h5_url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
