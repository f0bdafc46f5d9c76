/*
 * Shows the second-level categories of one category as swipeable pages under a tab strip. The
 * category arrives in the "assortbean" intent extra, and its id is sent to AssortPresenter. The
 * result returns through showAssort(AssortBean), which stores it and calls initView. initView
 * builds one HomeGoodsFragment and one tab title per entry of the first sec list, then binds a
 * MagicIndicator strip to the ViewPager. The page-bean, error and empty callbacks do nothing here.
 */
package com.example.administrator.jiafaner.assortments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.presenter.AssortPresenter;
import com.example.administrator.jiafaner.main.view.IAssortView;
import com.example.administrator.jiafaner.utils.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class AssortSecondActivity extends BaseActivity implements IAssortView{

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.mMagicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Created in initData; this activity is passed for both constructor arguments.
     */
    private AssortPresenter presenter;
    /**
     * Read from the intent; only its id is used, to pick which second-level list to fetch.
     */
    private AssortBean.AssortItemBean assortItemBean;
    /**
     * Set only by showAssort(AssortBean), just before initView reads it.
     */
    private AssortBean mAssortBean;
    /**
     * Filled in step with mAssortNavigation, so the fragment and the title at the same index
     * describe the same page.
     */
    private List<Fragment> mFragments;
    private List<String> mAssortNavigation;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_assort_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because BaseActivity sets the layout and binds the views
        // there, before any request is sent.
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The caller must put "assortbean" in the intent; without it this is null, and getId on
        // the next line throws.
        assortItemBean = (AssortBean.AssortItemBean) getIntent().getSerializableExtra("assortbean");
        presenter = new AssortPresenter(this,this);
        presenter.getSecondAssorts(assortItemBean.getId());
    }

    /***
     * 初始化View
     *
     */
    private void initView() {
        // ButterKnife clears bound fields on unbind, so a result that arrives after onDestroy
        // builds nothing.
        if(tvToolBarTitle!=null){
            // The title comes from the first fir entry, so fir must not be empty.
            tvToolBarTitle.setText(mAssortBean.getFir().get(0).getTname());
            mFragments = new ArrayList<>();
            mAssortNavigation = new ArrayList<>();
            // Only the first sec list is used; with 3 entries there are 3 fragments, 3 titles and
            // indices 0 to 2.
            for (int i = 0; i < mAssortBean.getSec().get(0).size(); i++) {
                mFragments.add(HomeGoodsFragment.newInstance(mAssortBean.getSec().get(0).get(i).getId(), false, true, 2));
                mAssortNavigation.add(mAssortBean.getSec().get(0).get(i).getTname());
            }
            ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, mAssortNavigation);
            mViewPager.setAdapter(mAdapter);
            initMagicIndicator();
            // The "index" extra picks the starting page and defaults to 0. It is set after the
            // adapter because the ViewPager has no pages before that, and after the strip is bound
            // so that the strip follows it.
            mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        }
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while the title list is unset, so the strip shows no tabs.
                return mAssortNavigation == null ? 0 : mAssortNavigation.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Tab colour and size follow the selection: grey at size 12 when normal, red at
                // size 13 when selected.
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mAssortNavigation.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#5a5a5a"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#fe4759"));
                simplePagerTitleView.setNormalTextSize(12);
                simplePagerTitleView.setSelectedTextSize(13);
                // index is final so that the lambda can capture it; tapping a tab moves the pager
                // to the same index.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 10 dp, whatever
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#fe4759"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow pager swipes; the tab taps above move the pager the other
        // way.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    /**
     * The page-level result is not used by this screen.
     */
    @Override
    public void showAssort(AssortPageBean assortPageBean) {

    }

    @Override
    public void showAssort(AssortBean assortBean) {
        mAssortBean = assortBean;
        initView();
    }

    /**
     * Errors are ignored, so the pager stays empty and the title keeps its layout text.
     */
    @Override
    public void showNetWorkError(String info) {

    }

    @Override
    public void showDataEmpty(String info) {

    }


}
