/*
 * Binds WelcomeFragment's view fields from an inflated layout and wires the image's click to the
 * fragment's onClick; unbind reverses both and may be called only once.
 */
package com.example.administrator.jiafaner.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View ivWelcomeView;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, so the layout must
    // contain all three ids.
    view = Utils.findRequiredView(source, R.id.ivWelcome, "field 'ivWelcome' and method 'onClick'");
    target.ivWelcome = Utils.castView(view, R.id.ivWelcome, "field 'ivWelcome'", ImageView.class);
    ivWelcomeView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", RelativeLayout.class);
    target.flGoMainActivity = Utils.findRequiredViewAsType(source, R.id.flGoMainActivity, "field 'flGoMainActivity'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcome = null;
    target.mRootView = null;
    target.flGoMainActivity = null;

    // The listener is removed so the view no longer holds the fragment through target.
    ivWelcomeView.setOnClickListener(null);
    ivWelcomeView = null;
  }
}
