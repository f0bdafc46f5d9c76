/*
 * Animated status icon for a tip, driven by one state field and one progress value. A load call
 * goes through start, which cancels any running animator and pending listener call, then runs a
 * ValueAnimator whose updates write mProgress and redraw; onDraw turns state and progress into
 * shapes. Loading spins endlessly, but only while the view is attached. A result state animates
 * progress from 0 to 1 over 500 ms, and a main-thread Handler calls the listener 1500 ms after
 * start, so setListener must be called before a success, failure or warning is shown.
 */
package com.example.administrator.jiafaner.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.administrator.jiafaner.R;

/**
 * Icon of a tip: a spinning arc while loading, and a circle drawn together with a tick, a cross or
 * an exclamation mark for success, failure and warning. Once a success, failure or warning icon
 * has been drawn and shown for a moment, the listener is called so the tip can close itself.
 * Loading runs until the tip is dismissed from outside.
 */
public class CustomView extends View {

    /**
     * Draws nothing; the view starts in this state until a load call.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = 2;
    private static final int STATE_WARNING = 3;

    /**
     * How long the circle and mark take to draw, then how long they stay before the listener runs.
     */
    private static final long DRAW_DURATION = 500;
    /**
     * With DRAW_DURATION the listener runs 1500 ms after start.
     */
    private static final long SHOW_DURATION = 1000;

    /**
     * One stroke paint serves every shape, so all share colour, width and round ends.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * mPath holds the whole tick; mSegment the part drawn so far. Both are reused each frame.
     */
    private final Path mPath = new Path();
    private final Path mSegment = new Path();
    /**
     * Main-looper handler, so the listener runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mState = STATE_NONE;
    /**
     * 0 to 1 while a result icon is drawn; the loading arc's start angle while loading.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnTipShownListener mListener;

    /**
     * Kept as a field so removeCallbacks can cancel exactly this pending call.
     */
    private final Runnable mNotifyShown = new Runnable() {
        @Override
        public void run() {
            mListener.onTipShown();
        }
    };

    public interface OnTipShownListener {
        void onTipShown();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(getResources().getColor(R.color.tip_red));
        // Stroke is 3dp, e.g. 6px at density 2.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setListener(OnTipShownListener listener) {
        mListener = listener;
    }

    public void loadLoading() {
        start(STATE_LOADING);
    }

    public void loadSuccess() {
        start(STATE_SUCCESS);
    }

    public void loadFailure() {
        start(STATE_FAILURE);
    }

    public void loadWarning() {
        start(STATE_WARNING);
    }

    private void start(int state) {
        // A new state replaces the old one, including a listener call still pending for it.
        stopAnimation();
        mHandler.removeCallbacks(mNotifyShown);
        mState = state;
        // A result starts from an empty circle, loading from angle 0.
        mProgress = 0;
        if (state == STATE_LOADING) {
            // When detached, onAttachedToWindow starts the spin instead.
            if (isAttachedToWindow()) {
                startLoadingAnimation();
            }
        } else {
            // Runs once with the default accelerate-decelerate interpolator.
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DRAW_DURATION);
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
            // Timed from now, separately from the animator; it fires even if the drawing is not
            // finished.
            mHandler.postDelayed(mNotifyShown, DRAW_DURATION + SHOW_DURATION);
        }
        invalidate();
    }

    private void startLoadingAnimation() {
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn per second; linear so the speed is constant, repeated without end.
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            // Nulling the field lets onAttachedToWindow see that no spin is running.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The endless loading spin runs only while the view is on screen.
        if (mState == STATE_LOADING && mAnimator == null) {
            // Covers a loadLoading call made while detached and a spin stopped by an earlier
            // detach.
            startLoadingAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the spin stops; a result animation and its pending listener call go on while
        // detached.
        if (mState == STATE_LOADING) {
            stopAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp wanted, e.g. 80px at density 2; resolveSize keeps within EXACTLY and AT_MOST
        // limits.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_NONE) {
            return;
        }
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Insetting by the full stroke width keeps the stroke inside the content box.
        float radius = size / 2 - stroke;
        // Too small an area draws nothing rather than an inverted oval.
        if (radius <= 0) {
            return;
        }
        // Centre of the padded content area, not of the whole view.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (mState == STATE_LOADING) {
            // A 270° arc with a 90° gap; at progress 0 it starts at the top, and the progress
            // angle turns it clockwise.
            canvas.drawArc(mOval, mProgress - 90, 270, false, mPaint);
            return;
        }

        // The circle takes the first half of the drawing time, the mark the second half.
        float circle = Math.min(1f, mProgress * 2);
        // Progress 0.25 gives circle 0.5 and mark 0; progress 0.75 gives circle 1 and mark 0.5.
        float mark = Math.max(0f, mProgress * 2 - 1);
        // Starts at the top and sweeps clockwise by the drawn fraction of 360°.
        canvas.drawArc(mOval, -90, 360 * circle, false, mPaint);
        if (mark <= 0) {
            return;
        }
        float r = radius;
        switch (mState) {
            case STATE_SUCCESS:
                mPath.reset();
                // Points are fractions of the radius, so the tick scales with the view.
                mPath.moveTo(cx - r * 0.45f, cy + r * 0.02f);
                mPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
                mPath.lineTo(cx + r * 0.48f, cy - r * 0.3f);
                drawPart(canvas, mPath, mark);
                break;
            case STATE_FAILURE:
                float d = r * 0.35f;
                // The first stroke, top-left to bottom-right, takes the first half of mark, the
                // second stroke the rest: mark 0.75 gives first 1 and second 0.5.
                float first = Math.min(1f, mark * 2);
                float second = Math.max(0f, mark * 2 - 1);
                canvas.drawLine(cx - d, cy - d, cx - d + 2 * d * first, cy - d + 2 * d * first, mPaint);
                if (second > 0) {
                    canvas.drawLine(cx + d, cy - d, cx + d - 2 * d * second, cy - d + 2 * d * second, mPaint);
                }
                break;
            case STATE_WARNING:
                float top = cy - r * 0.5f;
                float bottom = cy + r * 0.15f;
                // The bar grows downward from top as mark goes from 0 to 1.
                canvas.drawLine(cx, top, cx, top + (bottom - top) * mark, mPaint);
                if (mark >= 1f) {
                    // With the round cap the point shows as a dot as wide as the stroke.
                    canvas.drawPoint(cx, cy + r * 0.45f, mPaint);
                }
                break;
        }
    }

    private void drawPart(Canvas canvas, Path path, float fraction) {
        // forceClosed false, so the length covers only the two open legs of the tick.
        PathMeasure measure = new PathMeasure(path, false);
        mSegment.reset();
        // Copies the first fraction of the total length, starting with a move to the path's start;
        // 0.5 may end partway along the second leg.
        measure.getSegment(0, measure.getLength() * fraction, mSegment, true);
        canvas.drawPath(mSegment, mPaint);
    }
}
