/*
 * Finds each view the pictorial-detail activity needs by resource id in a root view and stores it
 * in the activity's matching field. Five of those views also get a click listener that forwards to
 * the activity's single onClick(View). The constructor does all the lookups and wiring at once.
 * unbind() reverses it: it nulls every field, detaches the five listeners and drops its own
 * references, and it may run only once.
 */
package com.example.administrator.jiafaner.homepage.pictorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomePictorialActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value marks the bindings as already cleared.
   */
  private HomePictorialActivity target;

  /**
   * These five clickable views are kept here only so unbind() can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View ivBackView;

  private View llTopicCollectView;

  private View llTopicShareView;

  private View llTopicCommentView;

  private View tvSearchTotalView;

  @UiThread
  public HomePictorialActivity_ViewBinding(HomePictorialActivity target) {
    // Uses the window's decor view as the root, so an id is searched for across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePictorialActivity_ViewBinding(final HomePictorialActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The shared local holds the found view, so it can be cast into the field, remembered for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeat clicks until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same onClick(View), so the activity must tell them
        // apart by the view it is given.
        target.onClick(p0);
      }
    });
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.ivTopicCollect = Utils.findRequiredViewAsType(source, R.id.ivTopicCollect, "field 'ivTopicCollect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llTopicCollect, "field 'llTopicCollect' and method 'onClick'");
    target.llTopicCollect = Utils.castView(view, R.id.llTopicCollect, "field 'llTopicCollect'", LinearLayout.class);
    llTopicCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTopicShare, "field 'llTopicShare' and method 'onClick'");
    target.llTopicShare = Utils.castView(view, R.id.llTopicShare, "field 'llTopicShare'", LinearLayout.class);
    llTopicShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTopicComment, "field 'llTopicComment' and method 'onClick'");
    target.llTopicComment = Utils.castView(view, R.id.llTopicComment, "field 'llTopicComment'", LinearLayout.class);
    llTopicCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopicCollect = Utils.findRequiredViewAsType(source, R.id.tvTopicCollect, "field 'tvTopicCollect'", TextView.class);
    target.tvTopicShare = Utils.findRequiredViewAsType(source, R.id.tvTopicShare, "field 'tvTopicShare'", TextView.class);
    target.tvTopicComment = Utils.findRequiredViewAsType(source, R.id.tvTopicComment, "field 'tvTopicComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSearchTotal, "field 'tvSearchTotal' and method 'onClick'");
    target.tvSearchTotal = Utils.castView(view, R.id.tvSearchTotal, "field 'tvSearchTotal'", TextView.class);
    tvSearchTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.ivArticleTop = Utils.findRequiredViewAsType(source, R.id.ivArticleTop, "field 'ivArticleTop'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePictorialActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding the views after unbinding.
    target.mRecyclerView = null;
    target.ivBack = null;
    target.tvToolBarTitle = null;
    target.ivTopicCollect = null;
    target.llTopicCollect = null;
    target.llTopicShare = null;
    target.llTopicComment = null;
    target.tvTopicCollect = null;
    target.tvTopicShare = null;
    target.tvTopicComment = null;
    target.tvSearchTotal = null;
    target.mRefreshLayout = null;
    target.ivArticleTop = null;
    target.mScrollView = null;

    // Each listener holds the activity, so removing it releases that reference from the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llTopicCollectView.setOnClickListener(null);
    llTopicCollectView = null;
    llTopicShareView.setOnClickListener(null);
    llTopicShareView = null;
    llTopicCommentView.setOnClickListener(null);
    llTopicCommentView = null;
    tvSearchTotalView.setOnClickListener(null);
    tvSearchTotalView = null;
  }
}
