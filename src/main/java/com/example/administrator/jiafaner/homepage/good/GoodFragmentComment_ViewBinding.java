/*
 * Butter Knife binding for GoodFragmentComment: the constructor looks up each @BindView id in the
 * given root view and assigns it to the matching fragment field, failing if a view is missing or
 * has the wrong type. unbind clears the same fields and may run once per binding.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class GoodFragmentComment_ViewBinding implements Unbinder {
    private GoodFragmentComment target;

    @UiThread
    public GoodFragmentComment_ViewBinding(GoodFragmentComment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
        target.tvCommentSupportNum = Utils.findRequiredViewAsType(source, R.id.tvCommentSupportNum, "field 'tvCommentSupportNum'", TextView.class);
        target.llTotalContainer = Utils.findRequiredViewAsType(source, R.id.llTotalContainer, "field 'llTotalContainer'", LinearLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodFragmentComment target = this.target;
        // A second unbind call throws, since the target reference was already cleared on the first
        // one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.tvCommentNum = null;
        target.tvCommentSupportNum = null;
        target.llTotalContainer = null;
        target.mRootView = null;
    }
}
