/*
 * Connects a HomePageFragment to the views of its layout and releases them again. The constructor
 * finds each view by id under the given root view, casts it to the field's type and stores it on
 * the fragment. Six of the views also get a click listener that forwards to the fragment's single
 * onClick handler. The binding keeps the fragment and those six clickable views so that unbind can
 * clear every fragment field and detach every listener. Call the constructor once after the layout
 * exists and unbind once when the views go away; a second unbind throws.
 */
package com.example.administrator.jiafaner.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.weight.ObservableRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomePageFragment target;

  /**
   * Each of these six holds a clickable view found in the constructor, kept here so unbind can
   * still remove its listener after the fragment's own field for it has been nulled.
   */
  private View rlLogoSearchContainerView;
  private View llAssort2View;
  private View llAssort3View;
  private View llAssort4View;
  private View flSearchContainerView;
  private View llSearchIconView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing under
    // source, and the typed variant also casts to the given class, so a layout without one of
    // these ids or with another widget type stops binding at that line.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    // Kept as a plain View, with no cast.
    target.mSearchView = Utils.findRequiredView(source, R.id.mSearchView, "field 'mSearchView'");
    target.rlSearchContainer = Utils.findRequiredViewAsType(source, R.id.rlSearchContainer, "field 'rlSearchContainer'", RelativeLayout.class);
    // Clickable views are found once as a plain View and then cast for the fragment's field; the
    // same object is saved for unbind and given the listener.
    View view = Utils.findRequiredView(source, R.id.rlLogoSearchContainer, "field 'rlLogoSearchContainer' and method 'onClick'");
    target.rlLogoSearchContainer = Utils.castView(view, R.id.rlLogoSearchContainer, "field 'rlLogoSearchContainer'", RelativeLayout.class);
    rlLogoSearchContainerView = view;
    // The debouncing listener filters out rapid repeat clicks and passes the clicked view to
    // onClick, where the fragment can tell the six sources apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", ImageView.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.topName, "field 'topName'", TextView.class);
    // The local view variable is reused for each clickable view, so each one is saved to its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.llAssort2, "field 'llAssort2' and method 'onClick'");
    target.llAssort2 = Utils.castView(view, R.id.llAssort2, "field 'llAssort2'", LinearLayout.class);
    llAssort2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.middleImage = Utils.findRequiredViewAsType(source, R.id.middleImage, "field 'middleImage'", ImageView.class);
    target.middleName = Utils.findRequiredViewAsType(source, R.id.middleName, "field 'middleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAssort3, "field 'llAssort3' and method 'onClick'");
    target.llAssort3 = Utils.castView(view, R.id.llAssort3, "field 'llAssort3'", LinearLayout.class);
    llAssort3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lastImage = Utils.findRequiredViewAsType(source, R.id.lastImage, "field 'lastImage'", ImageView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAssort4, "field 'llAssort4' and method 'onClick'");
    target.llAssort4 = Utils.castView(view, R.id.llAssort4, "field 'llAssort4'", LinearLayout.class);
    llAssort4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llNavigation = Utils.findRequiredViewAsType(source, R.id.llNavigation, "field 'llNavigation'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.flSearchContainer, "field 'flSearchContainer' and method 'onClick'");
    target.flSearchContainer = Utils.castView(view, R.id.flSearchContainer, "field 'flSearchContainer'", FrameLayout.class);
    flSearchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSearchTip = Utils.findRequiredViewAsType(source, R.id.tvSearchTip, "field 'tvSearchTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSearchIcon, "field 'llSearchIcon' and method 'onClick'");
    // Typed as a FrameLayout, so the layout element with this id must be a FrameLayout or a
    // subclass of it.
    target.llSearchIcon = Utils.castView(view, R.id.llSearchIcon, "field 'llSearchIcon'", FrameLayout.class);
    llSearchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Reading target into a local and nulling the field before any clearing means a second call
    // finds null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mSearchView = null;
    target.rlSearchContainer = null;
    target.rlLogoSearchContainer = null;
    target.topImage = null;
    target.topName = null;
    target.llAssort2 = null;
    target.middleImage = null;
    target.middleName = null;
    target.llAssort3 = null;
    target.lastImage = null;
    target.lastName = null;
    target.llAssort4 = null;
    target.llNavigation = null;
    target.ivLogo = null;
    target.ivSearch = null;
    target.flSearchContainer = null;
    target.tvSearchTip = null;
    target.llSearchIcon = null;
    target.mRootView = null;

    // Listeners are detached through the saved view references because the fragment's fields were
    // already cleared above; removing them also drops the anonymous listeners that hold the
    // fragment.
    rlLogoSearchContainerView.setOnClickListener(null);
    rlLogoSearchContainerView = null;
    llAssort2View.setOnClickListener(null);
    llAssort2View = null;
    llAssort3View.setOnClickListener(null);
    llAssort3View = null;
    llAssort4View.setOnClickListener(null);
    llAssort4View = null;
    flSearchContainerView.setOnClickListener(null);
    flSearchContainerView = null;
    llSearchIconView.setOnClickListener(null);
    llSearchIconView = null;
  }
}
