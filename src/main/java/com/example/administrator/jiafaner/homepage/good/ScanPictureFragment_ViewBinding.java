/*
 * Binds ScanPictureFragment's PhotoView and root FrameLayout, and routes taps on the photo view to
 * target.onClick. The photo view is also kept locally so unbind can remove the listener.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.jiafaner.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ScanPictureFragment_ViewBinding implements Unbinder {
  private ScanPictureFragment target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View  photoView;

  @UiThread
  public ScanPictureFragment_ViewBinding(final ScanPictureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mPhotoView, "field 'mPhotoView' and method 'onClick'");
    target.mPhotoView = Utils.castView(view, R.id.mPhotoView, "field 'mPhotoView'", PhotoView.class);
    photoView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPictureFragment target = this.target;
    // Clearing target first means a repeated unbind throws here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mRootView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
