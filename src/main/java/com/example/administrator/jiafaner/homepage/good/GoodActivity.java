/*
 * Shows one product, identified by the "pid" extra, in three ViewPager pages: detail, pictures and
 * comments. The index field follows the selected page and decides whether the top-right icon opens
 * CommentActivity (page 2) or the share dialog. The detail fragment at adapter position 0 is the
 * source of the collect count and the buy link; collecting, sharing and buying go through
 * GoodPresenter. Purchases open through the Alibaba trade SDK for tz "0"/"1" or the JD app or web
 * page otherwise. Activity results are forwarded to every fragment and to UMShareAPI, and leaving
 * returns result 401 with the collect count.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.dialog.BottomShareDialog;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.example.administrator.jiafaner.main.bean.GoodLinkBean;
import com.example.administrator.jiafaner.main.presenter.GoodPresenter;
import com.example.administrator.jiafaner.main.view.IGoodDetailView;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商品详情Activity
public class GoodActivity extends BaseActivity implements IGoodDetailView {

    @BindView(R.id.ivBack)
    ImageView ivBack;//返回
    @BindView(R.id.ivTopRight)
    ImageView ivTopRight; //评论or分享

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;//商品详情导航
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.ivCollectGood)
    ImageView ivCollectGood; //收藏商品
    @BindView(R.id.llGoBuy)
    LinearLayout llGoBuy;
    /**
     * Same margin passed for both sides of the tab indicator.
     */
    private static int TAB_MARGIN_DIP = 15;
    /**
     * Tab titles, read at field initialisation through the application context, for
     * ViewPagerAdapter.
     */
    private String[] good_navigation = MainApplication.getContext().getResources().getStringArray(R.array.good_navigation);
    private List<Fragment> mFragments;

    private GoodPresenter presenter;
    /**
     * Page shown in the ViewPager: 0 detail, 1 pictures, 2 comments. It is set from the "index"
     * extra and then by the page listener.
     */
    public int index;

    private AlibcBasePage alibcBasePage;
    /**
     * Set by taobaoChecked or tmallChecked, which must run before openAlibaba uses it.
     */
    private AlibcShowParams alibcShowParams;
    private AlibcTaokeParams alibcTaokeParams = null;
    /**
     * Extra parameters sent with every AlibcTrade.show call.
     */
    private Map<String, String> exParams;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_good;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
        presenter = new GoodPresenter(this,this);
        mFragments = new ArrayList<>();
        // All three pages are built for the same "pid" extra; their order fixes the page numbers
        // used by index.
        mFragments.add(GoodFragmentDetail.newInstance(getIntent().getStringExtra("pid")));
        mFragments.add(GoodFragmentPicture.newInstance(getIntent().getStringExtra("pid")));
        mFragments.add(GoodFragmentComment.newInstance(getIntent().getStringExtra("pid")));

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments,good_navigation);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Posted so the indicator is adjusted after the current setup work, not inside initView.
        mTabLayout.post(() -> Utils.setIndicator(this,mTabLayout,TAB_MARGIN_DIP,TAB_MARGIN_DIP));

        mViewPager.setCurrentItem(getIntent().getIntExtra("index",0));
        // The page listener is attached after setCurrentItem, so the current index and the comment
        // icon for an initial page of 2 have to be set here.
        index = getIntent().getIntExtra("index",0);
        if (getIntent().getIntExtra("index",0) == 2) {
            //评论状态
            Glide.with(MainApplication.getContext()).load(R.mipmap.comment_icon).into(ivTopRight);
        }

        // Each page change updates index and shows the comment icon on page 2 and the share icon
        // elsewhere. goSelectPage also triggers it.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                if (position == 2) {
                    //评论状态
                    Glide.with(MainApplication.getContext()).load(R.mipmap.comment_icon).into(ivTopRight);
                } else {
                    Glide.with(MainApplication.getContext()).load(R.mipmap.share_icon).into(ivTopRight);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.ivBack, R.id.ivTopRight, R.id.llCollectGood})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                Intent intent = new Intent(this, HomePictorialActivity.class);
                // getCollectNum of the detail fragment at adapter position 0 is returned as "lnum"
                // with result 401, the same as onBackPressed.
                intent.putExtra("lnum", ((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getCollectNum());
                setResult(401,intent);
                finish();
                break;
            case R.id.ivTopRight:
                // Page 2 writes a comment, and a logged-out user goes to LoginActivity instead.
                if (index == 2){
                    //跳转评论
                    if (!Utils.isLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent commentIntent = new Intent(this, CommentActivity.class);
                        commentIntent.putExtra("pid", getIntent().getStringExtra("pid"));
                        commentIntent.putExtra("type", "0");
                        // Request 102 with type "0"; CommentActivity answers with 201, which
                        // onActivityResult forwards to the fragments.
                        startActivityForResult(commentIntent,102);
                    }

                }else{
                    //分享
                    BottomShareDialog mShareDialog = new BottomShareDialog(this,R.style.DialogStyle,position -> {
                        // Dialog positions 0–4 pass 3, 2, 4, 6, 5 as the third argument, the same
                        // numbers shareUrl uses for moments, WeChat, Weibo, QQ zone and QQ.
                        // Position 5 copies the link locally without the presenter.
                        switch (position){
                            case 0:
                                presenter.shareGood(getIntent().getStringExtra("pid"),0,3);
                                break;
                            case 1:
                                presenter.shareGood(getIntent().getStringExtra("pid"),0,2);
                                break;
                            case 2:
                                presenter.shareGood(getIntent().getStringExtra("pid"),0,4);
                                break;
                            case 3:
                                presenter.shareGood(getIntent().getStringExtra("pid"),0,6);
                                break;
                            case 4:
                                presenter.shareGood(getIntent().getStringExtra("pid"),0,5);
                                break;
                            case 5:
                                //复制链接
                                Utils.copy(String.format("http://m.app.example/Share/product?id=%s", getIntent().getStringExtra("pid")));
                                showTipDialog("链接已复制",1);
                                break;
                        }
                    });
                    mShareDialog.show();
                }
                break;
            case R.id.llCollectGood:
                //收藏该商品
                presenter.collectGood(getIntent().getStringExtra("pid"));
                break;
        }
    }

    //初始化收藏状态
    public void setCollectStatus(boolean is_col){
        // Picks the filled or empty collect icon from the flag passed in.
        if (is_col) {
            ivCollectGood.setImageResource(R.mipmap.collect_true_icon);
        } else {
            ivCollectGood.setImageResource(R.mipmap.collect_false_icon);
        }
    }

    @Override
    public void showGoodDetail(GoodContentBean contentBean) {


    }

    @Override
    public void collectSuccess(String code) {
        //收藏列表需刷新
        MainApplication.setIsNeedFreshCollect(true);
        switch (code){
            // Collected: the detail fragment's count goes up by one and is stored back as text,
            // for example 12 becomes "13".
            case "200": //收藏
                ivCollectGood.setImageResource(R.mipmap.collect_true_icon);
                ((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).setCollectNum(String.valueOf(((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getCollectNum()+1));
                showTipDialog("收藏",1);
                break;
            // Uncollected: the count goes down by one the same way. Any code other than "200" or
            // "203" leaves icon and count alone.
            case "203": //取消收藏
                ivCollectGood.setImageResource(R.mipmap.collect_false_icon);
                ((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).setCollectNum(String.valueOf(((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getCollectNum()-1));
                showTipDialog("取消收藏",1);
                break;
        }
    }

    /**
     * Callback shared by the ShareAction calls in shareUrl.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功，上传分享成功接口
            System.out.println("platform"+platform);
            // Reports the share with the same pid and 0 passed to shareGood.
            presenter.shareSuccess(getIntent().getStringExtra("pid"),0);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println("throw:"+t.getMessage());
            // Checks for "2008" beginning at index 4 of the message. A null message becomes the
            // text "null" through String.valueOf, so it gets the generic tip.
            if (String.valueOf(t.getMessage()).startsWith("2008",4)) {
                showTipDialog("分享失败,没有安装应用",2);
            }else{
                showTipDialog("分享失败",2);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTipDialog("分享已取消",3);
        }
    };

    //分享到不同平台
    @Override
    public void shareUrl(UMWeb web, String text,int type) {
        // Type 1 sends text by SMS, type 4 shares text only, and the other platforms share the web
        // object. An unknown type does nothing.
        switch (type){
            case 1: //短信
                //text 短信内容
                sendSMS(text);
                break;
            case 2: //微信好友
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                break;
            case 3: //朋友圈
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                break;
            case 4: //新浪微博
                new ShareAction(this).withText(text).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                break;
            case 5: //QQ
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                break;
            case 6: //QQ空间
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
                break;
        }
    }

    private void sendSMS(String info){
        // Prepares an SMS compose screen with the text as "sms_body". Its request code 1002 also
        // passes through onActivityResult.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent= new Intent(Intent.ACTION_VIEW,smsToUri);
        sendIntent.putExtra("sms_body", info);   //"sms_body"是内置常量
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent,1002);
    }

    @Override
    public void showNetWorkError(String error) {

    }

    @Override
    public void showDataEmpty(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-null fragment gets each result, so results such as 102 from CommentActivity
        // reach the pages.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // UMShareAPI also sees the result after the fragments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the share API and the Alibaba trade SDK before the activity is destroyed.
        UMShareAPI.get(this).release();
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    @OnClick(R.id.llGoBuy)
    public void onClick() {
        //跳转购买页面
        presenter.buyGood(getIntent().getStringExtra("pid"));
        // The buy link comes from the detail fragment's loaded content bean.
        GoodLinkBean linkBean =   ((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getGoodContentBean().getGoods().getPro();
        String type = linkBean.getTz();
        String url = linkBean.getProid();
        String pid = linkBean.getPropid();

        // tz "0" opens Taobao, "1" opens Tmall, and any other value opens JD. A null or empty
        // proid only shows a tip.
        if (url != null && !"".equals(url)){
            if ("0".equals(type)) {
                // Show params must be set before openAlibaba, which reads alibcShowParams.
                taobaoChecked();
                openAlibaba(url, pid);
            } else if ("1".equals(type)) {
                tmallChecked();
                openAlibaba(url,pid);
            }else{
                openJD(url);
            }
        } else {
            showTipDialog("产品暂时不可购买",3);
        }
    }

    private void openAlibaba(String url,String pid){
        // proid is the detail-page URL, and propid fills the first AlibcTaokeParams argument. The
        // callbacks only print the outcome.
        alibcBasePage = new AlibcDetailPage(url);
        alibcTaokeParams = new AlibcTaokeParams(pid,"","");
        AlibcTrade.show(this, alibcBasePage, alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onFailure(int i, String s) {
                System.out.println("打开失败"+s);
            }

            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
                System.out.println("打开成功");
            }
        });
    }

    /**
     * 打开京东
     */
    public void openJD(String url){
        //判断京东是否已安装
        if(checkPackage("com.jingdong.app.mall")) {
            // The url value is placed as skuId inside the percent-encoded JSON params of the JD
            // app link.
            String modPro= "openapp.jdmobile://virtual?params=" +
                    "%7B%22sourceValue%22:%220_productDetail_97%22," +
                    "%22des%22:%22productDetail%22," +
                    "%22skuId%22:"
                    + "%22"
                    + url
                    + "%22"
                    + "," +
                    "%22category%22:%22jump%22," +
                    "%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(modPro);
            intent.setData(uri);
            startActivity(intent);
        }else{
            //没有安装京东客户端,跳转京东商品网页
            Intent intent = new Intent(this, WebViewActivity.class);
            // Without the JD app, the same value becomes the product id in the mobile web page
            // shown by WebViewActivity.
            intent.putExtra("url",String.format("https://item.m.jd.com/product/%s.html",url));
            startActivity(intent);
        }
    }

    public void taobaoChecked(){
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        alibcShowParams.setClientType("taobao_scheme");
    }

    public void tmallChecked(){
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        alibcShowParams.setClientType("tmall_scheme");
    }

    /**
     * Returns false for a null or empty name, and when PackageManager throws
     * NameNotFoundException. Otherwise it returns true when application info is found.
     */
    public boolean checkPackage(String packageName){
        ApplicationInfo applicationInfo;
        if (packageName == null || "".equals(packageName)){
            return false;
        }
        try{
            applicationInfo = getPackageManager().getApplicationInfo (packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
        }catch(PackageManager.NameNotFoundException e){
            applicationInfo = null;
        }
        if(applicationInfo ==null){
            return false;
        }else{
            return true;
        }
    }

    //切换到指定页
    public void goSelectPage(int index){
        // The page listener then updates index and the top-right icon.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // Same result as the back icon: 401 with the detail fragment's collect count as "lnum".
        Intent intent = new Intent(this, HomePictorialActivity.class);
        intent.putExtra("lnum", ((GoodFragmentDetail)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getCollectNum());
        setResult(401,intent);
        finish();
    }
}
