/*
 * Shows one category's subcategories as swipeable pages with a title strip above them. onCreate
 * asks a HomePagePresenter for the data of the category passed as the "sid" extra. The presenter
 * answers through showAssort(AssortBean), which stores the result and only then builds the pages,
 * so the screen has no pages until that callback arrives. Each entry in the first group of the
 * bean's sec list becomes one HomeGoodsFragment and one title, and the MagicIndicator strip is
 * tied to the ViewPager so that swipes and title taps stay in step. The back icon closes the
 * activity.
 */
package com.example.administrator.jiafaner.homepage.assort;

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
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.presenter.HomePagePresenter;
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

public class HomeAssortMentActivity extends BaseActivity implements IAssortView {
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.mMagicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private HomePagePresenter presenter;
    private AssortBean mAssortBean;
    private int index;

    private ArrayList<List<AssortBean.AssortItemBean>> mSecAssortItems;
    /**
     * Pages and their titles, filled side by side by initView so position i in one list matches
     * position i in the other.
     */
    private List<Fragment> mFragments;
    private List<String> mAssortNavigation;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_assort_ment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        // The activity is passed both as the context and as the view that receives the results.
        presenter = new HomePagePresenter(this, this);
        presenter.getHomeAssorts(getIntent().getStringExtra("sid"));
    }

    /**
     * Needs mAssortBean to be set and its sec list to hold at least one group, because only get(0)
     * is read; it is reached only from showAssort. For example, a first group of three items
     * yields three fragments and three titles at positions 0 to 2.
     */
    private void initView() {
        tvToolBarTitle.setText(getIntent().getStringExtra("title"));
        mFragments = new ArrayList<>();
        mAssortNavigation = new ArrayList<>();
        for (int i = 0; i < mAssortBean.getSec().get(0).size(); i++) {
            // Each page is created from the item's id with the flags false, true and 1 as passed
            // here, and the item's tname becomes that page's tab title.
            mFragments.add(HomeGoodsFragment.newInstance(mAssortBean.getSec().get(0).get(i).getId(), false, true, 1));
            mAssortNavigation.add(mAssortBean.getSec().get(0).get(i).getTname());
        }
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, mAssortNavigation);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator();
        // The "index" extra picks the starting page and falls back to 0 when absent. The strip is
        // bound first, so it highlights that page's title.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.65 sets where across the strip's width the selected title is scrolled to
        // when the titles do not all fit.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mAssortNavigation == null ? 0 : mAssortNavigation.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mAssortNavigation.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#5a5a5a"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#fe4759"));
                // The selected title is drawn at size 13 and the others at 12, and its colour
                // switches between the two values set above.
                simplePagerTitleView.setSelectedTextSize(13);
                simplePagerTitleView.setNormalTextSize(12);
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed width set below rather than the title's
                // width; the dp values are turned into device pixels, e.g. 10 dp becomes 20 px at
                // a density of 2.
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
        // Binding forwards the pager's scroll and page changes to the strip so the highlight
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    public void showAssort(AssortPageBean assortPageBean) {

    }

    @Override
    public void showAssort(AssortBean assortBean) {
        mAssortBean = assortBean;
        initView();
    }

    @Override
    public void showNetWorkError(String info) {

    }

    @Override
    public void showDataEmpty(String info) {

    }
}
