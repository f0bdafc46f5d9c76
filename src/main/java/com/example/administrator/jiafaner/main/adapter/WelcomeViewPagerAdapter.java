/*
 * Builds each welcome page at the moment the pager asks for it. It instantiates the class at that
 * position in mFragmentNames by reflection and stores the position under "index" in the page's
 * arguments.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.welcome.WelcomeFragment;

import java.util.List;

public class WelcomeViewPagerAdapter extends BaseViewPagerAdapter {
    public WelcomeViewPagerAdapter(FragmentManager fm, List<Class> fragmentNames) {
        super(fm, fragmentNames);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Class.newInstance needs an accessible no-argument constructor, and a class that is
            // not a WelcomeFragment throws an uncaught ClassCastException here.
            WelcomeFragment fragment = (WelcomeFragment) mFragmentNames.get(position).newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            fragment.setArguments(bundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after an instantiation or access failure, so the pager receives null for
        // that page.
        return null;
    }
}
