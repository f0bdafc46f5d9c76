/*
 * Pages for the mine screen with titles from the mine_navigation array. A HomeGoodsFragment entry
 * gets sid "", isMine true, isSpecial false and type 0. Any other class is created with no
 * arguments.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.main.MainApplication;

import java.util.List;

public class MineViewPagerAdapter extends BaseViewPagerAdapter {
    private String mine_navigation[];
    public MineViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames) {
        super(fm, mFragmentNames);
        mine_navigation = MainApplication.getContext().getResources().getStringArray(R.array.mine_navigation);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The == test matches only HomeGoodsFragment itself; a subclass takes the else branch
            // and gets no arguments.
            if(mFragmentNames.get(position) == HomeGoodsFragment.class){
                HomeGoodsFragment homeGoodsFragment = (HomeGoodsFragment)mFragmentNames.get(position).newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("sid","");
                bundle.putBoolean("isMine",true);
                bundle.putBoolean("isSpecial",false);
                bundle.putInt("type",0);
                homeGoodsFragment.setArguments(bundle);
                return homeGoodsFragment;
            }else{
                return  (Fragment) mFragmentNames.get(position).newInstance();
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so mine_navigation needs at least as many entries as the
        // class list.
        return  mine_navigation[position];
    }
}
