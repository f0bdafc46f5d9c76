/*
 * Lists the user's collected topics in pages inside a TwinklingRefreshLayout and opens a topic
 * when it is tapped. The list starts with one PageTipBean placeholder, which the error and empty
 * handlers turn into a message while no topics have loaded. lazyLoad, reTry and pull-to-refresh
 * all restart at page 1 and ask MinePresenter for that page. The presenter answers through
 * showTopics, showNetWorkError or showDataEmpty. showTopics pushes the collected count to the
 * parent, which must be a MineFragment because of the cast. Load-more is toggled both here and by
 * the parent's app bar listener through getRefreshLayout.
 */
package com.example.administrator.jiafaner.mine;

import android.content.Intent;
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
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.IMineView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanTopicViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MineTopicsFragment extends BaseFragment implements IMineView {

    // 刷新布局
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    private MinePresenter presenter;
    private Items mItems;
    /**
     * Next page to request. While it is 1 the next non-empty result replaces the list, and each
     * non-empty result advances it by one.
     */
    private int page;//记录页号

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine_topics;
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
        // 底部加载样式
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        // Auto load-more is set up but load-more starts disabled; it is switched on after a result
        // or when the parent's app bar fully collapses.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setNestedScrollingEnabled(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull resets to page 1, so the reply clears the list.
                page = 1;
                presenter.getMyCollectionTopics(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests the current page, which showTopics advanced after the last non-empty
                // result.
                presenter.getMyCollectionTopics(page);
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        // Placeholder row with initial type 0; showNetWorkError and showDataEmpty reuse it while
        // it is the only item.
        mItems.add(new PageTipBean(0));
        final MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        // Only TopicBean rows use this binder, so the item at the clicked position can be cast to
        // read its id.
        mAdapter.register(TopicBean.class, new GoodBeanTopicViewBinder(position -> {
            Intent intent = new Intent(getContext(), HomePictorialActivity.class);
            intent.putExtra("id", ((TopicBean) mItems.get(position)).getId());
            startActivity(intent);
        }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests are paused while a fling settles and resumed when the list is
                // idle or dragged.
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
        page = 1;
        presenter = new MinePresenter(getContext(), this);
        // A request is made only when the stored userType is "user"; otherwise the placeholder row
        // stays as it is.
        if (Utils.getString("userType", "").equals("user")) {
            presenter.getMyCollectionTopics(page);
        }
    }

    @Override
    protected void reTry() {
        page = 1;
        if (presenter == null) {
            presenter = new MinePresenter(getContext(), this);
        }
        if (Utils.getString("userType", "").equals("user")) {
            presenter.getMyCollectionTopics(page);
        }
    }

    @Override
    public void showTopics(CollectTopicBean collectTopicBean) {
        // resetRefreshLayout runs before page is advanced, so it reacts to the page that was just
        // requested.
        resetRefreshLayout();
        if (collectTopicBean != null) {
            ((MineFragment) getParentFragment()).setTopicsNum(collectTopicBean.getCollect_number());
            // For a non-empty page 1 the list, including the placeholder, is replaced and
            // pull-to-refresh is turned off. For example, 10 topics on page 1 leave 10 rows and
            // set page to 2 for the next load-more. An empty or null result shows a dialog and
            // does not advance page.
            if (collectTopicBean.getCollect().size() != 0) {
                if (page == 1) {
                    mItems.clear();
                    mRefreshLayout.setEnableRefresh(false);
                }
                mItems.addAll(collectTopicBean.getCollect());
                mRecyclerView.getAdapter().notifyDataSetChanged();
                page++;
                mRefreshLayout.setEnableLoadmore(true);
            } else {
                showTipDialog("没有更多收藏", 3);
                mRefreshLayout.setEnableLoadmore(true);
            }
        } else {
            showTipDialog("没有更多收藏", 3);
            mRefreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void showUserInfo(UserBean userBean) {

    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // While the placeholder is alone, it becomes a type 1 row carrying the message; once real
        // rows exist only a dialog is shown.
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
        } else if (page == 1) {
            mItems.clear();
            PageTipBean pageTipBean = new PageTipBean(2);
            pageTipBean.setTip(info);
            mItems.add(pageTipBean);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            ((MineFragment) getParentFragment()).setTopicsNum("0");
        } else {
            showTipDialog(info, 3);
        }
    }

    private void resetRefreshLayout() {
        // On page 1 the refresh is always finished, and load-more is finished too when the list
        // holds a single row. For later pages only load-more is finished.
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
            if (mItems.size() == 1) {
                mRefreshLayout.finishLoadmore();
            }
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * The parent polls this from its app bar listener; it is null until the views are bound.
     */
    public TwinklingRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //将View的所有子View制空
        unbindDrawables(mRootView);
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because it does not support removeAllViews; other groups are
        // emptied after their children are visited.
        if (!(view instanceof AdapterView) && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
