package com.example.administrator.jiafaner.homepage.good;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
        String image = getArguments() != null ? getArguments().getString("image") : null;
        if (image != null) {
            Glide.with(this).load("http://app.shop.example/" + image).into(mPhotoView);
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(mRootView);
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
