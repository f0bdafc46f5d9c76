package com.example.administrator.jiafaner.homepage.good;

import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of ScanPicturesActivity: the zoomable picture at the server-relative path in the
 * "image" argument. A tap closes the viewer.
 */
public class ScanPictureFragment extends BaseFragment {
    /**
     * Package-private: the checked-in ScanPictureFragment_ViewBinding assigns them.
     */
    @BindView(R.id.mPhotoView)
    PhotoView mPhotoView;
    @BindView(R.id.mRootView)
    FrameLayout mRootView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_scan_picture;
    }

    @Override
    protected void initViews() {
        // Every page of the viewer is kept alive, so the picture loads as soon as the view exists
        // and the neighbouring pages are ready before they are swiped to.
        Glide.with(this).load("http://app.shop.example/" + getArguments().getString("image")).into(mPhotoView);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void reTry() {

    }

    @OnClick(R.id.mPhotoView)
    public void onClick() {
        getActivity().finish();
    }
}
