/*
 * Runs the home screen: a scrolling list of one header row of category tiles, then topic rows,
 * then pages of goods, filled by a presenter through the IHomePageView callbacks below. lazyLoad
 * asks for permissions. On success, or on return from the settings screen, mainProcess builds the
 * presenter. startGetData requests the header. saveHomeTopData replaces the list with that header
 * and asks for topic page 1. That topic page asks for goods page 1, and each goods page or error
 * ends the refresh or load. All of these share mItems, whose row 0 is either the PageTipBean
 * placeholder or the HomeTopBean. Scrolling fades in the search bar, moves the logo and search
 * box, and slides the header's category tiles onto the fixed navigation bar.
 */
package com.example.administrator.jiafaner.homepage;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.homepage.assort.HomeAssortMentActivity;
import com.example.administrator.jiafaner.homepage.search.SearchActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.example.administrator.jiafaner.main.presenter.HomePagePresenter;
import com.example.administrator.jiafaner.main.refresh.CommonReFreshHeader;
import com.example.administrator.jiafaner.main.update.DownLoadApk;
import com.example.administrator.jiafaner.main.view.IHomePageView;
import com.example.administrator.jiafaner.main.viewbinder.HomeGoodViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.HomeTopBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.HomeTopicViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.weight.ObservableRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页主界面
 */

public class HomePageFragment extends BaseFragment implements IHomePageView {
    /**
     * Serves as the request code for both the permission request and the settings dialog it may
     * open, so onActivityResult can tell when the user comes back from settings.
     */
    public static final int REQUEST_CODE = 101;
    private static final String TAG = "HomePageFragment";

    @BindView(R.id.rlLogoSearchContainer)
    RelativeLayout rlLogoSearchContainer;

    @BindView(R.id.rlSearchContainer)
    RelativeLayout rlSearchContainer;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.flSearchContainer)
    FrameLayout flSearchContainer;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @BindView(R.id.mSearchView)
    View mSearchView;

    @BindView(R.id.tvSearchTip)
    TextView tvSearchTip;

    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.mRecyclerView)
    ObservableRecyclerView mRecyclerView;

    @BindView(R.id.llNavigation)
    LinearLayout llNavigation;

    @BindView(R.id.llAssort2)
    LinearLayout llAssort2;

    @BindView(R.id.llAssort3)
    LinearLayout llAssort3;

    @BindView(R.id.llAssort4)
    LinearLayout llAssort4;

    @BindView(R.id.mRootView)
    FrameLayout mRootView;

    @BindView(R.id.llSearchIcon)
    FrameLayout llSearchIcon;

    @BindView(R.id.topImage)
    ImageView topImage;

    @BindView(R.id.topName)
    TextView topName;

    @BindView(R.id.middleImage)
    ImageView middleImage;

    @BindView(R.id.middleName)
    TextView middleName;

    @BindView(R.id.lastImage)
    ImageView lastImage;

    @BindView(R.id.lastName)
    TextView lastName;

    /**
     * Backing list of the MultiTypeAdapter. Row 0 is a PageTipBean until saveHomeTopData clears
     * it. Topics sit at mFirstTopicPos..mLastTopicPos, and goods follow them.
     */
    private Items mItems;
    private HomePagePresenter presenter;

    /**
     * Both heights are set in initViews as 40dp and 200dp in pixels. Their difference, 160dp, is
     * the scroll range over which the header animates.
     */
    private int mSearchHeight;
    private int mBannerHeight;

    /**
     * Set in initViews and cleared by the first startGetData, so the version check runs at most
     * once per view creation.
     */
    private boolean isFirst;

    /**
     * The header row view, captured on the first scroll once the header exists. While it is null,
     * onScrolled does nothing.
     */
    View view;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    TextView text1;
    TextView text2;
    TextView text3;

    /**
     * Starting bounds of the header row's tiles, the logo and the search box, recorded once and
     * used as the start point of every animation.
     */
    private int img1Left;
    private int img1Top;
    private int img1Right;
    private int img1Bottom;

    private int img2Left;
    private int img2Top;
    private int img2Right;
    private int img2Bottom;

    private int img3Left;
    private int img3Top;
    private int img3Right;
    private int img3Bottom;

    private int text1Left;
    private int text1Top;
    private int text1Right;
    private int text1Bottom;

    private int text2Left;
    private int text2Top;
    private int text2Right;
    private int text2Bottom;

    private int text3Left;
    private int text3Top;
    private int text3Right;
    private int text3Bottom;

    private int logoLeft;
    private int logoRight;
    private int logoTop;
    private int logoBottom;

    private int searchLeft;
    private int searchRight;
    private int searchTop;
    private int searchBottom;

    /**
     * A 50dp band at the end of the 160dp scroll range, within which the category tiles slide to
     * the navigation bar.
     */
    private int distance;

    /**
     * The next page number to request. saveHomeTopData resets both to 1. mGoodPage only grows when
     * a non-empty goods page arrives.
     */
    private int mTopicPage;
    private int mGoodPage;

    /**
     * Set to 1 by startGetData and to 2 by saveHomeTopData. resetRefreshLayout reads it to pick
     * which refresh indicator to finish.
     */
    private int mProcessStep;

    /**
     * Inclusive index range of the topic rows in mItems, used to insert later topic pages and by
     * refreshTopics.
     */
    private int mFirstTopicPos;
    private int mLastTopicPos;

    private boolean isFirstScroll = true;

    /**
     * True from a pull-to-refresh until data or an error arrives. The list's touch listener
     * returns it, so touches are consumed while it is true.
     */
    private boolean mIsRefreshing = false;

    /**
     * The latest header data. onClick reads its type list to pick the category to open.
     */
    private HomeTopBean homeTopBean;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initRefreshLayout();


        // These pixel heights drive the alpha, logo and tile animations in onScrolled.
        mBannerHeight = Utils.dip2px(200);

        mSearchHeight = Utils.dip2px(40);

        isFirst = true;
    }

    /**
     * Load-more stays off until saveHomeTopData turns it on, so pulling up before the header
     * arrives does not request goods.
     */
    private void initRefreshLayout() {
        mTopicPage = 1;
        mGoodPage = 1;

        CommonReFreshHeader header = new CommonReFreshHeader(getContext());
        mRefreshLayout.setHeaderHeight(50);
        mRefreshLayout.setMaxHeadHeight(100);
        mRefreshLayout.setHeaderView(header);

        LoadingView footer = new LoadingView(getContext());
        mRefreshLayout.setBottomView(footer);
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setEnableLoadmore(false);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Hides the logo and search bar while pulling down with the search background
                // fully transparent. A pull fraction of 0 shows it again.
                if (mSearchView.getAlpha() == 0) {
                    rlLogoSearchContainer.setVisibility(View.GONE);
                }
                if (fraction == 0) {
                    rlLogoSearchContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                // With only one row in the list, the bar is left as it is. saveHomeGoods or the
                // error callbacks make it visible once the load ends.
                if (fraction == 0 && mItems.size() != 1) {
                    rlLogoSearchContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarts from the header request, which leads to page 1 of topics and then goods
                // page 1.
                startGetData();
                mIsRefreshing = true;
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the next goods page. saveHomeGoods appends it and finishes the
                // load-more indicator.
                presenter.getHomeGoods(mGoodPage);
            }
        });
    }

    private void initRecyclerView() {
        mItems = new Items();
        // Single placeholder row shown before any data arrives. showNetWorkError and showDataEmpty
        // later change its type to 1 or 2 and set its message.
        PageTipBean tipBean = new PageTipBean(0);
        mItems.add(tipBean);

        final MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        // The placeholder's retry action reruns startGetData through reTry.
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder(v -> reTry()));
        // The topic row's action asks for the next topic page. saveHomeTopics inserts that page
        // after the current last topic.
        mAdapter.register(TopicBean.class, new HomeTopicViewBinder(position -> presenter.getHomeTopics(mTopicPage)));
        mAdapter.register(HomeTopBean.class, new HomeTopBeanViewBinder());
        mAdapter.register(GoodBean.class, new HomeGoodViewBinder());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Returning true consumes the touch, so the list ignores input while a pull-to-refresh is
        // running.
        mRecyclerView.setOnTouchListener((v, event) -> mIsRefreshing);
        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide loads pause during a fling (settling) and resume when the list is idle or
                // being dragged, so images are not fetched for rows that fly past.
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

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on the first scroll-state change once row 0 is the HomeTopBean row (not the
                // placeholder), and caches the starting bounds of its three category images and
                // names, the logo and the search box. Later scrolls reuse these cached values as
                // the start points of every animation.
                if (isFirstScroll && mItems.get(0) instanceof HomeTopBean) {
                    isFirstScroll = false;
                    // Row 0 is the header row at this point. Its child views, not the fragment's
                    // navigation bar views of the same ids, are the ones animated later.
                    view = layoutManager.findViewByPosition(0);
                    img1 = (ImageView) view.findViewById(R.id.topImage);
                    text1 = (TextView) view.findViewById(R.id.topName);
                    img2 = (ImageView) view.findViewById(R.id.middleImage);
                    text2 = (TextView) view.findViewById(R.id.middleName);
                    img3 = (ImageView) view.findViewById(R.id.lastImage);
                    text3 = (TextView) view.findViewById(R.id.lastName);
                    // The cached bounds are only filled when the header row contains these views.
                    // Otherwise every later layout step stays skipped because img1 is null.
                    if (img1 != null) {
                        //将各控件的坐标缓存起来
                        img1Left = img1.getLeft();
                        img1Top = img1.getTop();
                        img1Right = img1.getRight();
                        img1Bottom = img1.getBottom();

                        img2Left = img2.getLeft();
                        img2Top = img2.getTop();
                        img2Right = img2.getRight();
                        img2Bottom = img2.getBottom();

                        img3Left = img3.getLeft();
                        img3Top = img3.getTop();
                        img3Right = img3.getRight();
                        img3Bottom = img3.getBottom();

                        text1Left = text1.getLeft();
                        text1Top = text1.getTop();
                        text1Right = text1.getRight();
                        text1Bottom = text1.getBottom();

                        text2Left = text2.getLeft();
                        text2Top = text2.getTop();
                        text2Right = text2.getRight();
                        text2Bottom = text2.getBottom();

                        text3Left = text3.getLeft();
                        text3Top = text3.getTop();
                        text3Right = text3.getRight();
                        text3Bottom = text3.getBottom();

                        logoLeft = ivLogo.getLeft();
                        logoRight = ivLogo.getRight();
                        logoTop = ivLogo.getTop();
                        logoBottom = ivLogo.getBottom();

                        searchLeft = flSearchContainer.getLeft();
                        searchRight = flSearchContainer.getRight();
                        searchTop = flSearchContainer.getTop();
                        searchBottom = flSearchContainer.getBottom();

                        // 50dp in pixels, the width of the tile-sliding band.
                        distance = Utils.dip2px(50);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The absolute top of the header row serves as the scroll offset for every effect
                // below.
                if (view != null) {
                    mSearchView.setBackgroundColor(getResources().getColor(R.color.home_search_color));
                    //设置最多露出高度之后不再变化
                    if (Math.abs(view.getTop()) < mBannerHeight - mSearchHeight) {
                        rlSearchContainer.setVisibility(View.VISIBLE);
                        // The double is turned into a string and parsed back to get the float
                        // alpha.
                        mSearchView.setAlpha(Float.valueOf(String.valueOf(Math.abs(view.getTop()) * 1.0 / mBannerHeight)));
                        llNavigation.setVisibility(View.INVISIBLE);
                    } else {
                        mSearchView.setAlpha(1);
                        llNavigation.setVisibility(View.VISIBLE);
                    }

                    //控制搜索栏中部件变化
                    if (Math.abs(view.getTop()) >= 5 && Math.abs(view.getTop()) <= mBannerHeight - mSearchHeight) {
                        int scrolled = Math.abs(view.getTop());
                        // ans runs from 0 to 1 over the first 160dp of scroll. The logo slides
                        // toward the horizontal centre. For example, on a 1080px-wide screen with
                        // the logo at 40..240, its centred left edge is 440, so at ans 0.5 its
                        // left edge is 40 + 400 * 0.5 = 240. The search box's left edge moves
                        // right by (its width - 30dp) * ans, and its top and bottom each shrink
                        // by 2.5dp * ans. Its corner radius grows from 3dp to half the icon's
                        // height.
                        double ans = (1.0 * Math.abs(scrolled) / (mBannerHeight - mSearchHeight));
                        //设置logo移动
                        ivLogo.layout((int) (logoLeft + (Math.abs(Utils.getDisplayMetrics(getContext()).widthPixels / 2 - (logoRight - logoLeft) / 2 - logoLeft) * ans)), logoTop,
                                (int) (logoRight + (Math.abs(Utils.getDisplayMetrics(getContext()).widthPixels / 2 + (logoRight - logoLeft) / 2 - logoRight) * ans)), logoBottom);
                        //设置搜索细节变化
                        flSearchContainer.layout((int) (searchLeft + ((searchRight - searchLeft - Utils.dip2px(30)) * ans)), (int) (searchTop + Utils.dip2px(2.5f) * ans),
                                searchRight, (int) (searchBottom - Utils.dip2px(2.5f) * ans));

                        // mutate() gives this background its own state, so changing the corner
                        // radius does not alter other drawables loaded from the same resource.
                        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.home_search_bg).mutate();
                        gradientDrawable.setCornerRadius((int) (Utils.dip2px(3) + (llSearchIcon.getHeight() / 2 - Utils.dip2px(3)) * ans));
                        flSearchContainer.setBackground(gradientDrawable);

                        // While animating, only the search box is shown, without its hint text or
                        // the separate search icon.
                        llSearchIcon.setVisibility(View.INVISIBLE);
                        flSearchContainer.setVisibility(View.VISIBLE);
                        tvSearchTip.setVisibility(View.GONE);
                    } else if (Math.abs(view.getTop()) < 5) {
                        // Near the top, the logo and search box go back to their cached bounds and
                        // plain background, and the hint text returns.
                        ivLogo.layout(logoLeft, logoTop, logoRight, logoBottom);
                        //设置搜索提示显示
                        flSearchContainer.setVisibility(View.VISIBLE);
                        tvSearchTip.setVisibility(View.VISIBLE);

                        flSearchContainer.layout(searchLeft, searchTop, searchRight, searchBottom);
                        flSearchContainer.setBackgroundResource(R.drawable.home_search_bg);
                        llSearchIcon.setVisibility(View.INVISIBLE);
                    } else {
                        // Fully collapsed: the search box is swapped for the icon and the logo is
                        // fixed at the horizontal centre of the screen.
                        llSearchIcon.setVisibility(View.VISIBLE);
                        flSearchContainer.setVisibility(View.INVISIBLE);
                        tvSearchTip.setVisibility(View.GONE);

                        ivLogo.layout(Utils.getDisplayMetrics(getContext()).widthPixels / 2 - (logoRight - logoLeft) / 2, logoTop,
                                Utils.getDisplayMetrics(getContext()).widthPixels / 2 + (logoRight - logoLeft) / 2, logoBottom);
                    }

                    //控制滑动区域
                    if (Math.abs(view.getTop()) >= mBannerHeight - mSearchHeight - distance && Math.abs(view.getTop()) <= mBannerHeight - mSearchHeight) {
                        // dis runs from -50dp to 0 across the band, and ans from 0 to 1. For
                        // example, an offset of 135dp gives dis = -25dp and ans = 0.5.
                        int dis = Math.abs(view.getTop()) - mBannerHeight + mSearchHeight;
                        double ans = (1.0 * (distance - Math.abs(dis)) / distance);
                        if (img1 != null) {
                            // Each edge moves by its absolute gap to the matching navigation bar
                            // view times ans, in a fixed direction per edge. Image left and right
                            // edges decrease while top and bottom increase, and the name edges
                            // move the opposite way.
                            img1.layout((int) (img1Left - (Math.abs(img1Left - topImage.getLeft()) * ans)), (int) (img1Top + (Math.abs(img1Top - topImage.getTop()) * ans)),
                                    (int) (img1Right - (Math.abs(img1Right - topImage.getRight()) * ans)), (int) (img1Bottom + (Math.abs(img1Bottom - topImage.getBottom()) * ans)));
                            text1.layout((int) (text1Left + (Math.abs(text1Left - topName.getLeft()) * ans)), (int) (text1Top - (Math.abs(text1Top - topName.getTop()) * ans)),
                                    (int) (text1Right + (Math.abs(text1Right - topName.getRight()) * ans)), (int) (text1Bottom - (Math.abs(text1Bottom - topName.getBottom()) * ans)));

                            img2.layout((int) (img2Left - (Math.abs(img2Left - middleImage.getLeft()) * ans)), (int) (img2Top + (Math.abs(img2Top - middleImage.getTop()) * ans)),
                                    (int) (img2Right - (Math.abs(img2Right - middleImage.getRight()) * ans)), (int) (img2Bottom + (Math.abs(img2Bottom - middleImage.getBottom()) * ans)));
                            text2.layout((int) (text2Left + (Math.abs(text2Left - middleName.getLeft()) * ans)), (int) (text2Top - (Math.abs(text2Top - middleName.getTop()) * ans)),
                                    (int) (text2Right + (Math.abs(text2Right - middleName.getRight()) * ans)), (int) (text2Bottom - (Math.abs(text2Bottom - middleName.getBottom()) * ans)));

                            img3.layout((int) (img3Left - (Math.abs(img3Left - lastImage.getLeft()) * ans)), (int) (img3Top + (Math.abs(img3Top - lastImage.getTop()) * ans)),
                                    (int) (img3Right - (Math.abs(img3Right - lastImage.getRight()) * ans)), (int) (img3Bottom + (Math.abs(img3Bottom - lastImage.getBottom()) * ans)));
                            text3.layout((int) (text3Left + (Math.abs(text3Left - lastName.getLeft()) * ans)), (int) (text3Top - (Math.abs(text3Top - lastName.getTop()) * ans)),
                                    (int) (text3Right + (Math.abs(text3Right - lastName.getRight()) * ans)), (int) (text3Bottom - (Math.abs(text3Bottom - lastName.getBottom()) * ans)));
                        }
                    } else if (Math.abs(view.getTop()) < mBannerHeight - mSearchHeight - distance) {
                        if (img1 != null) {
                            // Before the band, every tile sits at its cached starting bounds.
                            img1.layout(img1Left, img1Top, img1Right, img1Bottom);
                            text1.layout(text1Left, text1Top, text1Right, text1Bottom);

                            img2.layout(img2Left, img2Top, img2Right, img2Bottom);
                            text2.layout(text2Left, text2Top, text2Right, text2Bottom);

                            img3.layout(img3Left, img3Top, img3Right, img3Bottom);
                            text3.layout(text3Left, text3Top, text3Right, text3Bottom);
                        }
                    } else {
                        if (img1 != null) {
                            // Past the band, every tile takes the exact bounds of its navigation
                            // bar counterpart.
                            img1.layout(topImage.getLeft(), topImage.getTop(), topImage.getRight(), topImage.getBottom());
                            text1.layout(topName.getLeft(), topName.getTop(), topName.getRight(), topName.getBottom());

                            img2.layout(middleImage.getLeft(), middleImage.getTop(), middleImage.getRight(), middleImage.getBottom());
                            text2.layout(middleName.getLeft(), middleName.getTop(), middleName.getRight(), middleName.getBottom());

                            img3.layout(lastImage.getLeft(), lastImage.getTop(), lastImage.getRight(), lastImage.getBottom());
                            text3.layout(lastName.getLeft(), lastName.getTop(), lastName.getRight(), lastName.getBottom());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Data loading begins only through the permission callback or onActivityResult, both of
        // which call mainProcess.
        requestNeedPermissions();
    }

    private void mainProcess() {
        // Builds a new presenter on each call. If stored uid and mcode strings are both non-empty,
        // the stored uid is checked. Otherwise only the code is uploaded.
        presenter = new HomePagePresenter(getContext(), this);
        if (!Utils.getString("uid", "").equals("") && !Utils.getString("mcode", "").equals("")) {
            presenter.checkUidEffect();
        } else {
            presenter.uploadOnlyCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for REQUEST_CODE, whatever its resultCode, reruns mainProcess. This covers
        // the return from the permission settings dialog.
        switch (requestCode) {
            case REQUEST_CODE:
                mainProcess();
                break;
        }
    }

    @Override
    protected void reTry() {
        startGetData();
    }

    /**
     * llAssort5 is bound here but has no case, so its clicks do nothing.
     */
    @OnClick({R.id.flSearchContainer, R.id.llSearchIcon, R.id.llAssort2, R.id.llAssort3, R.id.llAssort4, R.id.llAssort5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flSearchContainer:
                //搜索栏被点击
            case R.id.llSearchIcon:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.llAssort2:
                // Expects saveHomeTopData to have run. A tile past the end of the type list does
                // nothing.
                if (homeTopBean.getType().size() < 1) {
                    break;
                }
                Intent intent = new Intent(getContext(), HomeAssortMentActivity.class);
                intent.putExtra("sid", homeTopBean.getType().get(0).getId());
                intent.putExtra("title",homeTopBean.getType().get(0).getTname());
                startActivity(intent);
                break;
            // Each tile maps to one type by index. Tile 3 needs at least two types and tile 4
            // needs three.
            case R.id.llAssort3:
                if (homeTopBean.getType().size() < 2) {
                    break;
                }
                intent=new Intent(getContext(), HomeAssortMentActivity.class);
                intent.putExtra("sid", homeTopBean.getType().get(1).getId());
                intent.putExtra("title",homeTopBean.getType().get(1).getTname());
                startActivity(intent);
                break;
            case R.id.llAssort4:
                if (homeTopBean.getType().size() < 3) {
                    break;
                }
                intent=new Intent(getContext(), HomeAssortMentActivity.class);
                intent.putExtra("sid", homeTopBean.getType().get(2).getId());
                intent.putExtra("title",homeTopBean.getType().get(2).getTname());
                startActivity(intent);
                break;
        }
    }

    //******************************************************************************************************
    //**                                 以下部分为View回调接口对接
    //******************************************************************************************************

    @Override
    public void startGetData() {
        // Needs the presenter that mainProcess creates.
        presenter.getHomePageData();
        mProcessStep = 1;
        if (isFirst) {
            isFirst = false;
            // The key holds the current version name, and its stored flag defaults to true.
            // Choosing to ignore in showUpdateTip sets it to false, which stops the check for that
            // version only.
            String key = Utils.getVersionName() + "_update_first_tip";
            if (Utils.getBoolean(key, true)) {
                presenter.getVersion(key);
            }
        }
    }

    @Override
    public void saveHomeTopData(HomeTopBean homeTopBean) {
        // Marks the header stage, so resetRefreshLayout finishes the pull-to-refresh rather than
        // load-more.
        mProcessStep = 2;
        this.homeTopBean = homeTopBean;
        setTypes(homeTopBean.getType());
        // Drops the placeholder or the old topics and goods. The adapter is told about the change
        // when saveHomeGoods runs.
        mItems.clear();
        mItems.add(homeTopBean);
        mTopicPage = 1;
        // Topic page 1 follows the header, and saveHomeTopics then requests goods page 1.
        presenter.getHomeTopics(mTopicPage);
        mRefreshLayout.setEnableLoadmore(true);
        mGoodPage = 1;
    }

    @Override
    public void saveHomeTopics(List<TopicBean> list) {
        // A first page is appended after the header. Later pages go between the topics and the
        // goods.
        if (mTopicPage == 1) {
            for (int i = 0; list != null && i < list.size(); i++) {
                // Topics whose id is in the application's read list are flagged as read before
                // being shown.
                if (MainApplication.getmReadList().contains(list.get(i).getId())) {
                    list.get(i).setRead(true);
                }
                mItems.add(list.get(i));
                if (i == 0) {
                    // Records the index of the first topic. An empty first page leaves the
                    // previous value in place.
                    mFirstTopicPos = mItems.size() - 1;
                }
            }
            // The first page's last topic is flagged as last; an empty page leaves only the top
            // row, which is not flagged. The goods request starts only after this first topic
            // page arrives.
            mLastTopicPos = mItems.size() - 1;
            if (mItems.get(mLastTopicPos) instanceof TopicBean) {
                ((TopicBean) mItems.get(mLastTopicPos)).setLast(true);
            }
            mTopicPage++;
            presenter.getHomeGoods(mGoodPage);
        } else {
            // For example, with topics at 1..5 and goods from 6, a page of three is inserted at
            // 6..8, mLastTopicPos becomes 8, and the goods shift to start at 9.
            if (list != null && list.size() != 0) {
                ((TopicBean) mItems.get(mLastTopicPos)).setLast(false);
                list.get(list.size() - 1).setLast(true);
                for (int i = 0; i < list.size(); i++) {
                    if (MainApplication.getmReadList().contains(list.get(i).getId())) {
                        list.get(i).setRead(true);
                    }
                }
                mItems.addAll(mLastTopicPos + 1, list);
                mLastTopicPos += list.size();
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mTopicPage++;
            } else {
                // An empty later page only shows a level-3 tip, and mTopicPage stays the same.
                showTipDialog("没有更多文章", 3);
            }
        }
    }

    @Override
    public void saveHomeGoods(List<GoodBean> list) {
        // Goods arrival ends a refresh or a load-more, restores the top bar, and clears the touch
        // block.
        mIsRefreshing = false;
        resetRefreshLayout();
        rlLogoSearchContainer.setVisibility(View.VISIBLE);
        if (list != null) {
            if (list.size() != 0) {
                mItems.addAll(list);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Only a non-empty page advances the page number, so the next load-more asks for
                // the same page again after an empty one.
                mGoodPage++;
            } else {
                //没有更多商品
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // An empty first goods page is shown quietly. Empty later pages show the level-3
                // tip.
                if (mGoodPage != 1) {
                    showTipDialog("没有更多商品", 3);
                }
            }
        } else {
            //没有更多商品
            mRecyclerView.getAdapter().notifyDataSetChanged();
            if (mGoodPage != 1) {
                showTipDialog("没有更多商品", 3);
            }
        }
    }

    @Override
    public void showNetWorkError(String info) {
        mIsRefreshing = false;
        resetRefreshLayout();
        rlLogoSearchContainer.setVisibility(View.VISIBLE);
        // While only the placeholder exists, the error is shown in it as type 1. Once real rows
        // exist, a level-2 tip dialog is shown instead.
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
        mIsRefreshing = false;
        resetRefreshLayout();
        rlLogoSearchContainer.setVisibility(View.VISIBLE);
        // Same split as for network errors, with placeholder type 2 and a level-3 dialog.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(2);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info, 3);
        }
    }

    @Override
    public void showUpdateTip(VersionBean versionBean, String key) {
        // Offers a download of the version's link, or setting the per-version key to false so this
        // version is not offered again.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("更新提示");
        builder.setMessage(versionBean.getText());
        builder.setPositiveButton("立即更新", (dialog, which) -> {
            DownLoadApk.download(getContext(), versionBean.getLink(), versionBean.getText(), "家范儿");
            dialog.dismiss();
        }).setNegativeButton("忽略这版", (dialog, which) -> {
            Utils.setBoolean(key, false);
            dialog.dismiss();
        }).create().show();
    }

    //******************************************************************************************************
    //**                                      以下部分为封装的常用方法
    //******************************************************************************************************

    private void resetRefreshLayout() {
        // Load-more is finished only after at least one goods page has arrived and no new header
        // request is pending. During a pull-to-refresh, mProcessStep is 1 until the header
        // returns, so an error then finishes the refresh instead.
        if (mGoodPage != 1 && mProcessStep != 1) {
            mRefreshLayout.finishLoadmore();
        } else {
            mRefreshLayout.finishRefreshing();
        }
    }

    /**
     * Fills the fixed navigation bar tiles, not the list's header row, from the first three types.
     * Extra types are ignored. With fewer types, the remaining tiles keep their previous content.
     */
    public void setTypes(List<HomeTopBean.TypeBean> type) {
        for (int num = 0; num < type.size(); num++) {
            switch (num) {
                case 0:
                    // The image address is a fixed prefix followed by the type's timg value.
                    Glide.with(MainApplication.getContext()).load("http://images.example/" + type.get(num).getTimg()).into(topImage);
                    topName.setText(type.get(num).getTname());
                    break;
                case 1:
                    Glide.with(MainApplication.getContext()).load("http://images.example/" + type.get(num).getTimg()).into(middleImage);
                    middleName.setText(type.get(num).getTname());
                    break;
                case 2:
                    Glide.with(MainApplication.getContext()).load("http://images.example/" + type.get(num).getTimg()).into(lastImage);
                    lastName.setText(type.get(num).getTname());
                    break;
            }
        }

    }

    /**
     * Requests camera, external storage write and phone state permissions together. Only success
     * leads to mainProcess.
     */
    private void requestNeedPermissions() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale((requestCode, rationale) -> {
                    // 这里的对话框可以自定义，只要调用rationale的执行或者取消就可以。
                    AndPermission.rationaleDialog(getContext(), rationale).show();
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。
                        if (requestCode == REQUEST_CODE) {
                            mainProcess();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        if (requestCode == REQUEST_CODE) {
                            // 是否有不再提醒的选项，有就表示权限被禁止授权了。
                            if (AndPermission.hasAlwaysDeniedPermission(HomePageFragment.this, deniedPermissions)) {
                                // 这个对话框可以自定义，调用settingService执行设置。
                                AndPermission.defaultSettingDialog(HomePageFragment.this, REQUEST_CODE)
                                        .show();
                            }
                        }
                    }
                })
                .start();
    }


    public void refreshTopics() {
        // Skipped while the placeholder is row 0. Otherwise every row in the topic range is
        // treated as a TopicBean and re-checked against the read list.
        if (mItems != null && mItems.size() != 0 && !(mItems.get(0) instanceof PageTipBean)) {
            for (int i = mFirstTopicPos; i <= mLastTopicPos; i++) {
                if (!((TopicBean) mItems.get(i)).isRead()) {
                    if (MainApplication.getmReadList().contains(((TopicBean) mItems.get(i)).getId())) {
                        ((TopicBean) mItems.get(i)).setRead(true);
                    }
                }
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void resetFragment(){
        // Does nothing before mainProcess has built the presenter. Otherwise it reloads and
        // returns the list and search bar to the top state.
        if(presenter != null) {
            startGetData();
            if(mRecyclerView != null){
                mRecyclerView.scrollToPosition(0);
                tvSearchTip.setVisibility(View.VISIBLE);
                llSearchIcon.setVisibility(View.GONE);
                mIsRefreshing = false;
                System.out.println("resetFragment 0");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Runs after the base class teardown, releasing drawable callbacks and detaching every
        // child of the root view.
        super.onDestroyView();
        unbindDrawables(mRootView);
    }

    private void unbindDrawables(View view) {
        // Clearing the callback stops the background drawable from holding a reference to its
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because it does not support removeAllViews. Children are
        // processed before their parent removes them.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                System.out.println();
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
