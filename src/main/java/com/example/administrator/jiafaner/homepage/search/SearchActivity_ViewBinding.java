/*
 * Binds the search screen's views to the fields of a SearchActivity and routes taps on five of
 * them to its onClick(View). The constructor looks up each view by id in a source view, casts it
 * to the field's type and stores it on the target. For each clickable view it also keeps its own
 * reference so the listener can be removed later. unbind() reverses all of this once, clearing
 * every target field and then detaching the five listeners.
 */
package com.example.administrator.jiafaner.homepage.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.weight.YFlowLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Holds the target and the clickable views only between construction and unbind(); unbind() sets
 * them all to null.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which relies on this to reject a second call.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on this view, after the target's own
   * field has been cleared.
   */
  private View tvBackView;
  private View ivDeleteAllView;
  private View ivBackView;
  private View ivDeleteTextView;
  private View llCategoryContainerView;

  /**
   * Convenience form for an activity: it binds against the window's decor view, so every id below
   * must appear somewhere in the activity's content.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through Utils.findRequiredView or findRequiredViewAsType, so a missing id or
   * a view of the wrong class fails here. No field is left null.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled.
    // A quick double tap on back therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share one onClick(View), so the activity has to tell them apart
        // by the view passed in, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteAll, "field 'ivDeleteAll' and method 'onClick'");
    target.ivDeleteAll = Utils.castView(view, R.id.ivDeleteAll, "field 'ivDeleteAll'", ImageView.class);
    ivDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one step, and no extra reference is kept
    // for them.
    target.mLocalRecyclerview = Utils.findRequiredViewAsType(source, R.id.mLocalRecyclerview, "field 'mLocalRecyclerview'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llInputSearch = Utils.findRequiredViewAsType(source, R.id.llInputSearch, "field 'llInputSearch'", RelativeLayout.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.llHotSearch, "field 'llHotSearch'", LinearLayout.class);
    target.llLocalSearch = Utils.findRequiredViewAsType(source, R.id.llLocalSearch, "field 'llLocalSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteText, "field 'ivDeleteText' and method 'onClick'");
    target.ivDeleteText = Utils.castView(view, R.id.ivDeleteText, "field 'ivDeleteText'", ImageView.class);
    ivDeleteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearchContainer = Utils.findRequiredViewAsType(source, R.id.llSearchContainer, "field 'llSearchContainer'", LinearLayout.class);
    target.mTipsRecyclerview = Utils.findRequiredViewAsType(source, R.id.mTipsRecyclerview, "field 'mTipsRecyclerview'", RecyclerView.class);
    target.mResultRecyclerview = Utils.findRequiredViewAsType(source, R.id.mResultRecyclerview, "field 'mResultRecyclerview'", RecyclerView.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.mFlowLayout, "field 'mFlowLayout'", YFlowLayout.class);
    target.tvCategoryNum = Utils.findRequiredViewAsType(source, R.id.tvCategoryNum, "field 'tvCategoryNum'", TextView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'tvOperation'", TextView.class);
    target.ivCategoryPit = Utils.findRequiredViewAsType(source, R.id.ivCategoryPit, "field 'ivCategoryPit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llCategoryContainer, "field 'llCategoryContainer' and method 'onClick'");
    target.llCategoryContainer = Utils.castView(view, R.id.llCategoryContainer, "field 'llCategoryContainer'", LinearLayout.class);
    llCategoryContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flSearchResult = Utils.findRequiredViewAsType(source, R.id.flSearchResult, "field 'flSearchResult'", FrameLayout.class);
    target.rlCategoryTop = Utils.findRequiredViewAsType(source, R.id.rlCategoryTop, "field 'rlCategoryTop'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.ivTipImage = Utils.findRequiredViewAsType(source, R.id.ivTipImage, "field 'ivTipImage'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.mLoading, "field 'mLoading'", AVLoadingIndicatorView.class);
  }

  /**
   * Must be called at most once, on the UI thread, typically when the activity is destroyed, so
   * the target no longer holds views after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind() finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field work, so even if a later step throws, the binding
    // counts as spent.
    this.target = null;

    target.tvBack = null;
    target.ivDeleteAll = null;
    target.mLocalRecyclerview = null;
    target.etSearch = null;
    target.ivBack = null;
    target.llInputSearch = null;
    target.llHotSearch = null;
    target.llLocalSearch = null;
    target.ivDeleteText = null;
    target.llSearchContainer = null;
    target.mTipsRecyclerview = null;
    target.mResultRecyclerview = null;
    target.rlMainContainer = null;
    target.mFlowLayout = null;
    target.tvCategoryNum = null;
    target.tvOperation = null;
    target.ivCategoryPit = null;
    target.llCategoryContainer = null;
    target.flSearchResult = null;
    target.rlCategoryTop = null;
    target.mRefreshLayout = null;
    target.ivTipImage = null;
    target.mLoading = null;

    // Listeners are removed through the locally kept references, because the target's fields were
    // nulled just above. Each anonymous listener captures the activity, so clearing it breaks that
    // reference from the view.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    ivDeleteAllView.setOnClickListener(null);
    ivDeleteAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteTextView.setOnClickListener(null);
    ivDeleteTextView = null;
    llCategoryContainerView.setOnClickListener(null);
    llCategoryContainerView = null;
  }
}
