/*
 * Builds one HomeGoodsFragment per page by reflection, using arguments drawn from an AssortBean.
 * Each page's sid comes from the first inner list of getSec() at the same position, so that list
 * must be at least as long as the class list. The arguments match HomeAssortViewPagerAdapter
 * except type, which is 2 here.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.main.bean.AssortBean;

import java.util.List;

public class AssortSecondViewPagerAdapter extends BaseViewPagerAdapter {

    private AssortBean mAssortBean;

    public AssortSecondViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames, AssortBean mAssortBean) {
        super(fm, mFragmentNames);
        this.mAssortBean = mAssortBean;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // newInstance needs an accessible no-argument constructor. A reflection failure is
            // printed and the page becomes null.
            HomeGoodsFragment fragment = (HomeGoodsFragment) mFragmentNames.get(position).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("sid",mAssortBean.getSec().get(0).get(position).getId());
            bundle.putBoolean("isMine", false);
            bundle.putBoolean("isSpecial",true);
            bundle.putInt("type",2);
            fragment.setArguments(bundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
