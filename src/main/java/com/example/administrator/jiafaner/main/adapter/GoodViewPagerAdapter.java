/*
 * Supplies the three pages of a good's screen. Positions 0, 1 and 2 cast the class at that
 * position to GoodFragmentDetail, GoodFragmentPicture and GoodFragmentComment, create it by
 * reflection and pass the same good id under "pid". Page titles come from the good_navigation
 * string array, loaded once in the constructor through MainApplication's context. The class list
 * must follow this order, or the cast throws ClassCastException.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentComment;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentDetail;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentPicture;
import com.example.administrator.jiafaner.main.MainApplication;

import java.util.List;

public class GoodViewPagerAdapter extends BaseViewPagerAdapter {
    private String id;
    private String[] good_navigation;

    public GoodViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames, String id) {
        super(fm, mFragmentNames);
        // The titles are read once here; getPageTitle indexes this array directly.
        good_navigation = MainApplication.getContext().getResources().getStringArray(R.array.good_navigation);
        this.id = id;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 2 produce a page. If the class list is longer, the extra positions
        // return null even though getCount counts them.
        switch (position){
            case 0:
                try {
                    // The position fixes the expected class, so swapping entries in mFragmentNames
                    // breaks this cast.
                    GoodFragmentDetail goodFragmentDetail = (GoodFragmentDetail)mFragmentNames.get(position).newInstance();
                    Bundle bundle = new  Bundle();
                    bundle.putString("pid",id);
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
                    bundle.putString("pid",id);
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
                    bundle.putString("pid",id);
                    goodFragmentComment.setArguments(bundle);
                    return goodFragmentComment;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array needs at least getCount() entries. For example, four classes with three titles
        // throws ArrayIndexOutOfBoundsException at position 3.
        return  good_navigation[position];
    }
}
