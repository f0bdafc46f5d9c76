/*
 * Hosts two tabs in a ViewPager, a PictorialListFragment at position 0 and a
 * PictorialTopicsFragment at position 1, with titles from the goods_navigation string array.
 * initViews attaches an adapter over an empty fragment list. lazyLoad later fills that same list
 * and notifies the adapter, so it depends on initViews having run first. resetFragment relies on
 * that add order when it casts the two pages.
 */
package com.example.administrator.jiafaner.pictorial;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PictorialFragment extends BaseFragment{

    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mRootView)
    FrameLayout mRootView;

    private List<Fragment> mFragments;
    /**
     * Tab titles are read in the constructor through the application context, because the fragment
     * is not attached to a context of its own yet.
     */
    private String[] goods_navigation_name;
    private static int TAB_MARGIN_DIP = 15;

    public PictorialFragment() {
        goods_navigation_name = MainApplication.getContext().getResources().getStringArray(R.array.goods_navigation);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_pictorial;
    }

    @Override
    protected void initViews() {
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mFragments = new ArrayList<>();
        // The list is still empty here; lazyLoad adds both pages to this same instance later.
        mAdapter.setItems(mFragments, goods_navigation_name);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void lazyLoad() {
        PictorialListFragment pictorialListFragment = new PictorialListFragment();
        PictorialTopicsFragment pictorialTopicsFragment = new PictorialTopicsFragment();
        mFragments.add(pictorialListFragment);
        mFragments.add(pictorialTopicsFragment);
        mViewPager.getAdapter().notifyDataSetChanged();
        // Posted so the indicator adjustment runs later from the UI thread queue, after the tabs
        // rebuilt by notifyDataSetChanged exist.
        mTabLayout.post(() -> Utils.setIndicator(getContext(), mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP));
    }

    @Override
    protected void reTry() {

    }

    /** *****************************************************************************
     *
     * 重置界面 ，导航到首页
     *
     ***************************************************************************** */
    public void resetFragment(){
        // If there is no view, no adapter or no pages yet, nothing is reset.
        if(mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() != 0) {
            mViewPager.setCurrentItem(0);
            // Position 0 is cast to PictorialListFragment and position 1 to
            // PictorialTopicsFragment, matching the order lazyLoad adds them; reordering those
            // adds breaks these casts.
            if(((ViewPagerAdapter) mViewPager.getAdapter()).getItem(0) != null)
                ((PictorialListFragment)((ViewPagerAdapter) mViewPager.getAdapter()).getItem(0)).resetFragment();
            if(((ViewPagerAdapter) mViewPager.getAdapter()).getItem(1) != null)
                 ((PictorialTopicsFragment)((ViewPagerAdapter) mViewPager.getAdapter()).getItem(1)).resetFragment();
        }
        System.out.println("resetFragment 2");
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        unbindDrawables(mRootView);
    }

    /**
     * Walks the tree depth first, clearing each background's callback so the drawable stops
     * referring back to its view, then empties each container. AdapterView subtrees are skipped
     * because AdapterView throws UnsupportedOperationException from removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                System.out.println();
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
