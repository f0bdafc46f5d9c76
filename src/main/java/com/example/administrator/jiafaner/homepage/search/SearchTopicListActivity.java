/*
 * Shows a paged list of topics that match the "keyword" string passed in the launching intent,
 * with pull-to-refresh and load-more. onCreate binds the views, builds the list and refresh
 * layout, then asks a SearchPresenter for the first page. The presenter answers through the
 * ITopicsView callbacks, which fill the shared item list and settle the refresh layout. The page
 * counter ties these together: it picks the page to request, decides whether results replace or
 * extend the list, and decides which refresh animation to finish.
 */
package com.example.administrator.jiafaner.homepage.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.presenter.SearchPresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.ITopicsView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanTopicViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SearchTopicListActivity extends BaseActivity implements ITopicsView{

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;


    private SearchPresenter presenter;
    private Items mItems;
    /**
     * Next page to request, starting at 1. It grows by one only after a non-empty result, so a
     * failed or empty load repeats the same page.
     */
    private int page;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_topics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because initView touches mRecyclerView and mRefreshLayout. initView
        // comes before initData because the presenter's callbacks write into mItems and the
        // adapter.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        page = 1;
        presenter = new SearchPresenter(this, this);
        // A null "keyword" extra is passed on to the presenter as is.
        presenter.getMoreSearchResult(getIntent().getStringExtra("keyword"), page);
    }

    private void initView() {
        initRecyclerView();
        initRefreshLayout();

    }

    private void initRecyclerView() {
        mItems = new Items();
        // A single PageTipBean placeholder fills the list until data arrives. The error and empty
        // callbacks turn it into an inline tip, and the first successful page clears it.
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(TopicBean.class, new GoodBeanTopicViewBinder(position -> {
            //跳转到画报页面
            Intent intent = new Intent(this, HomePictorialActivity.class);
            // The click position indexes mItems directly, and the cast assumes that row is a
            // TopicBean. This only holds once a first page has replaced the placeholder.
            intent.putExtra("id", ((TopicBean) mItems.get(position)).getId());
            startActivity(intent);
        }));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        CommonReFreshHeader header = new CommonReFreshHeader(MainApplication.getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setBottomView(new LoadingView(MainApplication.getContext()));
        // Auto load-more is switched on, but loading stays disabled until showTopicsResult
        // receives a non-empty page.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes the result replace the list and makes
                // resetRefreshLayout finish the header rather than the footer.
                page = 1;
                presenter.getMoreSearchResult(getIntent().getStringExtra("keyword"), page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Uses the page already advanced by the previous success. For example, after page
                // 1 loads, page is 2 and this asks for page 2.
                presenter.getMoreSearchResult(getIntent().getStringExtra("keyword"), page);
            }
        });
    }


    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public void showTopicsResult(List<TopicBean> list) {
        // Runs before page is incremented, so it finishes the animation that matches the request
        // just answered.
        resetRefreshLayout();
        // Null and empty results are handled the same way: load-more is turned off and a tip is
        // shown, while page and the current items stay as they were.
        if (list == null) {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多文章", 3);
            return;
        }
        if (list.size() == 0) {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多文章", 3);
            return;
        }
        // Page 1 replaces everything, including the placeholder tip. Later pages are appended.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(list);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        page += 1;
        mRefreshLayout.setEnableLoadmore(true);
    }


    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // The placeholder is the only item only while nothing has loaded yet. In that case the
        // error is shown inline in the list; otherwise a dialog leaves the loaded topics in place.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info, 2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        resetRefreshLayout();
        // Same choice as for network errors, but the placeholder gets type 2 instead of 1 and the
        // dialog uses a different second argument.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info, 3);
        }
    }

    /**
     * Page 1 can only mean a first load or a pull-to-refresh, which show the header. Any higher
     * page means a load-more, which shows the footer.
     */
    private void resetRefreshLayout() {
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }
}
