/*
 * Wraps children into rows in two passes that must agree. onMeasure walks the visible children to
 * find the widest row and the sum of the row heights. onLayout repeats the same break test to
 * place each child at a running left and top. Both passes cast each child's params to
 * MarginLayoutParams, which generateLayoutParams supplies for children inflated from XML. Click
 * wiring happens per child in onViewAdded and reads mListener only when a tap arrives.
 */
package com.example.administrator.jiafaner.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Children keep their margins. A tap on child i reports i and the child to the listener.
 */
public class YFlowLayout extends ViewGroup {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public YFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies to the children already added and to those added later.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The position is looked up at tap time, so the listener may be set after the children.
        child.setOnClickListener(v -> mListener.onItemClick(indexOfChild(v), v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row limit excludes horizontal padding. If the spec size is 0, each visible child
        // still gets a row of its own, because the wrap test below needs a non-empty row.
        int maxLineWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width with nothing marked as used, not
            // against the space left on the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 guard places a child wider than the limit alone on its row instead
            // of leaving an empty row first. Example: a limit of 300 and children of 120, 120 and
            // 120 give 240 + 120 = 360 > 300, so the third child starts row two and the first
            // row's width, 240, counts toward usedWidth.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here. With no visible
        // children, width and height come to the padding alone.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size under UNSPECIFIED, caps it under AT_MOST and takes
        // the spec size under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is this view's own width, so maxRight is in local coordinates, the same space as
        // left.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same test as in onMeasure: left > paddingLeft means the row is
            // non-empty, and the limit is measured from the final width instead of the spec size.
            // Rows match the measured rows when both widths agree.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins only offset the child. The box it gets is its measured size, while the row
            // still advances by the width including margins.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Margin attributes in XML take effect only because of this override; both passes rely on the
     * cast it makes possible.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
