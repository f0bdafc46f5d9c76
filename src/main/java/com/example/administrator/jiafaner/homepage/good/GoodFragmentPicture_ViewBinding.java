/*
 * Binds GoodFragmentPicture's four view fields from a source view by id and clears them on unbind.
 * The constructor fails if any id is missing or has the wrong type. unbind works once; a second
 * call throws.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GoodFragmentPicture_ViewBinding implements Unbinder {
    private GoodFragmentPicture target;

    @UiThread
    public GoodFragmentPicture_ViewBinding(GoodFragmentPicture target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description in its message if the
        // view is absent or not of the requested class.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        target.tvTipWord = Utils.findRequiredViewAsType(source, R.id.tvTipWord, "field 'tvTipWord'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.mLoading, "field 'mLoading'", AVLoadingIndicatorView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodFragmentPicture target = this.target;
        // Guards against a second unbind, which would otherwise silently null fields on a fragment
        // that may have been re-bound.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind hits the guard.
        this.target = null;

        target.mWebView = null;
        target.tvTipWord = null;
        target.mLoading = null;
        target.mRootView = null;
    }
}
