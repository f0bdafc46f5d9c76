package com.example.administrator.jiafaner.homepage.good;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        // Shop pages are scripted.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this view; app schemes (such as the shop's own app) have no
                // handler here and are dropped.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
