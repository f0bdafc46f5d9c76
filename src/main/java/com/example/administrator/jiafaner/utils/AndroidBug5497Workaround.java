package com.example.administrator.jiafaner.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fix for adjustResize having no effect in full-screen or translucent-status-bar windows
 * (Android issue 5497): while the soft keyboard covers part of the window, the content view is cut
 * to the visible part; when the keyboard goes, its own height comes back.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final int mOriginalHeight;
    private final Rect mVisibleFrame = new Rect();
    private final int[] mLocation = new int[2];
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mOriginalHeight = mChildOfContent.getLayoutParams().height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        mChildOfContent.getWindowVisibleDisplayFrame(mVisibleFrame);
        int usableHeightNow = mVisibleFrame.height();
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        int newHeight;
        // More than a quarter of the window hidden means the keyboard is up.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            ((View) mChildOfContent.getParent()).getLocationOnScreen(mLocation);
            newHeight = mVisibleFrame.bottom - mLocation[1];
        } else {
            newHeight = mOriginalHeight;
        }
        if (params.height != newHeight) {
            params.height = newHeight;
            mChildOfContent.requestLayout();
        }
    }
}
