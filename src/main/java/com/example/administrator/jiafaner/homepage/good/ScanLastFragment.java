package com.example.administrator.jiafaner.homepage.good;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;

/**
 * The trailing page that ScanPicturesActivity adds after the goods pictures. Selecting it closes
 * the viewer and switches GoodActivity to its picture-detail tab, so it only shows a hint.
 */
public class ScanLastFragment extends BaseFragment {

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_scan_last;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void reTry() {

    }
}
