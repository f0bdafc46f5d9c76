package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.main.bean.AssortBean;

import java.util.List;

/**
 * This is the same as AssortSecondViewPagerAdapter except it passes type 1. "sid" is taken from
 * getSec().get(0) at the page's position, so that list must be at least as long as mFragmentNames.
 */
public class HomeAssortViewPagerAdapter extends BaseViewPagerAdapter {

    private AssortBean mAssortBean;

    public HomeAssortViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames, AssortBean mAssortBean) {
        super(fm, mFragmentNames);
        this.mAssortBean = mAssortBean;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            HomeGoodsFragment fragment = (HomeGoodsFragment) mFragmentNames.get(position).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("sid",mAssortBean.getSec().get(0).get(position).getId());
            bundle.putBoolean("isMine", false);
            bundle.putBoolean("isSpecial",true);
            bundle.putInt("type",1);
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
