/*
 * A single-line TextView that draws with the icon font at Icon.getFontPath() and keeps its text
 * size equal to the smaller of its width and height. Every constructor calls applyFont, which sets
 * the typeface and registers a global layout listener that recomputes the size after each layout
 * pass.
 */
package com.jalnelin.player.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalnelin.player.icons.Icon;

import unnamed.VtnLog;

@SuppressLint("AppCompatCustomView")
public class VtnTextViewJalnelinFont extends TextView {
    /**
     * Points at this same view so the anonymous layout listener can reach the outer instance.
     */
    private TextView textView;

    public VtnTextViewJalnelinFont(Context context) {
        super(context);
        applyFont(context);
    }

    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnTextViewJalnelinFont(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFont(context);
    }

    private void applyFont(Context context) {
        this.textView = this;
        // Each instance loads its own Typeface from the assets when it is constructed.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), Icon.getFontPath());
        setTypeface(iconFont);
        setSingleLine();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = textView.getWidth();
                int height = textView.getHeight();
                // Text size in pixels equals the smaller side, e.g. a 48x32 view gets 32px text;
                // before the first layout both are 0, giving size 0.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height) * 1.00f);
                VtnLog.logVerboseKeyed("VtnTextViewJalnelinFont: " + textView.getTag(), "WxH: " + width + "x" + height);
            }
        });
    }
}
