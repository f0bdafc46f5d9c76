package com.example.administrator.jiafaner.homepage.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.presenter.HomePagePresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.ITopicsView;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.TopicBeanViewBinder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 好贴栏目的文章列表
 * Pages the topics of one home column. The extras "title", "tid" and "type" come from the home
 * page's column tiles; a row opens HomePictorialActivity (TopicBeanViewBinder does that).
 */
public class FanerTopicActivity extends BaseActivity implements ITopicsView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private HomePagePresenter presenter;
    private Items mItems;
    /**
     * The next page to request, starting at 1. It also tells resetRefreshLayout whether a refresh
     * or a load-more just finished.
     */
    private int page;
    private String tid;
    private String type;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_faner_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        tvToolBarTitle.setText(getIntent().getStringExtra("title"));
        initRecyclerView();
        initRefreshLayout();
    }

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        type = getIntent().getStringExtra("type");
        page = 1;
        presenter = new HomePagePresenter(this, this);
        presenter.getHomeFaner(page, tid, type);
    }

    private void initRecyclerView() {
        mItems = new Items();
        // The placeholder row stays until the first non-empty page replaces it; while it is the
        // only item, errors and empty results show in it.
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(TopicBean.class, new TopicBeanViewBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        CommonReFreshHeader header = new CommonReFreshHeader(MainApplication.getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setBottomView(new LoadingView(MainApplication.getContext()));
        mRefreshLayout.setAutoLoadMore(true);
        // Load-more stays off until a page has arrived.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                presenter.getHomeFaner(page, tid, type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page already points past the last loaded page.
                presenter.getHomeFaner(page, tid, type);
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public void showTopicsResult(List<TopicBean> list) {
        // Runs before page is advanced, since it picks the finish call from the current page.
        resetRefreshLayout();
        if (list == null || list.size() == 0) {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多文章", 3);
            return;
        }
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
        // Inline only while the placeholder is all that is shown; otherwise the list stays and a
        // tip appears.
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
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info, 3);
        }
    }

    /**
     * page == 1 means the first load or a refresh; a higher value means a load-more.
     */
    private void resetRefreshLayout() {
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }
}
