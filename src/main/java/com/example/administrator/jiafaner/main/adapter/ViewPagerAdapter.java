package com.example.administrator.jiafaner.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each page is a fragment in mFragments with its title at the same index in mTitles; the page
 * count comes from the fragment list alone.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        // Arrays.asList gives a fixed-size view of the array, so adding to or removing from
        // mTitles throws.
        mTitles = Arrays.asList(titles);
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    /**
     * Starts with two empty lists, so getCount is 0 until setItems is called.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
    }

    /**
     * Pages of the current lists stay alive out of the offscreen range; a page that setItems
     * replaced is removed, so the new one takes its place.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!mFragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles must hold at least as many entries as mFragments, or this throws for the
        // pages past its end.
        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, so setItems shows the new lists.
        return POSITION_NONE;
    }

    /**
     * The lists are kept by reference; after changing them in place, call notifyDataSetChanged.
     */
    public void setItems(List<Fragment> list, List<String> titles) {
        mFragments = list;
        mTitles = titles;
        this.notifyDataSetChanged();
    }

    public void setItems(List<Fragment> list, String[] titles) {
        mFragments = list;
        mTitles = Arrays.asList(titles);
        this.notifyDataSetChanged();
    }

}
