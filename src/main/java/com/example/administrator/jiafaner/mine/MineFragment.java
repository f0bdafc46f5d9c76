/*
 * Shows the user's profile header (avatar, name, settings button) above a two-tab pager of
 * collected goods and collected topics. A single label above the tabs shows the collected count
 * for whichever tab is selected. initViews sets both counts to "0" and wires the pager and tabs to
 * an initially empty fragment list. lazyLoad then adds the two pages, hooks the app bar to switch
 * load-more on both pages, and asks MinePresenter for the user info, which comes back through
 * showUserInfo. The child pages report their counts through setGoodsNum and setTopicsNum. onResume
 * and resetFragment reload both pages, and several casts rely on goods sitting at position 0 and
 * topics at position 1.
 */
package com.example.administrator.jiafaner.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.view.IMineView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements IMineView {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    // tab指示器
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tvCollectNum)
    TextView tvCollectNum;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.flNavigationContainer)
    FrameLayout flNavigationContainer;
    // 用户头像
    @BindView(R.id.ivUserPit)
    ImageView ivUserPit;
    // 用户昵称
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    // 设置
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    /**
     * Passed as both margin arguments to Utils.setIndicator once the tabs exist.
     */
    private static int TAB_MARGIN_DIP = 15;
    private MinePresenter presenter;
    /**
     * Counts are kept as text from the server so they can be joined straight onto the "个" suffix;
     * both start as "0" in initViews.
     */
    private String mTopicNum;//记录收藏的专题个数
    private String mGoodNum;//记录收藏的商品个数
    /**
     * Last selected pager position: 0 means goods, any other value means topics. It is read by the
     * count setters and restored by onResume.
     */
    private int index;//当前多大pager
    // 首次onResume时不刷新
    private boolean isFirst;
    /**
     * Filled only in lazyLoad; until then the adapter is given an empty list.
     */
    private List<Fragment> mFragments;
    /**
     * Read when the fragment instance is constructed, from the application context, and handed to
     * the adapter together with the fragment list.
     */
    private String[] mine_navigation = MainApplication.getContext().getResources().getStringArray(R.array.mine_navigation);
    /**
     * Stays null until showUserInfo runs, so tapping the avatar before then does nothing.
     */
    private UserBean userBean;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        mTopicNum = "0";
        mGoodNum = "0";
        isFirst = true;
        initViewPager();
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // The adapter is built over the empty list here; lazyLoad adds the pages afterwards and
        // calls notifyDataSetChanged.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments, mine_navigation);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is recorded so later count updates land on the visible tab. For
                // example, selecting position 1 with mTopicNum "3" shows "3个".
                index = position;
                if (position == 0) {
                    if (mGoodNum != null) {
                        tvCollectNum.setText(mGoodNum + "个");
                    }
                } else {
                    if (mTopicNum != null) {
                        tvCollectNum.setText(mTopicNum + "个");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The order of these two adds fixes the positions that initAppBar, onResume and
        // resetFragment cast to.
        mFragments.add(HomeGoodsFragment.newInstance("", true, false,0));
        mFragments.add(new MineTopicsFragment());
        mViewPager.getAdapter().notifyDataSetChanged();
        // Posted to the TabLayout's queue so the indicator is adjusted after the tabs created by
        // notifyDataSetChanged are in place.
        mTabLayout.post(() -> {
            Utils.setIndicator(getContext(), mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
        });
        // The listener added here calls getItem(0) and getItem(1), so it is registered only after
        // both pages have been added.
        initAppBar();
        // From here on a collect made elsewhere must reload the pages loaded just now.
        isFirst = false;
        presenter = new MinePresenter(getContext(), this);
        presenter.getUserInfo();
    }

    @Override
    protected void reTry() {
        // reTry can be reached before lazyLoad has created the presenter, so one is created on
        // demand.
        if (presenter == null) {
            presenter = new MinePresenter(getContext(), this);
        }
        presenter.getUserInfo();
    }

    @OnClick({R.id.ivUserPit, R.id.ivSetting})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivUserPit:
                // The avatar opens the user info screen only once a UserBean is held; request code
                // 104 is checked again in onActivityResult.
                if (userBean != null) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user", userBean);
                    startActivityForResult(intent, 104);
                }
                break;
            case R.id.ivSetting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }

    }

    public void setHeadPic(String imgUrl) {
        // The image path is appended to a fixed server base. The picture is center-cropped, then
        // cut to a circle, and user_photo_icon is shown if loading fails.
        Glide.with(this)
                .load("http://app.shop.example/" + imgUrl)
                .apply(RequestOptions.centerCropTransform().transform(new CircleCrop()).error(R.mipmap.user_photo_icon))
                .into(ivUserPit);
    }

    /**
     * The label changes to this count only while the goods tab is selected. Otherwise the topics
     * count is written again: with index 1 and mTopicNum "3", setGoodsNum("5") leaves "3个".
     */
    public void setGoodsNum(String num) {
        mGoodNum = num;
        if (index == 0) {
            tvCollectNum.setText(num + "个");
        } else {
            tvCollectNum.setText(mTopicNum + "个");
        }
    }

    /**
     * Mirrors setGoodsNum: the topics count is shown only when index is not 0.
     */
    public void setTopicsNum(String num) {
        mTopicNum = num;
        if (index == 0) {
            tvCollectNum.setText(mGoodNum + "个");
        } else {
            tvCollectNum.setText(num + "个");
        }
    }

    /**
     * Topic data is handled by MineTopicsFragment, so this page ignores it.
     */
    @Override
    public void showTopics(CollectTopicBean collectTopicBean) {
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        this.userBean = userBean;
        // Each view is checked for null, so a late reply with no bound views only stores the bean.
        if (tvUserName != null) {
            tvUserName.setText(userBean.getName());
        }
        if (ivUserPit != null) {
            setHeadPic(userBean.getHeadpic());
        }
    }

    @Override
    public void showNetWorkError(String info) {
    }

    @Override
    public void showDataEmpty(String info) {
    }

    // 只有AppBar完全折叠时才允许子页面加载更多
    private void initAppBar() {
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // An offset of 0 means the bar is fully expanded. An absolute offset of at least the
            // total scroll range means fully collapsed: with a range of 300, offset -300 enables
            // load-more, while -150 or 0 disables it. The null checks cover pages whose views are
            // not created yet.
            if (verticalOffset == 0) {
                if (((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout() != null){
                    ((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout().setEnableLoadmore(false);
                }
                if (((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout() != null){
                    ((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout().setEnableLoadmore(false);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout() != null){
                    ((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout().setEnableLoadmore(true);
                }
                if (((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout() != null){
                    ((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout().setEnableLoadmore(true);
                }
            } else {
                if (((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout() != null){
                    ((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).getRefreshLayout().setEnableLoadmore(false);
                }
                if (((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout() != null){
                    ((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).getRefreshLayout().setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 401 for request 104 is handled, and it is expected to carry the edited
        // UserBean under "user".
        if (requestCode == 104) {
            if (resultCode == 401) {
                showUserInfo((UserBean) data.getSerializableExtra("user"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one set flag causes one reload. Before lazyLoad
        // the flag is only cleared, because lazyLoad will load the data.
        if (MainApplication.isNeedFreshCollect()) {
            MainApplication.setIsNeedFreshCollect(false);
            if (isFirst) {
                isFirst = false;
            } else {
                // The pager is skipped while it has no adapter or no pages, which is the state
                // before lazyLoad. Otherwise the saved tab is restored and both pages reload from
                // their first page.
                if (mViewPager.getAdapter() != null&&mViewPager.getAdapter().getCount() != 0){
                    mViewPager.setCurrentItem(index);
                    if (((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0) != null){
                        ((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).reTry();
                    }
                    if (((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1) != null){
                        ((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).reTry();
                    }
                }
            }
        }
    }

    public void resetFragment() {
        // The pager field is checked too, because this may be called while the views are not
        // bound. Unlike onResume it ignores the global flag, always switches to the goods tab, and
        // then reloads user info through reTry.
        if (mViewPager != null&&mViewPager.getAdapter() != null&&mViewPager.getAdapter().getCount() != 0){
            mViewPager.setCurrentItem(0);
            if (((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0) != null){
                ((HomeGoodsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(0)).reTry();
            }
            if (((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1) != null){
                ((MineTopicsFragment)((ViewPagerAdapter)mViewPager.getAdapter()).getItem(1)).reTry();
            }
        }
        reTry();
        System.out.println("resetFragment 3");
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
        // AdapterView is skipped because it does not support removeAllViews. Every other ViewGroup
        // is cleared after its children have been visited recursively.
        if (!(view instanceof AdapterView) && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
