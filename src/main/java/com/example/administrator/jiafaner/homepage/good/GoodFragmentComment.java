/*
 * Shows the paged comment list for one item whose pid arrives in the fragment arguments, plus its
 * total reply and like counts. lazyLoad creates the presenter and requests page 1;
 * pull-to-refresh, retry and a returned posted comment reset to page 1, while load-more asks for
 * the current page. The presenter answers through showGoodComment, showDataEmpty, showNetWorkError
 * and supportSuccess, which edit the shared mItems list and the page counter. Each row action
 * reads its CommentBean from mItems by adapter position, so mItems must stay in step with the
 * adapter.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.dialog.CommonSelectDialog;
import com.example.administrator.jiafaner.dialog.ReportCommentDialog;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.CommentBean;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;
import com.example.administrator.jiafaner.main.presenter.GoodPresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.view.IGoodCommentView;
import com.example.administrator.jiafaner.main.viewbinder.CommentBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.internal.LinkedTreeMap;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Items starts with a single PageTipBean placeholder; the empty and error callbacks reuse it only
 * while it is the sole entry.
 */
public class GoodFragmentComment extends BaseFragment implements IGoodCommentView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;

    @BindView(R.id.tvCommentSupportNum)
    TextView tvCommentSupportNum;

    @BindView(R.id.llTotalContainer)
    LinearLayout llTotalContainer;

    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    private Items mItems;

    /**
     * Next page to request; 1 means the next reply replaces the list, and each non-empty reply
     * advances it by one.
     */
    private int page;
    private GoodPresenter presenter;
    /**
     * Stored only from a non-empty first page; nothing in this class reads it back.
     */
    private TotalCommentBean totalCommentBean;



    /**
     * 获取对象方法
     */
    public static GoodFragmentComment newInstance(String pid){
        // The pid stored here is read back, with an empty-string fallback, by every request and by
        // goComment.
        GoodFragmentComment fragment = new GoodFragmentComment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 提供页面布局文件
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.good_frgament_comment;
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initViews() {
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout(){
        CommonReFreshHeader header = new CommonReFreshHeader(getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setBottomView(new LoadingView(getContext()));
        mRefreshLayout.setAutoLoadMore(true);
        // Load-more stays off until showGoodComment receives a non-empty page, so the footer
        // cannot fire before data exists.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                // presenter is created in lazyLoad, so these callbacks depend on lazyLoad having
                // run first.
                presenter.getGoodOrTopicComment(getArguments() != null ? getArguments().getString("pid") : "", page,0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is not reset here: after a successful page 1 it is already 2, so this
                // fetches the following page.
                presenter.getGoodOrTopicComment(getArguments() != null ? getArguments().getString("pid") : "", page,0);
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide loads pause during a fling and resume when the list is idle or being
                // dragged.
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

        // The binder callback passes the row position and an action type: 0 likes the comment, 1
        // opens the reply screen after a login check, 2 opens a menu of the same actions plus
        // report.
        mAdapter.register(CommentBean.class, new CommentBeanViewBinder((position, type) -> {
            switch (type) {
                case 0:
                    presenter.supportComment(((CommentBean) mItems.get(position)).getId(), position);
                    break;
                case 1:
                    if (!Utils.isLogin()){
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }else{
                        goComment(position);
                    }
                    break;
                case 2:
                    List<String> list = new ArrayList<>();
                    // The first option is offered only when getLike() is 0; because the dispatch
                    // below matches on the label text, these labels and the switch cases must stay
                    // identical.
                    if (((CommentBean)mItems.get(position)).getLike() == 0){
                        list.add("点赞");
                    }
                    list.add("评论");
                    list.add("举报");
                    new CommonSelectDialog(getContext(), R.style.DialogStyle, list, which -> {
                        switch (list.get(which)){
                            case "点赞":
                                presenter.supportComment(((CommentBean) mItems.get(position)).getId(), position);
                                break;
                            case "评论":
                                if (!Utils.isLogin()){
                                    startActivity(new Intent(getContext(), LoginActivity.class));
                                }else{
                                    goComment(position);
                                }
                                break;
                            case "举报":
                                new ReportCommentDialog(getContext(), R.style.DialogStyle, reason -> {
                                    // Passes the comment's uid, the fixed "0", its pid, the chosen
                                    // reason and its id; the row is read again from mItems when
                                    // the reason is picked.
                                    presenter.reportComment(((CommentBean) mItems.get(position)).getUid(), "0", ((CommentBean) mItems.get(position)).getPid(), reason, ((CommentBean) mItems.get(position)).getId());
                                }).show();
                                break;
                        }

                    }).show();
                    break;
            }
        }, (position, pitPos) -> goScanPictures(position, pitPos)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载数据，请求接口，或者接口回调
     */
    @Override
    protected void lazyLoad() {
        page = 1;
        // The presenter is built here rather than in initViews, so refresh, retry and row actions
        // all need this lazy load to have happened.
        presenter = new GoodPresenter(this, getContext());
        presenter.getGoodOrTopicComment(getArguments() != null ? getArguments().getString("pid") : "", page,0);
    }

    //点击重试的时候再去加载网络数据
    @Override
    protected void reTry() {
        page = 1;
        presenter.getGoodOrTopicComment(getArguments() != null ? getArguments().getString("pid") : "", page,0);
    }

    @Override
    public void showGoodComment(TotalCommentBean totalCommentBean) {
        // Ends the refresh or load-more animation using the page value from before this reply is
        // counted.
        resetRefreshLayout();
        // A null body, a null main list and an empty main list all end the same way: an inline
        // empty tip on page 1, a dialog on later pages, and load-more disabled.
        if (totalCommentBean == null){
            if (page == 1){
                showDataEmpty("没有更多评论");
            }else{
                showTipDialog("没有更多评论", 3);
            }
            mRefreshLayout.setEnableLoadmore(false);
        }else{
            if (totalCommentBean.getMain() != null){
                if (totalCommentBean.getMain().size() == 0){
                    if (page == 1){
                        showDataEmpty("没有更多评论");
                    }else{
                        showTipDialog("没有更多评论", 3);
                    }
                    mRefreshLayout.setEnableLoadmore(false);
                }else{
                    // Each comment's raw imgs value, parsed by Gson as a list of LinkedTreeMap, is
                    // turned into ImageBean objects; a value whose string form is empty gets null
                    // images instead.
                    for (int i=0; i<totalCommentBean.getMain().size(); i++){//将解析出的图片数据转换为ImageBean列表
                        if (!totalCommentBean.getMain().get(i).getImgs().toString().equals("")){
                            List<ImageBean> images = new ArrayList<>();
                            for (int j=0;j<((ArrayList) totalCommentBean.getMain().get(i).getImgs()).size(); j++){
                                ArrayList imgs = (ArrayList) totalCommentBean.getMain().get(i).getImgs();
                                LinkedTreeMap treeMap = (LinkedTreeMap) imgs.get(j);
                                Iterator it = treeMap.keySet().iterator();
                                ImageBean imageBean = new ImageBean();
                                int index = 0;
                                // Fields are assigned by key position, not key name: LinkedTreeMap
                                // keeps insertion order, so for an object with keys a, b, c, d, a
                                // becomes the id, b the small image, c the large image and d is
                                // skipped. Reordering keys in the response would swap these
                                // fields.
                                while(it.hasNext()){
                                    switch (index){
                                        case 0:
                                            imageBean.setId(treeMap.get(it.next()).toString());
                                            break;
                                        case 1:
                                            imageBean.setSimg(treeMap.get(it.next()).toString());
                                            break;
                                        case 2:
                                            imageBean.setLimg(treeMap.get(it.next()).toString());
                                            break;
                                        default:
                                            // Keys past the third are still consumed so the loop
                                            // can end.
                                            it.next();
                                            break;
                                    }
                                    index++;
                                }
                                images.add(imageBean);
                            }
                            totalCommentBean.getMain().get(i).setImages(images);
                        }else{
                            totalCommentBean.getMain().get(i).setImages(null);
                        }
                    }

                    if (page == 1){
                        this.totalCommentBean = totalCommentBean;
                        // Clearing on page 1 also removes the PageTipBean placeholder, so later
                        // empty or error results fall back to dialogs.
                        mItems.clear();
                        tvCommentNum.setText(String.valueOf(totalCommentBean.getRnum()));
                        tvCommentSupportNum.setText(String.valueOf(totalCommentBean.getLnum()));
                    }
                    mItems.addAll(totalCommentBean.getMain());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Advanced only after a non-empty page is appended, so an empty or failed
                    // load-more asks for the same page again next time.
                    page++;
                    mRefreshLayout.setEnableLoadmore(true);
                }
            }else{
                if (page == 1){
                    showDataEmpty("没有更多评论");
                }else{
                    showTipDialog("没有更多评论", 3);
                }
                mRefreshLayout.setEnableLoadmore(false);
            }
            if (page == 1){
                tvCommentNum.setText(String.valueOf(totalCommentBean.getRnum()));
                tvCommentSupportNum.setText(String.valueOf(totalCommentBean.getLnum()));
            }

        }

    }

    /**
     * Marks the row liked and raises its like count by one, e.g. "5" becomes "6"; a count string
     * that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void supportSuccess(int position) {
        ((CommentBean)mItems.get(position)).setLike(1);
        ((CommentBean)mItems.get(position)).setLnum(String.valueOf(Integer.valueOf(((CommentBean)mItems.get(position)).getLnum()) + 1));
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        // The placeholder becomes an inline error tip (type 1) only while the list is still empty;
        // otherwise the error is shown as a type 2 dialog and the loaded rows stay.
        if (mItems.size() == 1 && mItems.get(0) instanceof  PageTipBean){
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
        // Same rule as the network error, but with inline tip type 2 and dialog type 3.
        if (mItems.size() == 1 && mItems.get(0) instanceof  PageTipBean){
            ((PageTipBean)mItems.get(0)).setType(2);
            ((PageTipBean)mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            showTipDialog(info, 3);
        }
    }


    private void resetRefreshLayout() {
        // On page 1 both the refresh and, when only the placeholder is present, the load-more
        // footer are closed; on later pages only the footer is closed.
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
            if (mItems.size() == 1) {
                mRefreshLayout.finishLoadmore();
            }
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    public void goComment(int position){
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("pid", getArguments() != null ? getArguments().getString("pid") : "");
        intent.putExtra("type", "0");
        intent.putExtra("reply", ((CommentBean)mItems.get(position)).getName());
        intent.putExtra("rid", ((CommentBean)mItems.get(position)).getUid());
        intent.putExtra("aid", ((CommentBean)mItems.get(position)).getId());
        // Request code 102 is matched in onActivityResult to reload after a reply is posted.
        startActivityForResult(intent, 102);
    }

    public void goScanPictures(int position, int pitPos){
        Intent intent = new Intent(getContext(), ScanPicturesActivity.class);
        Bundle bundle = new Bundle();
        // The images list is cast to ArrayList so it can go into the Bundle as Serializable;
        // pitPos is the index of the tapped picture within that list.
        bundle.putSerializable("images",(ArrayList<ImageBean>)((CommentBean)mItems.get(position)).getImages());
        intent.putExtra("bundle",bundle);
        intent.putExtra("position", pitPos);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 from the reply screen reloads from page 1 so the new comment appears.
        if (requestCode == 102 && resultCode == 201){//发表评论
            reTry();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root layout is torn down here, after super.onDestroy, to drop drawable callbacks
        // that still refer to views.
        unbindDrawables(mRootView);
    }

    /**
     * 递归解绑根布局下所有view的背景回调并移除子view
     * @param view
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        // AdapterView subclasses are skipped because their removeAllViews throws
        // UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            ((ViewGroup) view).removeAllViews();
        }
    }

}
