/*
 * Shows a paged two-column grid of goods loaded either from HomePagePresenter, filtered by the
 * "sid" and "type" arguments, or from MinePresenter for the user's collected goods, as chosen by
 * the "isMine" argument. lazyLoad or reTry creates the presenter and requests page 1.
 * Pull-to-refresh resets page to 1, and load-more requests the current page. The showGoods
 * callbacks tag each item left or right, add it to mItems and advance page. While only the initial
 * PageTipBean is present, network errors and empty results appear inline on it; otherwise they
 * appear as tip dialogs.
 */
package com.example.administrator.jiafaner.homepage.assort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.CollectGoodBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.presenter.HomePagePresenter;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.IGoodsView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanLeftViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanRightViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.mine.MineFragment;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeGoodsFragment extends BaseFragment implements IGoodsView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;
    /**
     * Backing list handed to the adapter; every change mutates it in place and is followed by
     * notifyDataSetChanged.
     */
    private Items mItems;
    private static final int SPAN_COUNT = 2;
    private GridLayoutManager layoutManager;
    private HomePagePresenter presenter;//首页的P
    private MinePresenter minePresenter;//我的收藏的P
    /**
     * Next page to request. It is reset to 1 by lazyLoad, reTry and refresh, and incremented only
     * after a non-empty page arrives. For example, after page 1 loads it is 2, so load-more asks
     * for page 2.
     */
    private int page;//请求商品的页

    /**
     * The argument keys written here are read back through getArguments on every request. "sid"
     * and "type" are only passed to the home-page presenter.
     */
    public static HomeGoodsFragment newInstance(String sid, boolean isMine, boolean isSpecial, int type) {
        Bundle args = new Bundle();
        args.putBoolean("isSpecial", isSpecial);
        args.putString("sid", sid);
        args.putBoolean("isMine", isMine);
        args.putInt("type",type);
        HomeGoodsFragment fragment = new HomeGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.home_goods_fragment;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        CommonReFreshHeader reFreshHeader = new CommonReFreshHeader(getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(reFreshHeader);
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        mRefreshLayout.setAutoLoadMore(true);
        // Load-more stays off until showGoods receives a non-empty page and enables it.
        mRefreshLayout.setEnableLoadmore(false);
        if (getArguments().getBoolean("isMine")) {//我的收藏页面
            mRefreshLayout.setEnableOverScroll(false);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setNestedScrollingEnabled(false);
        }
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 makes showGoods clear mItems instead of appending.
                page = 1;
                if (!getArguments().getBoolean("isMine")) {
                    //首页
                    presenter.getGoodBeans(page,getArguments().getString("sid"),getArguments().getInt("type"));
                } else {
                    //我的收藏
                    minePresenter.getMyCollectionGoods(page);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A page of 1 here means no page has been added since the last reset, so the
                // load-more animation is ended without sending a request.
                if (page == 1) {
                    //有可能程序走到了这里
                    mRefreshLayout.finishLoadmore();
                } else {
                    if (!getArguments().getBoolean("isMine")) {
                        //首页
                        presenter.getGoodBeans(page,getArguments().getString("sid"),getArguments().getInt("type"));
                    } else {
                        //我的收藏
                        minePresenter.getMyCollectionGoods(page);
                    }
                }
            }
        });
    }

    /**
     * Shared by both click handlers; it is rebuilt on every click.
     */
    private Intent intent;

    private void initRecyclerView() {
        mItems = new Items();
        // Placeholder tip at index 0. showNetWorkError and showDataEmpty treat "mItems holds only
        // this" as "nothing loaded yet".
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        // GoodBean maps to two binders, and the class linker picks one by the type set in
        // showGoods. The index used for a click is the adapter position, which is valid for mItems
        // because the adapter wraps that same list.
        mAdapter.register(GoodBean.class).to(new GoodBeanLeftViewBinder(position -> {
            intent = new Intent(getContext(), GoodActivity.class);
            intent.putExtra("pid", ((GoodBean) mItems.get(position)).getPid());
            startActivity(intent);
        }), new GoodBeanRightViewBinder(position -> {
            intent = new Intent(getContext(), GoodActivity.class);
            intent.putExtra("pid", ((GoodBean) mItems.get(position)).getPid());
            startActivity(intent);
        })).withClassLinker((position, goodBean) -> goodBean.getType() == GoodBean.TYPE_LEFT ? GoodBeanLeftViewBinder.class : GoodBeanRightViewBinder.class);
        // Starts with one span so the placeholder tip fills the width; showGoods switches to
        // SPAN_COUNT and showDataEmpty can switch back to 1.
        layoutManager = new GridLayoutManager(getContext(),1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests pause while the list flings on its own (settling) and
                // resume when it is idle or dragged by a finger.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滑动的时候
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //手指拖动的时候
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //自行滑动的时候
                        Glide.with(MainApplication.getContext()).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The presenters are first created here. The refresh and load-more listeners call them
        // without null checks, so lazyLoad or reTry must run before any pull. In collection mode,
        // nothing is requested unless the stored "userType" equals "user", and the placeholder
        // then stays.
        page = 1;
        if (!getArguments().getBoolean("isMine")) {
            //首页
            presenter = new HomePagePresenter(this, getContext());
            presenter.getGoodBeans(page,getArguments().getString("sid"),getArguments().getInt("type"));
        } else {
            //我的收藏
            minePresenter = new MinePresenter(this, getContext());
            if(Utils.getString("userType", "").equals("user")) {
                minePresenter.getMyCollectionGoods(page);
            }
        }
    }

    @Override
    public void reTry() {
        // Same flow as lazyLoad, but it reuses presenters that already exist.
        page = 1;
        if (!getArguments().getBoolean("isMine")) {
            //首页
            if (presenter == null) {
                presenter = new HomePagePresenter(this, getContext());
            }
            presenter.getGoodBeans(page,getArguments().getString("sid"),getArguments().getInt("type"));
        } else {
            //我的收藏
            if (minePresenter == null) {
                minePresenter = new MinePresenter(this, getContext());
            }
            if(Utils.getString("userType", "").equals("user")) {
                minePresenter.getMyCollectionGoods(page);
            }
        }
    }

    @Override
    public void showGoods(CollectGoodBean collectGoodBean) {
        layoutManager.setSpanCount(SPAN_COUNT);
        // Called before page changes, so it sees the page that was just requested.
        resetRefreshLayout();
        if (collectGoodBean != null) {
            ((MineFragment) (getParentFragment())).setGoodsNum(collectGoodBean.getCollect_number());
            if (collectGoodBean.getCollect().size() != 0) {
                if (page == 1) {
                    mItems.clear();
                    // Once the first collection page arrives, pull-to-refresh is switched off, and
                    // only load-more remains.
                    mRefreshLayout.setEnableRefresh(false);
                }
                for (int i = 0; i < collectGoodBean.getCollect().size(); i++) {
                    // Left or right depends on the index within this batch, not in mItems. A batch
                    // of three gives left, right, left, and the next batch starts with left again.
                    if (i % 2 == 0) {
                        collectGoodBean.getCollect().get(i).setType(GoodBean.TYPE_LEFT);
                    } else {
                        collectGoodBean.getCollect().get(i).setType(GoodBean.TYPE_RIGHT);
                    }
                    collectGoodBean.getCollect().get(i).setHeight(Utils.dip2px(125));
                    mItems.add(collectGoodBean.getCollect().get(i));
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Advancing only on a non-empty page means an empty or failed page is asked for
                // again by the next load-more.
                page++;
                mRefreshLayout.setEnableLoadmore(true);
            } else {
                // An empty or null result turns load-more off and shows a tip dialog, leaving any
                // loaded goods in place.
                mRefreshLayout.setEnableLoadmore(false);
                showTipDialog("没有更多收藏", 3);
            }
        } else {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多收藏", 3);
        }
    }

    @Override
    public void showGoods(List<GoodBean> goodBeanList) {
        layoutManager.setSpanCount(SPAN_COUNT);
        resetRefreshLayout();
        if (goodBeanList != null) {
            if (goodBeanList.size() != 0) {
                if (page == 1) {
                    mItems.clear();
                }
                for (int i = 0; i < goodBeanList.size(); i++) {
                    if (i % 2 == 0) {
                        goodBeanList.get(i).setType(GoodBean.TYPE_LEFT);
                    } else {
                        goodBeanList.get(i).setType(GoodBean.TYPE_RIGHT);
                    }
                    if(getArguments().getBoolean("isSpecial")) {
                        goodBeanList.get(i).setHeight(Utils.dip2px(125));
                    } else {
                        goodBeanList.get(i).setHeight(Utils.dip2px(125));
                    }
                    mItems.add(goodBeanList.get(i));
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                page++;
                mRefreshLayout.setEnableLoadmore(true);
            } else {
                mRefreshLayout.setEnableLoadmore(false);
                showTipDialog("没有更多商品", 3);
            }
        } else {
            mRefreshLayout.setEnableLoadmore(false);
            showTipDialog("没有更多商品", 3);
        }
    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // If nothing has loaded yet, the placeholder becomes an inline error tip (type 1).
        // Otherwise loaded goods are kept and a dialog (type 2) shows the message.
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
        // With only the placeholder present, it becomes an inline empty tip (type 2). Otherwise a
        // page-1 result, such as a refresh returning nothing, replaces all goods with a new empty
        // tip in a single span and resets the collection count to "0". On later pages only a
        // dialog appears.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            if (page == 1) {
                mItems.clear();
                PageTipBean tipBean = new PageTipBean(2);
                tipBean.setTip(info);
                mItems.add(tipBean);
                layoutManager.setSpanCount(1);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (getArguments().getBoolean("isMine")) {
                    ((MineFragment) (getParentFragment())).setGoodsNum("0");
                }
            } else {
                showTipDialog(info, 3);
            }
        }
    }

    /**
     * Gives callers outside this class direct access to the refresh layout.
     */
    public TwinklingRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * A page-1 response ends the refresh animation. It also ends load-more when mItems holds a
     * single item. Responses for later pages end only load-more.
     */
    private void resetRefreshLayout() {
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
            if (mItems.size() == 1) {
                mRefreshLayout.finishLoadmore();
            }
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mRootView is bound by BindView from the layout, so it is expected to be set here.
        unbindDrawables(mRootView);
    }

    /**
     * Walks the tree, clearing each background drawable's callback and removing the children of
     * every ViewGroup. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException. RecyclerView is not an AdapterView, so its children are
     * removed too.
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
