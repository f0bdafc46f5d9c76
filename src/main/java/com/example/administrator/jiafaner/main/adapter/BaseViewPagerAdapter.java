/*
 * FragmentStatePagerAdapter whose page count is the size of a list of fragment classes. getItem
 * returns null here, so subclasses create the page by instantiating the class at the requested
 * position.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<Class> mFragmentNames;

    public BaseViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames) {
        super(fm);
        this.mFragmentNames = mFragmentNames;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mFragmentNames.size();
    }

}
