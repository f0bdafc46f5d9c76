/*
 * Shows the top-level category page in a RecyclerView with pull-to-refresh. The list starts as a
 * single PageTipBean placeholder. lazyLoad creates the presenter and sends the first request. On
 * success the list is replaced by one AssortPageBean and pull-to-refresh is switched off. An error
 * or an empty result turns the placeholder into an in-page tip while it is still the only item;
 * otherwise a tip dialog is shown instead. reTry, pull-down and resetFragment all re-fetch through
 * the same presenter.
 */
package com.example.administrator.jiafaner.assortments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.homepage.search.SearchActivity;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.presenter.AssortPresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.IAssortView;
import com.example.administrator.jiafaner.main.viewbinder.AssortPageViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/***
 * 商品分类Fragment
 */

public class AssortmentsFragment extends BaseFragment implements IAssortView {

    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Null until lazyLoad runs; resetFragment checks for that and reTry does not.
     */
    private AssortPresenter presenter;
    private MultiTypeAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it holds either the single PageTipBean or the single
     * AssortPageBean.
     */
    private Items mItems;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_assortments;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        CommonReFreshHeader header = new CommonReFreshHeader(getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);
        // Only pull-down is enabled, and it calls reTry.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reTry();
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        // The placeholder starts as type 0; later failures set type 1 for a network error or type
        // 2 for empty data.
        mItems.add(new PageTipBean(0));
        mAdapter = new MultiTypeAdapter(mItems);
        // Both item classes must be registered, or the adapter cannot bind them when they appear
        // in mItems.
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(AssortPageBean.class, new AssortPageViewBinder());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // The first request waits for BaseFragment to call lazyLoad, not for initViews.
        presenter = new AssortPresenter(this, getContext());
        presenter.getAssortMents();
    }

    @Override
    protected void reTry() {
        presenter.getAssortMents();
    }

    @OnClick({R.id.flSearchContainer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flSearchContainer:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * The second-level result is not used by this screen.
     */
    @Override
    public void showAssort(AssortBean assortBean) {

    }

    @Override
    public void showAssort(AssortPageBean assortPageBean) {
        // After the first success, pull-down stays disabled for the rest of the fragment's life,
        // because nothing here enables it again.
        mRefreshLayout.setPureScrollModeOn();
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefreshing();
        // Clearing first leaves exactly one item, so the placeholder is replaced rather than kept
        // above the content.
        mItems.clear();
        mItems.add(assortPageBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNetWorkError(String info) {
        mRefreshLayout.finishRefreshing();
        // If only the placeholder is present, nothing has loaded yet, so the error is shown
        // in-page; if content is already shown, it is kept and a type 2 dialog appears.
        if (mItems.size() == 1 && (mItems.get(0) instanceof PageTipBean)) {
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mAdapter.notifyDataSetChanged();
        } else {
            showTipDialog(info, 2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        mRefreshLayout.finishRefreshing();
        // Same choice as above: in-page type 2 tip before the first success, type 3 dialog after
        // it.
        if (mItems.size() == 1 && (mItems.get(0) instanceof PageTipBean)) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mAdapter.notifyDataSetChanged();
        } else {
            showTipDialog(info, 3);
        }
    }

    /**
     * Public entry to reload and return to the top; before lazyLoad it only scrolls.
     */
    public void resetFragment() {
        if (presenter != null) {
            presenter.getAssortMents();
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        System.out.println("resetFragment 1");
    }

}
