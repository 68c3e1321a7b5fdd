/*
 * A FrameLayout that inflates the video controls layout into itself and renders the cast, play,
 * pause, fullscreen and exit-fullscreen labels as icon glyphs. initViews inflates the layout,
 * loads the icon font, and passes each label id through bindLabel, which styles the label and adds
 * it to textViews. A global layout listener registered afterwards runs after every layout pass. It
 * sets each collected label's pixel text size to the smaller of its width and height.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.jalnelin.player.icons.Icon;

import unnamed.R;
import unnamed.VtnLog;

public final class VtnVideoUiWrapperView extends FrameLayout {
    /**
     * Filled only by bindLabel with labels that exist and are TextViews; the layout listener reads
     * it.
     */
    List<TextView> textViews = new ArrayList<TextView>();

    public VtnVideoUiWrapperView(Context context) {
        super(context);
        initViews(context);
    }

    public VtnVideoUiWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VtnVideoUiWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VtnVideoUiWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The label lookups below search the views inflated here, so inflation has to run first.
        inflater.inflate(R.layout.vtn_videoui_view, this, true);
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(), Icon.getFontPath());

        // Each label is bound on its own, so a missing or wrongly typed one does not stop the
        // others.
        bindLabel(iconFont, R.id.vtn_btn_cast, Icon.TVCAST, 1.00f);
        bindLabel(iconFont, R.id.vtn_btn_play, Icon.CENTERPLAY, 1.00f);
        bindLabel(iconFont, R.id.vtn_btn_pause, Icon.PAUSE, 1.00f);
        bindLabel(iconFont, R.id.vtn_btn_go_fullscreen, Icon.FULLSCREEN, 1.00f);
        bindLabel(iconFont, R.id.vtn_btn_exit_fullscreen, Icon.EXITFULLSCREEN, 1.00f);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VtnLog.logVerboseKeyed("JalnelinIcons", "========UI STARTED======");
                for (TextView v : textViews) {
                    int width = v.getWidth();
                    int height = v.getHeight();
                    // Text size in pixels equals the smaller side, e.g. a 64x48 button gets 48px
                    // text, keeping the glyph inside the button.
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height) * 1.00f);
                    VtnLog.logVerboseKeyed("JalnelinIcons: " + v.getTag(), "WxH: " + width + "x" + height);
                }
                VtnLog.logVerboseKeyed("JalnelinIcons", "========UI ENDED======");
            }
        });
    }

    /**
     * A missing id leaves label null and a non-TextView throws ClassCastException, which is
     * caught; either case skips the label, so it keeps its inflated text and is never resized.
     */
    private void bindLabel(Typeface font, int tvId, Icon icon, float size) {
        TextView label = null;
        try {
            label = (TextView) this.findViewById(tvId);
        } catch (ClassCastException e) {
        }
        if (label != null) {
            label.setTypeface(font);
            // The label shows the Icon's toString value, drawn in the icon font set just above.
            label.setText(icon.toString());
            label.setSingleLine();
            // Only labels that got the font are added, so the listener resizes nothing else.
            textViews.add(label);
        }
    }
}
