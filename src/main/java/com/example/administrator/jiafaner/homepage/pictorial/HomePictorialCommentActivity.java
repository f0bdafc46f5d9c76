/*
 * Shows a paged list of comments for the item whose id comes in the launching intent's "id" extra,
 * and lets the user like, reply to, report and open the images of each one. Requests go through
 * GoodPresenter, which calls back into the IGoodCommentView methods here. showGoodComment turns
 * each response into CommentBean rows and advances the page counter. The shared page field decides
 * whether a response replaces the list or is appended to it. A placeholder PageTipBean row holds
 * the list until real comments arrive, and shows network or empty-state messages while it is the
 * only row.
 */
package com.example.administrator.jiafaner.homepage.pictorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.dialog.CommonSelectDialog;
import com.example.administrator.jiafaner.dialog.ReportCommentDialog;
import com.example.administrator.jiafaner.homepage.good.CommentActivity;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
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

public class HomePictorialCommentActivity extends BaseActivity implements IGoodCommentView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter; it starts with one PageTipBean placeholder, which the first
     * non-empty page clears away.
     */
    private Items mItems;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    private GoodPresenter presenter;
    /**
     * Next page to request; it is reset to 1 for a fresh load and incremented only after a
     * non-empty page is appended.
     */
    private int page;
    @BindView(R.id.llCommentContainer)
    LinearLayout llCommentContainer;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.tvCommentSupportNum)
    TextView tvCommentSupportNum;
    private TotalCommentBean totalCommentBean;


    @Override
    public int getViewLayoutId() {
        return R.layout.activity_home_pictorial_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The presenter must exist before the first request; initView runs earlier but its listeners
     * only touch presenter when the user acts.
     */
    private void initData() {
        page=1;
        presenter=new GoodPresenter(this,this);
        presenter.getGoodOrTopicComment(getIntent().getStringExtra("id"),page,1);
    }

    private void initView() {
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        CommonReFreshHeader headerView = new CommonReFreshHeader(this);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setAutoLoadMore(true);
        // Load-more stays off until a page with comments arrives, so pulling up cannot request
        // page 1 before the first response.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always asks for page 1 so that showGoodComment replaces the list
                // instead of appending.
                page=1;
                presenter.getGoodOrTopicComment(getIntent().getStringExtra("id"),page,1);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page already points past the last loaded page, so this fetches the next one. For
                // example, after pages 1 and 2 have loaded, page is 3.
                presenter.getGoodOrTopicComment(getIntent().getStringExtra("id"),page,1);
            }
        });
    }

    /**
     * Registers one binder for the placeholder row and one for comment rows, then attaches the
     * adapter with a vertical layout.
     */
    private void initRecyclerView() {
        mItems=new Items();
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter=new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class,new PageTipBeanViewBinder());
        mAdapter.register(CommentBean.class,new CommentBeanViewBinder((position, type) -> {
            // type 0 likes the comment, type 1 starts a reply, and type 2 opens a menu holding the
            // same actions plus report.
            switch (type){
                case 0:
                    presenter.supportComment(((CommentBean)mItems.get(position)).getId(),position);
                    break;
                case 1:
                    if (!Utils.isLogin()) {
                        startActivity(new Intent(MainApplication.getContext(), LoginActivity.class));
                    } else {
                        goComment(position);
                    }
                    break;
                case 2:
                    // The like option is offered only when getLike() is 0, so a comment already
                    // liked shows just reply and report.
                    List<String> list=new ArrayList<>();
                    if (((CommentBean)mItems.get(position)).getLike()==0) {
                        list.add("点赞");
                    }
                    list.add("评论");
                    list.add("举报");
                    new CommonSelectDialog(this,R.style.DialogStyle,list,selected -> {
                        // Selection is matched by the option's label rather than its index,
                        // because the list can hold two or three entries.
                        switch (list.get(selected)){
                            case "点赞":
                                presenter.supportComment(((CommentBean)mItems.get(position)).getId(),position);
                                break;
                            case "评论":
                                if (!Utils.isLogin()) {
                                    startActivity(new Intent(MainApplication.getContext(), LoginActivity.class));
                                } else {
                                    goComment(position);
                                }
                                break;
                            case "举报":
                                // The report sends the comment's uid, pid and id, along with the
                                // reason chosen in the dialog.
                                new ReportCommentDialog(this,R.style.DialogStyle, reason -> {
                                    presenter.reportComment(((CommentBean)mItems.get(position)).getUid(),"1",((CommentBean)mItems.get(position)).getPid(),reason, ((CommentBean)mItems.get(position)).getId());

                                }).show();
                                break;
                        }

                    }).show();
                    break;
            }


        },this::goScanPictures));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Back returns result code 301 to the caller. The comment bar needs a logged-in user and opens
     * CommentActivity for a top-level comment, with no reply target.
     */
    @OnClick({R.id.ivBack, R.id.llCommentContainer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                setResult(301,new Intent(this,HomePictorialActivity.class));
                finish();
                break;
            case R.id.llCommentContainer:
                if (!Utils.isLogin()) {
                    startActivity(new Intent(MainApplication.getContext(), LoginActivity.class));
                } else {
                    Intent intent=new Intent(this,CommentActivity.class);
                    intent.putExtra("type","1");
                    intent.putExtra("pid",getIntent().getStringExtra("id"));
                    // Request code 102 is shared with goComment, so onActivityResult reloads after
                    // either kind of posting.
                    startActivityForResult(intent,102);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 评论评论
     */
    public void goComment(int position) {
        // Same as the top-level comment path, but also passes the target comment's name, uid and
        // id as reply, rid and aid.
        Intent intent=new Intent(MainApplication.getContext(), CommentActivity.class);
        intent.putExtra("pid",getIntent().getStringExtra("id"));
        intent.putExtra("type","1");
        intent.putExtra("reply",((CommentBean)mItems.get(position)).getName());
        intent.putExtra("rid", ((CommentBean)mItems.get(position)).getUid());
        intent.putExtra("aid", ((CommentBean)mItems.get(position)).getId());
        startActivityForResult(intent,102);
    }


    public void goScanPictures(int commentPosition, int position) {
        Intent intent = new Intent(MainApplication.getContext(), ScanPicturesActivity.class);
        Bundle bundle=new Bundle();
        // Hands the parsed image list from showGoodComment to the viewer, together with the tapped
        // image index. The list is null when the comment had no images.
        bundle.putSerializable("images",(ArrayList)((CommentBean)mItems.get(commentPosition)).getImages());
        intent.putExtra("bundle",bundle);
        intent.putExtra("position",position);
        startActivity(intent);

    }


    /**
     * Every outcome first stops the refresh or load-more animation, then sorts the response into
     * one of three cases: comments present, main list empty, or whole response or main list null.
     * Only the first case advances page and enables load-more.
     */
    @Override
    public void showGoodComment(TotalCommentBean totalCommentBean) {
        resetRefreshLayout();
        if (totalCommentBean!=null){
            if (totalCommentBean.getMain()!=null){
                if (totalCommentBean.getMain().size()!=0){
                    //已请求到首页数据并且有数据
                    if (page==1){
                        // On page 1 the old rows, including the placeholder, are dropped, and the
                        // header counters show getRnum() and getLnum().
                        this.totalCommentBean=totalCommentBean;
                        mItems.clear();
                        tvCommentNum.setText(String.valueOf(totalCommentBean.getRnum()));
                        tvCommentSupportNum.setText(String.valueOf(totalCommentBean.getLnum()));
                    }
                    for (int i = 0; i < totalCommentBean.getMain().size(); i++) {
                        // imgs arrives as a loosely typed value. When its string form is empty the
                        // comment gets a null image list; otherwise each element is read as a Gson
                        // LinkedTreeMap.
                        if (!totalCommentBean.getMain().get(i).getImgs().toString().equals("")){
                            List<ImageBean> images=new ArrayList<>();
                            for (int j = 0; j < ((ArrayList) totalCommentBean.getMain().get(i).getImgs()).size(); j++) {
                                LinkedTreeMap map= (LinkedTreeMap) ((ArrayList) totalCommentBean.getMain().get(i).getImgs()).get(j);
                                Iterator it = map.keySet().iterator();
                                ImageBean imageBean=new ImageBean();
                                // Fields are taken by key position, not by key name. The first
                                // value becomes id, the second simg and the third limg, and any
                                // further keys are skipped. LinkedTreeMap keeps insertion order,
                                // so this follows the order of the keys in the JSON object.
                                int k = 0;
                                while(it.hasNext()){
                                    switch (k) {
                                        case 0:
                                            imageBean.setId(map.get(it.next()).toString());
                                            break;
                                        case 1:
                                            imageBean.setSimg(map.get(it.next()).toString());
                                            break;
                                        case 2:
                                            imageBean.setLimg(map.get(it.next()).toString());
                                            break;
                                        default:
                                            it.next();
                                            break;
                                    }
                                    k++;
                                }
                                images.add(imageBean);
                            }
                            totalCommentBean.getMain().get(i).setImages(images);
                        }else {
                            totalCommentBean.getMain().get(i).setImages(null);
                        }
                    }
                    // Appending after the optional clear lets the same code serve both a fresh
                    // load and a later page.
                    mItems.addAll(totalCommentBean.getMain());

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // After the first non-empty page, page becomes 2. As a result, the page==1
                    // block below runs only when page 1 came back empty.
                    page++;
                    mRefreshLayout.setEnableLoadmore(true);
                }else {
                    //已请求到首页数据 但是服务器暂时没有更多数据 或者已经没有更多数据
                    if (page==1){
                        //刚进首页就没有数据了
                        showDataEmpty("没有更多评论");
                    }else {
                        //加载更多时 服务器端再也没有更多数据了
                        showTipDialog("没有更多评论",3);
                    }
                    // An empty page turns load-more off, so the user cannot keep requesting past
                    // the end.
                    mRefreshLayout.setEnableLoadmore(false);
                }
            }else {
                if (page==1){
                    //刚进首页就没有数据了
                    showDataEmpty("没有更多评论");
                }else {
                    //加载更多时 服务器端再也没有更多数据了
                    showTipDialog("没有更多评论",3);
                }
                mRefreshLayout.setEnableLoadmore(false);
            }
            // This runs for a first page whose main list is empty or null, so the counters still
            // show the totals the server sent.
            if (page==1){
                tvCommentNum.setText(String.valueOf(totalCommentBean.getRnum()));
                tvCommentSupportNum.setText(String.valueOf(totalCommentBean.getLnum()));
            }

        }else {
            //已请求到首页数据 但是服务器暂时没有更多数据 或者已经没有更多数据
            if (page==1){
                //刚进首页就没有数据了
                showDataEmpty("没有更多评论");
            }else {
                //加载更多时 服务器端再也没有更多数据了
                showTipDialog("没有更多评论",3);
            }
            // With a null response there are no totals to show, only the empty-state message.
            mRefreshLayout.setEnableLoadmore(false);
        }

    }

    @Override
    public void showNetWorkError(String info) {
        // When only the placeholder row is left, the error is written into it as type 1. Otherwise
        // a tip dialog is shown and the loaded comments stay in place.
        resetRefreshLayout();
        //列表只有提示项时 在提示项中显示网络错误
        if (mItems.size()==1 && mItems.get(0) instanceof PageTipBean){
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else {
            //首页已有数据的情况下 下拉刷新得到的无网络错误 用showTipDialog显示给用户
            showTipDialog(info,2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        // This works like showNetWorkError, but the placeholder gets type 2.
        resetRefreshLayout();
        //列表只有提示项时 在提示项中显示无数据
        if (mItems.size()==1 && mItems.get(0) instanceof PageTipBean){
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else {
            //首页已有数据的情况下 下拉刷新得到的数据为空 用showTipDialog显示给用户
            showTipDialog(info,3);
        }
    }
    /**
     * On page 1 the pull-down is finished. If the list holds a single row, the load-more is
     * finished as well so neither spinner is left running. For later pages only the load-more is
     * finished.
     */
    private void resetRefreshLayout() {
        if (page==1){
            mRefreshLayout.finishRefreshing();
            if (mItems.size()==1) {
                mRefreshLayout.finishLoadmore();
            }
        }else {
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * Marks the row as liked and adds one to its string count, so "4" becomes "5". getLnum() must
     * hold a decimal integer for the parse to succeed.
     */
    @Override
    public void supportSuccess(int position) {
        ((CommentBean)mItems.get(position)).setLike(1);
        ((CommentBean)mItems.get(position)).setLnum(String.valueOf(Integer.valueOf(((CommentBean)mItems.get(position)).getLnum())+1));
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 from CommentActivity means the list should be reloaded from page 1 to show
        // the new comment.
        if (requestCode==102&&resultCode==201){
            retry();
        }
    }
    /**
     * 重新请求数据
     */
    private void retry() {
        // Resetting page before the call makes the response replace the list rather than append to
        // it.
        page=1;
        presenter.getGoodOrTopicComment(getIntent().getStringExtra("id"),page,1);
    }
    /**
     * The system back button returns the same 301 result as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        setResult(301,new Intent(this,HomePictorialActivity.class));
        finish();
    }
}
