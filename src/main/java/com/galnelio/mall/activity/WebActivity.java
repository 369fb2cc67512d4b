package com.galnelio.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity2;

/**
 * Shows the "url" extra in a WebView under the "title" extra. Back goes back in the page history
 * first and closes the screen when there is none.
 */
public class WebActivity extends BaseActivity2 {

    private ImageView mFinish;
    private TextView mTitle;
    private WebView mWebView;
    private String title;
    private String url;

    @Override
    public void initParms(Bundle parms) {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        mFinish = findViewById(R.id.finish);
        mTitle = findViewById(R.id.title);
        mWebView = findViewById(R.id.webView);
        mTitle.setText(title);
        WebSettings settings = mWebView.getSettings();
        // The agreement and privacy pages are script-rendered (#/ routes).
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this view instead of an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void setListener() {
        mFinish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.finish) {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
