/*
 * Shows one pictorial article as a list of rows with a header image, lets the user page to the
 * previous or next article by pulling down or up, and offers collect, share and comment actions in
 * a bottom bar. onCreate binds views, builds the adapter and the refresh layout, then asks
 * PictorialPresenter for the article whose id came in the Intent. The presenter answers through
 * the IPictorialView callbacks, mainly showArticle, showNetWorkError, showDataEmpty,
 * collectSuccess and shareUrl. The fields id, up, down and operation carry state from a paging
 * gesture, through the presenter reply, to the animation that reveals the new article. mItems
 * starts with a single PageTipBean placeholder, and the action handlers read that placeholder at
 * index 0 as "no article loaded yet".
 */
package com.example.administrator.jiafaner.homepage.pictorial;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.dialog.BottomShareDialog;
import com.example.administrator.jiafaner.homepage.HomePageFragment;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.TopicListBean;
import com.example.administrator.jiafaner.main.presenter.PictorialPresenter;
import com.example.administrator.jiafaner.main.refresh.ReFreshFooter;
import com.example.administrator.jiafaner.main.refresh.RefreshHeader;
import com.example.administrator.jiafaner.main.view.IPictorialView;
import com.example.administrator.jiafaner.main.viewbinder.ArticleTopViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodCategoryDetailViewHolder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PictorialBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.TopicBeanListViewBinder;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements IPictorialView so the presenter can push results back; getViewLayoutId hands
 * BaseActivity the layout to inflate.
 */
public class HomePictorialActivity extends BaseActivity implements IPictorialView {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvSearchTotal)
    TextView tvSearchTotal;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.ivTopicCollect)
    ImageView ivTopicCollect;
    @BindView(R.id.tvTopicCollect)
    TextView tvTopicCollect;
    @BindView(R.id.llTopicCollect)
    LinearLayout llTopicCollect;
    @BindView(R.id.tvTopicShare)
    TextView tvTopicShare;
    @BindView(R.id.llTopicShare)
    LinearLayout llTopicShare;
    @BindView(R.id.llTopicComment)
    LinearLayout llTopicComment;
    @BindView(R.id.tvTopicComment)
    TextView tvTopicComment;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.ivArticleTop)
    ImageView ivArticleTop;

    /**
     * Created in initData with this activity as both constructor arguments.
     */
    private PictorialPresenter presenter;

    /**
     * Last fully shown article; it is assigned only in the full-refresh branch of showArticle, so
     * the click handlers read it only after the placeholder check on index 0.
     */
    private PictorialBean pictorialBean;
    /**
     * up and down hold the ids of the neighbouring articles, with "0" meaning there is none;
     * operation is "1" after a load-more gesture, "2" after a pull-down refresh and "" for the
     * first load.
     */
    private String id,up,down,operation;


    /**
     * When true, the next showArticle only copies the comment count and leaves the list,
     * neighbours and pictorialBean as they are.
     */
    private boolean onlyNeedFreshComment;

    /**
     * Adapter position of the last tapped good row, read back when request 104 returns.
     */
    private int mCurrentPos;

    /**
     * Backing list shared with the MultiTypeAdapter; it is changed in place and the adapter is
     * then notified.
     */
    private Items mItems;




    @Override
    public int getViewLayoutId() {
        return R.layout.activity_home_pictorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView touches the views, and initView must build the
        // adapter before initData asks the presenter for data.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // operation starts as "" so the first reply skips both slide animations and
        // resetRefreshLayout finishes nothing.
        onlyNeedFreshComment = false;
        operation="";
        presenter = new PictorialPresenter(this,this);
        id = getIntent().getStringExtra("id");

        // Each id goes into the app-wide read list only once; on the first visit the first page
        // held by MainActivity's adapter is told to refresh its topics.
        if(!MainApplication.getmReadList().contains(id)) {
            MainApplication.getmReadList().add(id);
            //告诉已经点击过的
            FinishActivityManager finishActivityManager = FinishActivityManager.getManager();
            ((HomePageFragment) ((MainActivity) finishActivityManager.getActivity(MainActivity.class)).getmAdapter().getItem(0)).refreshTopics();
        }
        // Until the first reply arrives, both neighbours read as "0", so any paging gesture just
        // closes the indicator and shows a tip.
        down="0";
        up="0";
        presenter.getPictorialArticle(id);
        // The "pl" extra opens the comment screen right away with request 103, so its 301 result
        // refreshes the comment count just as a tap on the comment button would.
        if(getIntent().getBooleanExtra("pl",false)){
            //直接进入评论界面
            Intent intent = new Intent(this, HomePictorialCommentActivity.class);
            intent.putExtra("id",id);
            startActivityForResult(intent,103);
        }
    }

    private void initView() {
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * Over-scroll is off, so the header and footer only appear for real refresh and load-more
     * gestures, each with a height of 50 and a maximum of 100.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableOverScroll(false);
        RefreshHeader header = new RefreshHeader(this);
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100f);
        mRefreshLayout.setHeaderView(header);
        ReFreshFooter footer = new ReFreshFooter(this);
        mRefreshLayout.setBottomHeight(50);
        mRefreshLayout.setMaxBottomHeight(100f);
        mRefreshLayout.setBottomView(footer);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // operation is set before the check so resetRefreshLayout later closes the header
                // and showArticle chooses the downward slide.
                operation = "2";
                // "0" marks the first article; the header is closed at once, since no request is
                // made whose reply would close it.
                if (up.equals("0")) {
                    mRefreshLayout.finishRefreshing();
                    showTipDialog("已是第一篇了", 3);
                } else {
                    presenter.getPictorialArticle(up);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Mirrors onRefresh for the footer: "1" selects the upward slide, and a down value
                // of "0" marks the last article.
                operation = "1";
                if (down.equals("0")) {
                    mRefreshLayout.finishLoadmore();
                    showTipDialog("已是最后一篇了", 3);
                } else {
                    presenter.getPictorialArticle(down);
                }
            }
        });
    }

    /**
     * The PageTipBean(0) placeholder is the only item until an article arrives; showNetWorkError
     * and showDataEmpty rewrite it in place.
     */
    private void initRecyclerView() {
        mItems = new Items();
        mItems.add(new PageTipBean(0));
        //设置适配器
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class,new PageTipBeanViewBinder());
        mAdapter.register(TopicListBean.class,new TopicBeanListViewBinder());
        mAdapter.register(PictorialBean.TopInfoBean.class, new ArticleTopViewBinder());
        // GoodBean is bound one-to-many: the class linker sends the TYPE_CATEGORY_DETAIL_TOPIC
        // heading row that showArticle adds to GoodCategoryDetailViewHolder and every other
        // GoodBean, the products, to PictorialBeanViewBinder.
        mAdapter.register(GoodBean.class)
                .to(
                        new PictorialBeanViewBinder(position -> {
                            //商品点击
                            mCurrentPos = position;
                            //显示的浏览数累加
                            ((GoodBean) mItems.get(position)).
                                    setVnum(String.valueOf(Integer.valueOf(((GoodBean) mItems.get(position)).
                                            getVnum()) + 1));
                            // The view count was raised only in the item, for example "12" to
                            // "13", and the adapter is not notified here; the pid extra tells
                            // GoodActivity which good to open.
                            Intent intent = new Intent(this, GoodActivity.class);
                            intent.putExtra("pid",((GoodBean) mItems.get(position)).
                                    getPid());
                            // Only result 401 of request 104 patches the good row.
                            startActivityForResult(intent,104);
                        }),
                        new GoodCategoryDetailViewHolder())
                .withClassLinker((position, goodBean) -> goodBean.getType() == GoodBean.TYPE_CATEGORY_DETAIL_TOPIC
                        ? GoodCategoryDetailViewHolder.class
                        : PictorialBeanViewBinder.class);
        // Turning off vertical scrolling in the layout manager leaves scrolling to mScrollView,
        // which showRecyclerviewData resets to the top for each article.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * The collect refresh flag is set for every code, including ones the switch ignores; "200"
     * means the article is now collected and "203" means it no longer is.
     */
    @Override
    public void collectSuccess(String code) {
        //通知刷新收藏
        MainApplication.setIsNeedFreshCollect(true);
        switch (code){
            case "200":
                Glide.with(MainApplication.getContext())
                        .asBitmap()
                        .load(R.mipmap.collect_topic_true_icon)
                        .into(ivTopicCollect);
                // The new count comes from the label text, for example "5" becomes "6"; the label
                // holds the number written by showArticle.
                tvTopicCollect.setText(String.valueOf(Integer.valueOf(tvTopicCollect.getText().toString())+1));
                showTipDialog("收藏",1);
                break;
            case "203":
                Glide.with(MainApplication.getContext())
                        .asBitmap()
                        .load(R.mipmap.collect_topic_false_icon)
                        .into(ivTopicCollect);
                tvTopicCollect.setText(String.valueOf(Integer.valueOf(tvTopicCollect.getText().toString())-1));
                showTipDialog("取消收藏",1);
                break;
        }
    }

    @Override
    public void showArticle(PictorialBean pictorialBean) {
        // Runs first so the open pull indicator closes for every reply, including a null one.
        resetRefreshLayout();
        // Comment-only branch, reached after the comment screen returns 301: retry reloaded the
        // same id, and only pl_num is taken from the reply.
        if(pictorialBean!=null&&onlyNeedFreshComment){
            tvTopicComment.setText(pictorialBean.getHome().getPl_num());
            onlyNeedFreshComment=false;
        }else if(pictorialBean!=null) {
            // The old rows are dropped before the new article's rows are added, so the list never
            // mixes two articles.
            mItems.clear();
            this.pictorialBean = pictorialBean;
            // id follows the article now shown, so sharing, copy-link and retry() use it.
            id = pictorialBean.getHome().getId();
            // The neighbours now come from the new article, so the next gesture pages relative to
            // it.
            up = pictorialBean.getHome().getUp();
            down = pictorialBean.getHome().getDown();
            if(tvTopicCollect!=null) {
                tvTopicCollect.setText(pictorialBean.getHome().getCollect_number());
                // cstate "1" shows the collected icon; any other value shows the uncollected one.
                if (pictorialBean.getHome().getCstate().equals("1")) {
                    Glide.with(MainApplication.getContext())
                            .asBitmap()
                            .load(R.mipmap.collect_topic_true_icon)
                            .into(ivTopicCollect);
                } else {
                    Glide.with(MainApplication.getContext())
                            .asBitmap()
                            .load(R.mipmap.collect_topic_false_icon)
                            .into(ivTopicCollect);
                }
                tvTopicShare.setText(pictorialBean.getHome().getShare_number());
                tvTopicComment.setText(pictorialBean.getHome().getPl_num());


                // Row order is the top info row, then one row per product, then an optional
                // heading and recommended topic list; once this runs, index 0 is no longer the
                // placeholder, which enables the action buttons.
                mItems.add(pictorialBean.getHome());
                mItems.addAll(pictorialBean.getHome().getProduct());
                // An empty tj list adds neither the heading nor the topic list row.
                if (pictorialBean.getTj().size() != 0) {
                    TopicListBean topicListBean = new TopicListBean();
                    topicListBean.setTopicBeanList(pictorialBean.getTj());
                    mItems.add(new GoodBean(GoodBean.TYPE_CATEGORY_DETAIL_TOPIC, 0,"你可能也喜欢"));
                    mItems.add(topicListBean);
                }

                // After load-more ("1") the old content slides up off screen and after refresh
                // ("2") it slides down, with the new rows drawn when the slide ends; the first
                // load ("") draws at once.
                if(operation.equals("1")) {
                    goTop();
                }else if(operation.equals("2")){
                    goDown();
                }else {
                    showRecyclerviewData();
                }
            }
        }else{
            // A null article leaves the current list and neighbours untouched and only shows a
            // tip.
            showTipDialog("没有更多文章",3);
        }
    }


    @OnClick({R.id.ivBack, R.id.tvSearchTotal, R.id.llTopicCollect, R.id.llTopicShare, R.id.llTopicComment})
    public void onClick(View view) {
        // Every action except back first checks that index 0 is not the placeholder, so
        // pictorialBean is set before it is read.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearchTotal:
                if(!(mItems.get(0) instanceof PageTipBean)) {
                    //查看全部图片
                    Intent intent = new Intent(this, HomePictorialAllActivity.class);
                    intent.putExtra("id", pictorialBean.getHome().getTid());
                    startActivity(intent);
                }
                break;
            case R.id.llTopicCollect:
                if(!(mItems.get(0) instanceof PageTipBean)) {
                    //收藏
                    presenter.collectGood(pictorialBean.getHome().getId());
                }
                break;
            case R.id.llTopicShare:
                //分享
                if(!(mItems.get(0) instanceof PageTipBean)) {
                    // Dialog positions 0 to 4 pass 3, 2, 4, 6 and 5 as the third shareGood
                    // argument, which matches the mediaNum cases in shareUrl; position 5 copies
                    // the link locally without calling the presenter.
                    BottomShareDialog shareDialog = new BottomShareDialog(this, R.style.DialogStyle, position -> {
                        switch (position) {
                            case 0:
                                //微信朋友圈
                                presenter.shareGood(id, 1,3);
                                break;
                            case 1:
                                //微信
                                //分享给朋友
                                presenter.shareGood(id, 1,2);
                                break;
                            case 2:
                                //微博
                                presenter.shareGood(id, 1,4);
                                break;
                            case 3:
                                //qq空间
                                presenter.shareGood(id, 1,6);
                                break;
                            case 4:
                                //QQ
                                presenter.shareGood(id, 1,5);
                                break;
                            case 5:
                                //复制链接
                                Utils.copy(String.format("http://m.shop.example/Share/column?id=%s",id));
                                showTipDialog("链接已复制",1);
                                break;
                        }
                    });
                    shareDialog.show();
                }
                break;
            case R.id.llTopicComment:
                if(!(mItems.get(0) instanceof PageTipBean)) {
                    //评论
                    Intent intent = new Intent(this, HomePictorialCommentActivity.class);
                    // Uses request 103 so that a 301 result triggers the comment-only refresh in
                    // onActivityResult.
                    intent.putExtra("id",pictorialBean.getHome().getId());
                    startActivityForResult(intent,103);
                }
                break;
        }
    }


    /**
     * Slides the refresh layout down by one screen height over 600 ms; with fillAfter false the
     * layout snaps back when the slide ends, and the new article is drawn at that moment.
     */
    private void goDown() {
        TranslateAnimation translate = new TranslateAnimation(0, 0,0,Utils.getDisplayMetrics(this).heightPixels);
        translate.setDuration(600);
        translate.setFillAfter(false);
        mRefreshLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //显示文章数据
                showRecyclerviewData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same as goDown but with a negative distance, so the old content leaves through the top after
     * a load-more.
     */
    private void goTop() {
        TranslateAnimation translate = new TranslateAnimation(0, 0,0,-Utils.getDisplayMetrics(this).heightPixels);
        translate.setDuration(600);
        translate.setFillAfter(false);
        mRefreshLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //显示文章数据
                showRecyclerviewData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The header image URL is a fixed base plus the article's colimg; after a pull-down refresh
     * the image drops in from 150 dp above over 250 ms, and otherwise it cross-fades over 500 ms.
     */
    private void showRecyclerviewData() {
        if(operation.equals("2")){
            //从上面滑下来的
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + pictorialBean.getHome().getColimg())
                    .transition(new DrawableTransitionOptions()
                            .transition(view -> {
                                ObjectAnimator.ofFloat(view,"translationY", -Utils.dip2px(150),0).setDuration(250).start();
                            })
                    )
                    .into(ivArticleTop);
        }else{
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + pictorialBean.getHome().getColimg())
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(ivArticleTop);
        }

        // The scroll view goes back to the top so each article starts at its beginning; the whole
        // list is then redrawn and faded in over 500 ms.
        mScrollView.scrollTo(0,0);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(500);
        mRecyclerView.startAnimation(alphaAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set so the reload that retry requests updates only the comment count.
        if(requestCode==103&&resultCode==301){
            retry();
            onlyNeedFreshComment = true;
        }


        if(requestCode==104&&resultCode==401){
            //返回需要刷新商品的收藏栏
            String lnum = String.valueOf(data.getIntExtra("lnum", Integer.valueOf(((GoodBean) mItems.get(mCurrentPos)).getCollectNum())));
            if(!lnum.equals("-1")) {
                ((GoodBean) mItems.get(mCurrentPos)).setCollectNum(lnum);
            }
            mRecyclerView.getAdapter().notifyItemChanged(mCurrentPos);
        }

        // Every result, including those handled above, goes to UMShareAPI so the share library can
        // finish its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads whatever id holds, which after the first showArticle is the article on screen.
     */
    private void retry() {
        presenter.getPictorialArticle(id);
    }

    @Override
    public void showNetWorkError(String info) {
        // If only the placeholder is present, no article has loaded yet, so the error replaces the
        // page as a type 1 tip; otherwise the shown article stays and a type 2 dialog appears.
        resetRefreshLayout();
        if(mItems.size()==1&&mItems.get(0) instanceof PageTipBean){
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            showTipDialog(info, 2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        // Same split as showNetWorkError, with placeholder type 2 and dialog type 3.
        resetRefreshLayout();
        if(mItems.size()==1&&mItems.get(0) instanceof PageTipBean){
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            showTipDialog(info, 3);
        }
    }

    @Override
    public void shareUrl(UMWeb umWeb, String message, int mediaNum) {
        // mediaNum 1 opens the SMS composer with the message; 2, 3, 5 and 6 share umWeb to WEIXIN,
        // WEIXIN_CIRCLE, QQ and QZONE; 4 shares only the text to SINA; any other value does
        // nothing.
        switch (mediaNum){
            case 1:
                sendSMS(message);
                break;
            case 2:
                new ShareAction(this)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .share();
                break;
            case 3:
                new ShareAction(this)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .share();
                break;
            case 5:
                new ShareAction(this)
                        .withMedia(umWeb)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .share();
                break;
            case 6:
                new ShareAction(this)
                    .withMedia(umWeb)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(umShareListener)
                    .share();
                break;
            case 4:
                new ShareAction(this)
                        .withText(message)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .share();
                break;
        }
    }
    private void sendSMS(String message) {
        // Opens the system messaging screen with the message prefilled under the sms_body extra,
        // using request 1002.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", message);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1002);
    }

    private void resetRefreshLayout() {
        // Closes whichever indicator the last gesture opened; with operation "" nothing is open,
        // so nothing is closed.
        if(operation.equals("2")){
            mRefreshLayout.finishRefreshing();
        }else if(operation.equals("1")){
            mRefreshLayout.finishLoadmore();
        }
    }



    /**
     * Both list callbacks are part of IPictorialView and do nothing on this screen.
     */
    @Override
    public void showPictorial(List<TopicBean> t) {

    }
    @Override
    public void showPictorialList(List<PictorialListBean> pictorialListBean) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's state held for this activity.
        UMShareAPI.get(this).release();
    }


    /**
     * Shared by every ShareAction started in shareUrl.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            System.out.println("platform"+share_media);
            // A finished share is reported for the current id, and the share label is raised from
            // its displayed value, for example "3" to "4".
            presenter.shareSuccess(id,1);
            tvTopicShare.setText(String.valueOf(Integer.valueOf(tvTopicShare.getText().toString())+1));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            System.out.println("throw:"+throwable.getMessage());
            // Characters 4 to 7 of the error message select the not-installed tip. A shorter or
            // missing message gets the plain failure tip.
            if (String.valueOf(throwable.getMessage()).startsWith("2008",4)){
                showTipDialog("分享失败,没有安装应用",2);
            } else {
                showTipDialog("分享失败",2);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancelling only shows a type 3 tip; the share count is unchanged.
            showTipDialog("分享已取消",3);
        }
    };

}
