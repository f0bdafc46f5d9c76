/*
 * Shows a paged list of TopicBean items loaded through PictorialPresenter.getMasterProduct, with
 * pull-to-refresh for the first page and automatic load-more for later pages. The page field is
 * shared by the listener, showPictorial and resetRefreshLayout. It holds the next page to request,
 * rises by one after each non-empty result, and is set back to 1 by refresh, lazyLoad and
 * resetFragment. Before anything loads, a PageTipBean placeholder carries the first error or empty
 * state. The presenter exists only after lazyLoad.
 */
package com.example.administrator.jiafaner.pictorial;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.presenter.PictorialPresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.IPictorialView;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.TopicBeanViewBinder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PictorialTopicsFragment extends BaseFragment implements IPictorialView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    private Items mItems;
    private PictorialPresenter presenter;
    /**
     * Next page to request, starting at 1. showPictorial increments it only after calling
     * resetRefreshLayout, so that method still sees the page the result belongs to.
     */
    private int page;

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview;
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
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        mRefreshLayout.setAutoLoadMore(true);
        // Load-more starts disabled and is turned on only after a non-empty page arrives, so an
        // empty first screen never asks for page 2.
        mRefreshLayout.setEnableLoadmore(false);
        // 设置监听器
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh restarts from the first page; showPictorial then clears the old items
                // because page is 1.
                page = 1;
                presenter.getMasterProduct(page);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Requests the current value of page, which already points one past the last page
                // shown.
                presenter.getMasterProduct(page);
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(TopicBean.class, new TopicBeanViewBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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

    @Override
    protected void lazyLoad() {
        // The listener callbacks dereference presenter, so they depend on this having run;
        // resetFragment checks for null instead.
        page = 1;
        presenter =  new PictorialPresenter(this, getContext());
        presenter.getMasterProduct(page);
    }


    @Override
    protected void reTry() {

    }

    @Override
    public void showPictorial(List<TopicBean> topicBeans) {
        resetRefreshLayout();
        // A null list is handled like an empty one: load-more is disabled and the no-more-articles
        // tip is shown.
        if(topicBeans!=null){
            if(topicBeans.size() != 0) {
                // Only the first page replaces existing items, including the placeholder; later
                // pages are appended. Trace: lazyLoad asks for page 1, 10 topics replace the
                // placeholder and page becomes 2. Load-more asks for page 2, 10 more are appended
                // and page becomes 3. An empty page 3 turns load-more off and leaves page at 3.
                if(page == 1)
                    mItems.clear();
                mItems.addAll(topicBeans);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                page++;
                mRefreshLayout.setEnableLoadmore(true);
            }else{
                // Paging stops here until a refresh or resetFragment starts again from page 1 and
                // gets a non-empty result.
                mRefreshLayout.setEnableLoadmore(false);
                showTipDialog("没有更多文章", 3);
            }
        }else {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多文章", 3);
        }
    }

    @Override
    public void showPictorialList(List<PictorialListBean> pictorialListBeans) {

    }

    @Override
    public void shareUrl(UMWeb umWeb, String text, int type) {

    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // The placeholder is still alone only if no page has loaded yet. Otherwise the error goes
        // to a type 2 dialog and the loaded topics stay in place.
        if(mItems.size() == 1 && mItems.get(0) instanceof PageTipBean){
            ((PageTipBean)mItems.get(0)).setType(1);
            ((PageTipBean)mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            showTipDialog(info, 2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        resetRefreshLayout();
        // Mirrors showNetWorkError, with placeholder type 2 and dialog type 3.
        if(mItems.size() == 1 && mItems.get(0) instanceof PageTipBean){
            ((PageTipBean)mItems.get(0)).setType(2);
            ((PageTipBean)mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            showTipDialog(info, 3);
        }
    }

    @Override
    public void showArticle(PictorialBean pictorialBean) {

    }

    @Override
    public void collectSuccess(String code) {

    }

    private void resetRefreshLayout() {
        // Chooses which animation to finish from the page being answered: page 1 means a
        // first-page load, any higher value means load-more. For example, with page at 3 after two
        // loads, a failed load-more calls finishLoadmore.
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    /** *****************************************************************************
     *
     * 重置界面 ，导航到首页
     *
     ***************************************************************************** */
    public void resetFragment(){
        // Resets paging before refetching, so the result replaces the list and ends the refresh
        // animation rather than the load-more one.
        page = 1;
        if(presenter != null)
            presenter.getMasterProduct(page);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        unbindDrawables(mRootView);
    }

    /**
     * Clears background callbacks depth first and empties every container except AdapterView
     * subtrees, which reject removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                System.out.println();
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
