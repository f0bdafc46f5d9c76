/*
 * Pages for viewing pictures. A position whose class is ScanPictureFragment receives, under
 * "image", the getLimg() value of the ImageBean at the same position. Other classes are created
 * with no arguments.
 */
package com.example.administrator.jiafaner.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.administrator.jiafaner.homepage.good.ScanPictureFragment;
import com.example.administrator.jiafaner.main.bean.ImageBean;

import java.util.List;

public class ScanPicturesViewPagerAdapter extends BaseViewPagerAdapter {

    private boolean isGood;
    private List<ImageBean> list;
    public ScanPicturesViewPagerAdapter(FragmentManager fm, List<Class> mFragmentNames, boolean isGood,List<ImageBean> list) {
        super(fm, mFragmentNames);
        this.isGood = isGood;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if(mFragmentNames.get(position) == ScanPictureFragment.class){
                ScanPictureFragment scanPictureFragment = (ScanPictureFragment)mFragmentNames.get(position).newInstance();
                Bundle bundle = new Bundle();
                // The class list and the image list share indices, so list must contain an entry
                // at every position that holds ScanPictureFragment. For example, position 2 reads
                // list.get(2).
                bundle.putString("image",list.get(position).getLimg());
                scanPictureFragment.setArguments(bundle);
                return scanPictureFragment;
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

}
