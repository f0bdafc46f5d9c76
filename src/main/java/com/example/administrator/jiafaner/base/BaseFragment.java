package com.example.administrator.jiafaner.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.weight.NewTipToast;

/**
 * Fragment基类
 * Each view is inflated from attachLayoutRes, bound with ButterKnife and set up by initViews.
 * lazyLoad runs once per view, the first time the fragment is visible to the user while its view
 * exists.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    private NewTipToast mTipToast;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean isViewCreated;
    /**
     * Cleared for every new view, so a recreated view (which initViews sets up afresh) loads again.
     */
    private boolean isLoaded;

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void lazyLoad();

    protected abstract void reTry();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        isLoaded = false;
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager sets the hint of its first page before that page's view exists; onViewCreated
        // loads it then.
        prepareLoad();
    }

    private void prepareLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are kept: subclasses use them after super.onDestroyView() and
        // super.onDestroy(), and late presenter callbacks may still reach them.
        isViewCreated = false;
    }

    @Override
    public void showTipDialog(String msg, int type) {
        // At most one tip is shown at a time. Any previous tip is hidden before a new one is
        // created.
        if (mTipToast != null) {
            if (mTipToast.isShowing()) {
                mTipToast.hide();
            }
            mTipToast = null;
        }
        mTipToast = new NewTipToast(getActivity(), getActivity().getApplicationContext());
        mTipToast.show(msg, type);
    }

    @Override
    public void dismissTipDialog() {
        if (mTipToast != null) {
            mTipToast.hide();
            mTipToast = null;
        }
    }

    @Override
    public void dismissTipDialogDuration(int duration) {
        if (mTipToast != null) {
            // Does nothing if no tip is currently held.
            mTipToast.setDelayHide(duration);
        }
    }
}
