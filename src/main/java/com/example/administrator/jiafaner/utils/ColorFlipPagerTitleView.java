/*
 * Tab title for a pager indicator that swaps between the normal and selected color and text size
 * in one step, not blending them, once scroll progress passes a threshold. The indicator's onEnter
 * and onLeave callbacks drive the swap, while onSelected and onDeselected only toggle bold when it
 * is enabled.
 */
package com.example.administrator.jiafaner.utils;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Threshold in the range 0 to 1 where the swap happens; with 0.5, a tab left at 0.6 turns
     * normal and a tab entered at 0.4 stays normal.
     */
    private float mChangePercent = 0.5f;
    private boolean isNeedBold = false;
    /**
     * Both sizes start at 0 and go straight to setTextSize, so set them before the first scroll.
     */
    private float mSelectedTextSize;
    private float mNormalTextSize;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (leavePercent >= mChangePercent) {
            setTextColor(mNormalColor);
            setTextSize(mNormalTextSize);
        } else {
            setTextColor(mSelectedColor);
            setTextSize(mSelectedTextSize);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= mChangePercent) {
            setTextColor(mSelectedColor);
            setTextSize(mSelectedTextSize);
        } else {
            setTextColor(mNormalColor);
            setTextSize(mNormalTextSize);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Bold follows selection events only, independent of the scroll threshold.
        if (isNeedBold) {
            setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (isNeedBold) {
            setTypeface(null, Typeface.NORMAL);
        }
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    public void setChangePercent(float changePercent) {
        this.mChangePercent = changePercent;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.mSelectedTextSize = selectedTextSize;
    }

    public void setNormalTextSize(float normalTextSize) {
        this.mNormalTextSize = normalTextSize;
    }

    public void setNeedBold(boolean needBold) {
        isNeedBold = needBold;
    }
}
