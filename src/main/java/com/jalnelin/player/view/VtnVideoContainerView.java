/*
 * A FrameLayout that sizes itself to a 16:9 box within the space its parent offers. onMeasure
 * resolves each side from its measure-spec mode, using 100 px when the parent gives no usable
 * bound. It then shortens whichever side is too long for 16:9 and passes exact specs to
 * FrameLayout. When the bounds change, onLayout first measures every child against the container's
 * exact size, then lets FrameLayout place them.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.VtnLog;

public final class VtnVideoContainerView extends FrameLayout {

    public VtnVideoContainerView(Context context) {
        super(context);
    }

    public VtnVideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VtnVideoContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        // Children are remeasured only when changed is true; measureChild still applies each
        // child's layout params and this view's padding to the exact spec.
        final int count = getChildCount();
        VtnLog.logVerboseKeyed("WRP_DIMEN", "onLayout set: " + count + "x" + changed);
        for (int i = 0; i < count; i++) {
            if (changed) {
                final View child = getChildAt(i);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY);
                measureChild(child, widthSpec, heightSpec);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode   = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize   = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode  = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize  = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Under AT_MOST the side is capped at 100 px even if the parent allows more, e.g.
                // an AT_MOST 600 width becomes 100.
                widthSize = Math.min(100, widthSize);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                // With no constraint at all the side defaults to 100 px.
                widthSize = 100;
                break;
            }
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                break;
            }
            case MeasureSpec.AT_MOST: {
                heightSize = Math.min(100, heightSize);
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                heightSize = 100;
                break;
            }
        }

        // 16:9 aspect ratio
        int widthRatio  = (int) (heightSize * 16.0 / 9.0);
        // Each ratio is derived from the other side and truncated to int; taking the minimum on
        // each axis shrinks only the too-long side, e.g. exact 1080x1080 gives ratios 1920x607 and
        // a 1080x607 box, and 1920x500 gives ratios 888x1080 and an 888x500 box.
        int heightRatio = (int) (9.0 * widthSize / 16.0);

        VtnLog.logVerboseKeyed("WRP_DIMEN", "wrapper: " + widthSize + "x" + heightSize + ", " + widthRatio + "x" + heightRatio);
        widthSize   = Math.min(widthRatio, widthSize);
        heightSize  = Math.min(heightRatio, heightSize);
        VtnLog.logVerboseKeyed("WRP_DIMEN", "wrapper set: " + widthSize + "x" + heightSize);
        // Both specs are EXACTLY, so FrameLayout reports this box as the measured size and
        // measures children against it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
