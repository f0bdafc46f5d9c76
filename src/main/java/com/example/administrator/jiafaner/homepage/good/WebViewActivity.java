package com.example.administrator.jiafaner.homepage.good;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;

/**
 * Shows the web page at the "url" extra, e.g. the JD goods page when the JD app is not installed.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
