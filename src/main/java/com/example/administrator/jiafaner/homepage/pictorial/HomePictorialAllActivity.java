/*
 * Shows one pictorial's home header followed by a paged list of its topics in a RecyclerView. A
 * presenter fetches pages and calls back through the IPictorialAllView methods, which fill the
 * shared item list and reset the refresh layout. Until the first page arrives, the list holds only
 * a placeholder tip item, which error and empty callbacks turn into a status message. Scrolling
 * fades in the toolbar as the header moves up, and the header's collect action toggles a counter
 * through the presenter.
 */
package com.example.administrator.jiafaner.homepage.pictorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.bean.AllTopicsBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.presenter.PictorialPresenter;
import com.example.administrator.jiafaner.main.view.IPictorialAllView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanTopicViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PictorialAllViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomePictorialAllActivity extends BaseActivity implements IPictorialAllView {
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.mTitleView)
    View mTitleView;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stays true until the first scroll-state change, which caches the header view.
     */
    private boolean isFirstScroll = true;
    /**
     * Cached view at adapter position 0, read to track how far the header has scrolled.
     */
    private View view;

    private Items mItems;
    /**
     * Next page number to request; it grows only when a non-empty page arrives, so an empty or
     * failed page is asked for again with the same number.
     */
    private int page;
    private PictorialPresenter presenter;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_home_pictorial_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The id extra from the launching intent selects the pictorial for the first request and for
     * every later one.
     */
    private void initData() {
        page = 1;
        presenter = new PictorialPresenter(this,this);
        presenter.getHomeFanerAndPictorials(getIntent().getStringExtra("id"),page,"0");
    }

    private void initView() {
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setAutoLoadMore(true);
        // Load more starts off and is switched on by showTopics, so paging cannot start before the
        // first page is shown.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                presenter.getHomeFanerAndPictorials(getIntent().getStringExtra("id"),page,"0");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Requests the current page value, which showTopics has already advanced past the
                // last page shown.
                presenter.getHomeFanerAndPictorials(getIntent().getStringExtra("id"),page,"0");
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        // Placeholder shown before any data arrives; showNetWorkError and showDataEmpty look for
        // it as the only item.
        mItems.add(new PageTipBean(0));

        final MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        // The keyword argument is not used; collecting always acts on the intent's pictorial id.
        mAdapter.register(PictorialListBean.class, new PictorialAllViewBinder(keyword -> {
           presenter.collectPictorial(getIntent().getStringExtra("id"));
        }));
        // Reads the clicked item back from mItems by adapter position and opens the detail screen
        // for that topic's id.
        mAdapter.register(TopicBean.class, new GoodBeanTopicViewBinder(position -> {
            Intent intent = new Intent(this,HomePictorialActivity.class);
            intent.putExtra("id",((TopicBean) mItems.get(position)).getId());
            startActivity(intent);
        }));
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Cached on the first scroll-state change, when the header is still laid out at
                // position 0.
                if(isFirstScroll){
                    isFirstScroll = false;
                    view = layoutManager.findViewByPosition(0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(view!=null){
                    // The header's top goes negative as it scrolls up; once it has moved at least
                    // the pixel value returned for 110 dp, the toolbar is fully opaque.
                    if(Math.abs(view.getTop())>= Utils.dip2px(110)){
                        Glide.with(HomePictorialAllActivity.this).load(R.mipmap.back_icon).into(ivBack);
                        mTitleView.setAlpha(1.0f);
                        tvToolBarTitle.setAlpha(1.0f);
                    }else{
                        Glide.with(HomePictorialAllActivity.this).load(R.mipmap.white_back_icon).into(ivBack);
                        // Alpha is the fraction of that distance travelled: if dip2px(110) gives
                        // 330 and the header top is -165, alpha is 165 / 330 = 0.5.
                        mTitleView.setAlpha(Float.valueOf(String.valueOf(Math.abs(view.getTop())*1.0/ Utils.dip2px(110))));
                        tvToolBarTitle.setAlpha(Float.valueOf(String.valueOf(Math.abs(view.getTop())*1.0/ Utils.dip2px(110))));
                    }
                }
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public void showTopics(AllTopicsBean allTopicsBean) {
        resetRefreshLayout();
        if(allTopicsBean!=null){
            // On the first page the list is cleared, dropping the placeholder, and the home item
            // becomes item 0, which collectSuccess later relies on.
            if(page==1){
                tvToolBarTitle.setText(allTopicsBean.getHome().getTname());
                mItems.clear();
                mItems.add(allTopicsBean.getHome());
                // With no topics the branch below will not notify, so the header alone is drawn
                // here.
                if(allTopicsBean.getMain().size()==0){
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            if(allTopicsBean.getMain().size()!=0){
                mItems.addAll(allTopicsBean.getMain());
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Advanced only after topics were added, so the next load more fetches the
                // following page.
                page++;
                mRefreshLayout.setEnableLoadmore(true);
            }else{
                mRefreshLayout.setEnableLoadmore(true);
                showTipDialog("没有更多文章",3);
            }
        }else{
            mRefreshLayout.setEnableLoadmore(true);
            showTipDialog("没有更多文章",3);
        }
    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // With only the placeholder present, nothing has loaded yet, so the error is shown inside
        // the list as type 1; otherwise a dialog keeps the loaded items visible.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info,2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        resetRefreshLayout();
        // Same placeholder check as for network errors, but the tip is marked as type 2.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info,3);
        }
    }

    @Override
    public void collectSuccess(String code) {
        // Casts item 0 to the header bean, so it assumes the first page has loaded. "200" adds one
        // to the count and sets the state to "1" (a count of "12" becomes "13"); "203" subtracts
        // one and sets it to "0"; other codes change nothing.
        switch (code){
            case "200":
                ((PictorialListBean)mItems.get(0)).setLnum(String.valueOf(Integer.valueOf(((PictorialListBean)mItems.get(0)).getLnum())+1));
                ((PictorialListBean)mItems.get(0)).setLstate("1");
                mRecyclerView.getAdapter().notifyDataSetChanged();
                showTipDialog("关注",1);
                break;
            case "203":
                ((PictorialListBean)mItems.get(0)).setLnum(String.valueOf(Integer.valueOf(((PictorialListBean)mItems.get(0)).getLnum())-1));
                ((PictorialListBean)mItems.get(0)).setLstate("0");
                mRecyclerView.getAdapter().notifyDataSetChanged();
                showTipDialog("取消关注",1);
                break;
            default:
                break;
        }
    }

    /**
     * page still at 1 means no topics page has been shown, so the pending action is treated as a
     * refresh; a lone item also ends any load more that may be running.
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
}
