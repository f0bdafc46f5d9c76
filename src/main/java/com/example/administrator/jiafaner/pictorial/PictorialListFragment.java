/*
 * Shows one refreshable list of PictorialListBean items that a PictorialPresenter loads through
 * getPictorial and returns via the IPictorialView callbacks. The list starts with a single
 * PageTipBean placeholder. A successful load replaces every item. An error or empty result either
 * rewrites that placeholder in place or, once real items are shown, opens a tip dialog instead.
 * The presenter is created in lazyLoad, so the refresh listener and reTry need lazyLoad to have
 * run, whereas resetFragment checks for null.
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
import com.example.administrator.jiafaner.main.viewbinder.PictorialListBeanViewBinder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PictorialListFragment  extends BaseFragment implements IPictorialView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    private PictorialPresenter presenter;
    /**
     * Backing list shared with the MultiTypeAdapter; index 0 holds the PageTipBean placeholder
     * until the first successful load clears it.
     */
    private Items mItems;

    @Override
    protected int attachLayoutRes() {
        return R.layout.pictorial_list_fragment;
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
        // There is no paging on this screen: each load replaces the whole list, so only
        // pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadmore(false);
        // 设置监听器
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Dereferences presenter, which exists only after lazyLoad.
                presenter.getPictorial();
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        // Type 0 placeholder shown before any data; showNetWorkError and showDataEmpty switch it
        // to type 1 or type 2 with their message.
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(PictorialListBean.class, new PictorialListBeanViewBinder());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while a fling settles and resumed once the list is idle
                // or being dragged, so loads are not started for rows that fly past. The
                // application context ties these calls to the app's lifecycle rather than to this
                // fragment's.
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
        // Creates the presenter on the first lazy load and fetches at once; every later fetch
        // reuses this instance.
        presenter =  new PictorialPresenter(this, getContext());
        presenter.getPictorial();
    }

    @Override
    protected void reTry() {
        presenter.getPictorial();
    }

    @Override
    public void showPictorial(List<TopicBean> topicBeans) {

    }

    @Override
    public void showPictorialList(List<PictorialListBean> pictorialListBeans) {
        // Ends the pull-to-refresh animation whether the request came from a pull, from lazyLoad,
        // from reTry or from resetFragment.
        resetRefreshLayout();
        // Clearing also drops the PageTipBean placeholder, so later errors take the dialog branch
        // instead of the in-list tip.
        mItems.clear();
        mItems.addAll(pictorialListBeans);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRefreshLayout.setPureScrollModeOn();
    }

    @Override
    public void shareUrl(UMWeb umWeb, String text, int type) {

    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // The in-list tip is used only while the placeholder is the sole item, that is, before any
        // data has loaded. For example, a failed first load turns the placeholder into type 1 with
        // the error text, while a failed refresh over 20 loaded items shows a type 2 dialog and
        // keeps the items.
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
        // Same split as showNetWorkError, with type 2 for the placeholder and type 3 for the
        // dialog.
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
        mRefreshLayout.finishRefreshing();
    }

    /** *****************************************************************************
     *
     * 重置界面 ，导航到首页
     *
     ***************************************************************************** */
    public void resetFragment(){
        // Reloads only if lazyLoad has already created the presenter; the scroll to the top
        // happens either way.
        if(presenter != null)
            presenter.getPictorial();
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        unbindDrawables(mRootView);
    }

    /**
     * Depth-first cleanup: each background callback is cleared and each container emptied, leaving
     * AdapterView subtrees alone because they reject removeAllViews.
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
