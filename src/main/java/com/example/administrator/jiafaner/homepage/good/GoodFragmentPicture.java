/*
 * Shows a product's detail HTML in a WebView. A loading indicator runs from initViews; lazyLoad
 * then asks GoodPresenter for the detail by the "pid" argument. The presenter answers with
 * showGoodPits, or with an error callback that hides the indicator and puts the message in
 * tvTipWord. onDestroy blanks and destroys the WebView, then releases background drawables.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.presenter.GoodPresenter;
import com.example.administrator.jiafaner.main.view.IGoodPictureView;
import com.wang.avi.AVLoadingIndicatorView;

public class GoodFragmentPicture extends BaseFragment implements IGoodPictureView {

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tvTipWord)
    TextView tvTipWord;
    @BindView(R.id.mLoading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.mRootView)
    FrameLayout mRootView;
    private GoodPresenter presenter;

    public static GoodFragmentPicture newInstance(String pid) {
        Bundle args = new Bundle();
        args.putString("pid", pid);
        GoodFragmentPicture fragment = new GoodFragmentPicture();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.good_frgament_picture;
    }

    @Override
    protected void initViews() {
        // The indicator stays visible until one of the presenter callbacks hides it.
        mLoading.show();
    }

    @Override
    protected void lazyLoad() {
        presenter = new GoodPresenter(this, getContext());
        // The presenter is created here, so reTry relies on lazyLoad having run first.
        presenter.getGoodDetail(getArguments() != null ? getArguments().getString("pid") : "");
    }

    @Override
    protected void reTry() {
        presenter.getGoodDetail(getArguments() != null ? getArguments().getString("pid") : "");
    }

    @Override
    public void showGoodPits(GoodBean goodBean) {
        // A null detail goes through showDataEmpty with a fixed message, so the WebView stays
        // hidden.
        if (goodBean.getDetail() == null) {
            showDataEmpty("没有更多详情");
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mLoading.hide();
            tvTipWord.setVisibility(View.GONE);
            // With a null base URL and a null history URL, the HTML string is loaded directly as
            // UTF-8 text/html.
            mWebView.loadDataWithBaseURL(null, goodBean.getDetail(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void showNetWorkError(String info) {
        mLoading.hide();
        tvTipWord.setVisibility(View.VISIBLE);
        tvTipWord.setText(info);
    }

    @Override
    public void showDataEmpty(String info) {
        mLoading.hide();
        tvTipWord.setVisibility(View.VISIBLE);
        tvTipWord.setText(info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loads empty content and clears history before detaching. The WebView is removed from
            // its parent before destroy(), and the field is nulled so a repeated onDestroy skips
            // this block.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        unbindDrawables(mRootView);
    }

    /**
     * Clears background drawable callbacks depth first and removes children; AdapterView is
     * excluded because removeAllViews is unsupported there.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
