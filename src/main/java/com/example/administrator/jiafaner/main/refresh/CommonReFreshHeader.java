/*
 * Implements the TwinklingRefreshLayout header callbacks on top of a RefreshIndicator. Pull
 * progress rotates the arrow and chooses the hint. startAnim switches to the spinner, onFinish
 * stops it and reports the end at once, and reset returns to the idle state. The four hint strings
 * are fixed at construction: the public constructor supplies defaults, and the protected one lets
 * subclasses pass others.
 */
package com.example.administrator.jiafaner.main.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header of the list screens: an arrow and a hint while pulling, a spinner while
 * refreshing. Built in code from plain views, so an application context works too.
 */
public class CommonReFreshHeader extends FrameLayout implements IHeaderView {

    private final String mPullText;
    private final String mReleaseText;
    private final String mRefreshingText;
    private final String mFinishText;

    private RefreshIndicator mIndicator;
    private TextView mTextView;

    public CommonReFreshHeader(Context context) {
        this(context, "下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成");
    }

    protected CommonReFreshHeader(Context context, String pullText, String releaseText, String refreshingText,
                                  String finishText) {
        super(context);
        mPullText = pullText;
        mReleaseText = releaseText;
        mRefreshingText = refreshingText;
        mFinishText = finishText;
        mIndicator = new RefreshIndicator(context);
        // addWithHint is given this layout and returns the TextView that every callback writes its
        // hint into.
        mTextView = mIndicator.addWithHint(this);
        // Runs last because it uses both the indicator and the text view created above.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A pull shows the arrow, so any spinning is stopped first.
        mIndicator.stopSpin();
        // The arrow turns from down to up as the pull reaches the refresh height.
        mIndicator.setArrowRotation(Math.min(fraction, 1f) * 180f);
        // For example, fraction 0.5 gives 90 degrees and the pull hint, while 1.3 caps at 180
        // degrees and shows the release hint.
        mTextView.setText(fraction < 1f ? mPullText : mReleaseText);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // At or above 1 nothing changes, so the release hint and the 180-degree arrow set during
        // the pull stay in place.
        if (fraction < 1f) {
            mIndicator.setArrowRotation(fraction * 180f);
            mTextView.setText(mPullText);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        mTextView.setText(mRefreshingText);
        mIndicator.startSpin();
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        mIndicator.stopSpin();
        mTextView.setText(mFinishText);
        // Reports the end immediately because this header plays no finishing animation of its own.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Also called by the constructor, so the idle state is the same at creation and after each
        // reset.
        mIndicator.stopSpin();
        mIndicator.setArrowRotation(0);
        mTextView.setText(mPullText);
    }
}
