/*
 * Creates the same three fragment types as GoodViewPagerAdapter, positions 0 to 2 being detail,
 * picture and comment. Each page gets an empty Bundle and no pid, so these fragments start without
 * a good id. The class at each position must match the cast for that position; positions above 2
 * return null, and no page titles are supplied.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.homepage.good.GoodFragmentComment;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentDetail;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentPicture;

import java.util.List;

public class MainViewPagerAdapter extends BaseViewPagerAdapter {

    public MainViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames) {
        super(fm, mFragmentNames);

    }

    @Override
    public Fragment getItem(int position) {
        // The switch ties each position to one fragment type. A class list in another order fails
        // at the cast, and the exception is not one of those caught.
        switch (position){
            case 0:
                try {
                    GoodFragmentDetail goodFragmentDetail = (GoodFragmentDetail)mFragmentNames.get(position).newInstance();
                    // Setting an empty Bundle means getArguments() returns an empty Bundle rather
                    // than null inside the fragment.
                    Bundle bundle = new  Bundle();
                    goodFragmentDetail.setArguments(bundle);
                    return goodFragmentDetail;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;

            case 1:
                try {
                    GoodFragmentPicture goodFragmentPicture = (GoodFragmentPicture)mFragmentNames.get(position).newInstance();
                    Bundle bundle = new Bundle();
                    goodFragmentPicture.setArguments(bundle);
                    return goodFragmentPicture;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            case 2:
                try {
                    GoodFragmentComment goodFragmentComment = (GoodFragmentComment)mFragmentNames.get(position).newInstance();
                    Bundle bundle = new Bundle();
                    goodFragmentComment.setArguments(bundle);
                    return goodFragmentComment;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            default:
                // Positions past 2 return null even when getCount reports more pages.
                return null;
        }

    }

}
