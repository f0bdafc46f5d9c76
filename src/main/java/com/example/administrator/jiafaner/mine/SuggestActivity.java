/*
 * Feedback history screen. A fixed welcome entry sits at the top of a RecyclerView, followed by
 * the user's past feedback, loaded page by page through MinePresenter. The page field is shared
 * between requests and callbacks. It is reset to 1 for a fresh load and advanced only when
 * showSuggestList receives a non-null list. Both view callbacks read it to decide whether to end
 * the pull-to-refresh or the load-more animation. Coming back from SendSuggestActivity with result
 * 601 reloads from page 1.
 */
package com.example.administrator.jiafaner.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.ISuggestView;
import com.example.administrator.jiafaner.main.viewbinder.SuggestBeanViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 在线反馈页面
 */
public class SuggestActivity extends BaseActivity implements ISuggestView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llSuggest)
    LinearLayout llSuggest;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Backing list of the adapter: the welcome item first, then server items. It is changed in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private Items mItems;
    /**
     * Locally built welcome entry of type 1. It is added back after every clear so it stays first.
     */
    private SuggestBean suggestBean;
    /**
     * Next page to request, starting at 1.
     */
    private int page;
    private MinePresenter presenter;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because initData adds to the mItems list that initRecyclerView
        // creates.
        initData();
    }

    private void initView() {
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        CommonReFreshHeader header = new CommonReFreshHeader(this);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull-down restarts at page 1 and turns load-more back on, since
                // showSuggestList turns it off once a null list arrives.
                page = 1;
                presenter.getSuggestList(page);
                mRefreshLayout.setEnableLoadmore(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Requests the page the last successful load advanced to. For example, after page
                // 1 has loaded, page is 2.
                presenter.getSuggestList(page);
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(SuggestBean.class, new SuggestBeanViewBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while the list flings on its own. They resume when
                // scrolling stops or the user drags, so image loading waits for a fling to end.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(MainApplication.getContext()).pauseRequests();
                        break;
                }
            }
        });
    }

    private void initData() {
        suggestBean = new SuggestBean();
        suggestBean.setType(1);
        suggestBean.setContent("欢迎反馈，反馈时上传截图会便于定位问题");
        suggestBean.setTime(Utils.getCurrentTime("MM-dd"));
        mItems.add(suggestBean);
        // The adapter was set in initRecyclerView, so getAdapter is not null here.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        page = 1;
        presenter = new MinePresenter(this, this);
        // The first request uses page 1, so its callback ends the refresh animation, not the
        // load-more one.
        presenter.getSuggestList(page);
    }

    @OnClick({R.id.ivBack, R.id.llSuggest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llSuggest:
                Intent intent = new Intent(this, SendSuggestActivity.class);
                startActivityForResult(intent, 106);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a send screen that returned 601 triggers a reload. Any other result, including a
        // plain back press, leaves the list unchanged.
        if (requestCode == 106 && resultCode == 601) {
            page = 1;
            presenter.getSuggestList(page);
        }
    }

    @Override
    public void showTip(int type, String info) {
        // Ends the animation that the current page value implies, then shows the tip.
        // showSuggestList also calls this for a null list, so in that case the finish call runs
        // twice.
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
        showTipDialog(info, type);
    }

    @Override
    public void showSuggestList(List<SuggestBean> list) {
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
        // On page 1 the list is rebuilt: cleared, the welcome item added back, then the server
        // items appended.
        if (page == 1) {
            mItems.clear();
            mItems.add(suggestBean);
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Server items are marked type 2, distinct from the welcome item's type 1.
                list.get(i).setType(2);
                mItems.add(list.get(i));
            }
            // page advances even for an empty non-null list, and load-more stays on; only null
            // ends paging. For example, a first load of 10 items gives page 2. If the next load
            // returns null, a tip is shown, load-more is turned off and page stays 2.
            page++;
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTip(3, "没有更多记录");
            mRefreshLayout.setEnableLoadmore(false);
        }
    }
}
