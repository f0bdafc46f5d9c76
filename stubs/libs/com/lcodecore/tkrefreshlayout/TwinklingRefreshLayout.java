// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (TwinklingRefreshLayout 1.0.x), not served.
// A layout around one scrolling child: a drag down while the child is at its top shows the header and,
// released beyond the header height, calls onRefresh; a drag up at the bottom shows the footer and calls
// onLoadMore (at once when auto load-more is on, else when released beyond the bottom height).
// The offset follows the finger one to one up to the max height; spring-backs are immediate.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Touch moves mState from IDLE to PULLING_DOWN or PULLING_UP, and release() either drops it back
 * to IDLE or enters REFRESHING or LOADING, which only finishRefreshing or finishLoadmore return to
 * IDLE. Unlike the library, no animator runs between these states. Each offset change is applied
 * to the container height and the child translation in one step, so header, footer and listener
 * see only the start and end values of a spring-back.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    /**
     * Outside pure-scroll mode this flag has no effect in this stub. The library also bounces the
     * content when a fling reaches the top or bottom edge while overscroll is on.
     */
    private boolean mEnableOverScroll = true;
    private boolean mAutoLoadMore = false;
    private boolean mPureScrollMode = false;

    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;

    private final FrameLayout mHeadContainer;
    private final FrameLayout mBottomContainer;
    private View mChildView;

    private final int mTouchSlop;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;
    private boolean mFinishing;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadHeight = dp(80);
        mMaxHeadHeight = dp(120);
        mBottomHeight = dp(60);
        mMaxBottomHeight = dp(120);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadContainer = new FrameLayout(context);
        mBottomContainer = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildCount() > 0 ? getChildAt(0) : null;
        addView(mHeadContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        if (mChildView instanceof RecyclerView) {
            ((RecyclerView) mChildView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- settings ----

    public void setHeaderHeight(float headHeightDp) {
        mHeadHeight = dp(headHeightDp);
    }

    public void setMaxHeadHeight(float maxHeightDp) {
        mMaxHeadHeight = dp(maxHeightDp);
    }

    public void setBottomHeight(float bottomHeightDp) {
        mBottomHeight = dp(bottomHeightDp);
    }

    public void setMaxBottomHeight(float maxBottomHeightDp) {
        mMaxBottomHeight = dp(maxBottomHeightDp);
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeadContainer.removeAllViews();
        mHeaderView = headerView;
        mHeadContainer.addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        updateDecorVisibility();
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomContainer.removeAllViews();
        mBottomView = bottomView;
        mBottomContainer.addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        updateDecorVisibility();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    /** As upstream, turning auto load-more on also turns load-more on. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (autoLoadMore) {
            mEnableLoadmore = true;
        }
    }

    /** Only the bounce is kept: header and footer are hidden and nothing is refreshed or loaded. */
    public void setPureScrollModeOn() {
        mPureScrollMode = true;
        mEnableOverScroll = true;
        updateDecorVisibility();
    }

    private void updateDecorVisibility() {
        int visibility = mPureScrollMode ? View.INVISIBLE : View.VISIBLE;
        mHeadContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    // ---- programmatic triggers (public in the library too) ----

    /** Shows the header at its height and calls onRefresh, as a released pull would. */
    public void startRefresh() {
        if (mState != IDLE && mState != PULLING_DOWN || !mEnableRefresh || mPureScrollMode) {
            return;
        }
        mState = REFRESHING;
        setHeadOffset(mHeadHeight);
        mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Shows the footer at its height and calls onLoadMore, as a released pull would. */
    public void startLoadMore() {
        if (mState != IDLE && mState != PULLING_UP || !mEnableLoadmore || mPureScrollMode) {
            return;
        }
        mState = LOADING;
        setBottomOffset(mBottomHeight);
        mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    // ---- finishing; safe when nothing runs and from inside onRefresh/onLoadMore ----

    public void finishRefreshing() {
        if (mState != REFRESHING || mFinishing) {
            return;
        }
        mFinishing = true;
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                if (!mFinishing) {
                    return;
                }
                mFinishing = false;
                mState = IDLE;
                setHeadOffset(0);
                mHeaderView.reset();
                if (mListener != null) {
                    // The library animates the header back to 0 after onAnimEnd and reports
                    // onPullDownReleasing on each frame with a falling fraction. Here the head
                    // jumps to 0 and only the final fraction 0 is sent.
                    mListener.onPullDownReleasing(TwinklingRefreshLayout.this, 0f);
                }
            }
        });
    }

    public void finishLoadmore() {
        if (mState != LOADING) {
            return;
        }
        mState = IDLE;
        mBottomView.onFinish();
        setBottomOffset(0);
        mBottomView.reset();
    }

    // ---- touch ----

    private boolean canChildScrollUp() {
        return mChildView != null && mChildView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mChildView != null && mChildView.canScrollVertically(1);
    }

    private boolean canPullDown() {
        return mPureScrollMode ? mEnableOverScroll : mEnableRefresh;
    }

    private boolean canPullUp() {
        return mPureScrollMode ? mEnableOverScroll : mEnableLoadmore;
    }

    /** Starts a drag when the finger moved past the slop toward an edge the child cannot scroll past. */
    private boolean startDragIfNeeded(float y) {
        if (mState != IDLE) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && canPullDown() && !canChildScrollUp()) {
            mState = PULLING_DOWN;
            mDownY += mTouchSlop;
            return true;
        }
        if (dy < -mTouchSlop && canPullUp() && !canChildScrollDown()) {
            if (mAutoLoadMore && !mPureScrollMode) {
                startLoadMore();
                return false;
            }
            mState = PULLING_UP;
            mDownY -= mTouchSlop;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mState == PULLING_DOWN || mState == PULLING_UP) {
                    release();
                }
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev.getY())) {
                    drag(ev.getY());
                    return true;
                }
                break;
            default:
                break;
        }
        return mState == PULLING_DOWN || mState == PULLING_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                drag(ev.getY());
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void drag(float y) {
        if (mState == PULLING_DOWN) {
            float offset = Math.max(0, Math.min(y - mDownY, mMaxHeadHeight));
            setHeadOffset(offset);
            if (!mPureScrollMode) {
                float fraction = offset / mHeadHeight;
                mHeaderView.onPullingDown(fraction, mMaxHeadHeight, mHeadHeight);
                if (mListener != null) {
                    mListener.onPullingDown(this, fraction);
                }
            }
        } else if (mState == PULLING_UP) {
            float offset = Math.max(0, Math.min(mDownY - y, mMaxBottomHeight));
            setBottomOffset(offset);
            if (!mPureScrollMode) {
                float fraction = offset / mBottomHeight;
                mBottomView.onPullingUp(fraction, mMaxBottomHeight, mBottomHeight);
            }
        }
    }

    private void release() {
        if (mState == PULLING_DOWN) {
            float fraction = mOffset / mHeadHeight;
            if (!mPureScrollMode && mEnableRefresh && mOffset >= mHeadHeight) {
                startRefresh();
                return;
            }
            mState = IDLE;
            setHeadOffset(0);
            if (!mPureScrollMode) {
                // The library calls onPullReleasing on every frame of its spring-back animation.
                // This stub sends just two calls, the fraction at release and then 0. For example,
                // a 40dp release with an 80dp head height sends 0.5 and then 0.
                mHeaderView.onPullReleasing(fraction, mMaxHeadHeight, mHeadHeight);
                mHeaderView.onPullReleasing(0f, mMaxHeadHeight, mHeadHeight);
                if (mListener != null) {
                    mListener.onPullDownReleasing(this, fraction);
                    mListener.onPullDownReleasing(this, 0f);
                }
            }
        } else if (mState == PULLING_UP) {
            float fraction = mOffset / mBottomHeight;
            if (!mPureScrollMode && mEnableLoadmore && mOffset >= mBottomHeight) {
                startLoadMore();
                return;
            }
            mState = IDLE;
            setBottomOffset(0);
            if (!mPureScrollMode) {
                // As with the header, the footer gets only the fraction at release and then 0,
                // where the library reports each frame of the bottom spring-back.
                mBottomView.onPullReleasing(fraction, mMaxBottomHeight, mBottomHeight);
                mBottomView.onPullReleasing(0f, mMaxBottomHeight, mBottomHeight);
            }
        }
    }

    // ---- offsets ----

    private void setHeadOffset(float offset) {
        mOffset = offset;
        mHeadContainer.getLayoutParams().height = (int) offset;
        mHeadContainer.requestLayout();
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
    }

    private void setBottomOffset(float offset) {
        mOffset = offset;
        mBottomContainer.getLayoutParams().height = (int) offset;
        mBottomContainer.requestLayout();
        if (mChildView != null) {
            mChildView.setTranslationY(-offset);
        }
    }
}
