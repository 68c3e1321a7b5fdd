/*
 * Inflates the cast player layout into this frame and shows its play and pause buttons as glyphs
 * of the bundled icon font. setupView, called by every constructor, loads the typeface, gives each
 * button found as a TextView its glyph on a single line and records it in iconViews. A layout
 * listener then sets each recorded view's text size in pixels to its smaller side, so the glyph
 * scales with the button.
 */
package com.jalnelin.player.cast.view;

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
import unnamed.VtnLog;
import unnamed.R;

public final class VtnCastPlayerWrapperView extends FrameLayout {

	/**
	 * Written by bindIcon during construction and read by the layout listener.
	 */
	List<TextView> iconViews = new ArrayList<TextView>();

	public VtnCastPlayerWrapperView(Context context) {
		super(context);
		setupView(context);
	}

	public VtnCastPlayerWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
		
	}
	
	public VtnCastPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)  
	public VtnCastPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupView(context);
	}

	
	
	private void setupView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vtn_cast_player_view, this, true);
        
		Typeface iconFont = Typeface.createFromAsset(context.getAssets(), Icon.getFontPath());
		bindIcon(iconFont, R.id.vtn_btn_cast_play, Icon.CENTERPLAY, 1.0f);
		bindIcon(iconFont, R.id.vtn_btn_cast_pause, Icon.PAUSE, 1.0f);
		
		// Scale each icon glyph to fit its view once the layout size is known
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				VtnLog.logVerboseKeyed("PlayerIcons", "========CAST PROMPT STARTED======");
				for (TextView textView : iconViews) {
					int width = textView.getWidth();
					int height= textView.getHeight();
					// Example: a 64x96 button gets a 64px glyph; before measurement both sides are
					// 0 and so is the size.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height)*1.0f);
					VtnLog.logVerboseKeyed("PlayerIcons: " + textView.getTag(), "WxH: " + width + "x" + height);
				}
				VtnLog.logVerboseKeyed("PlayerIcons", "========CAST PROMPT ENDED======");
			}
		});		
	}


	/**
	 * A missing id or a view that is not a TextView is skipped quietly and never resized.
	 */
	private void bindIcon(Typeface iconFont, int resId, Icon icon, float widthFactor) {
		TextView textView = null;
		try {
			textView = ((TextView)findViewById(resId));
		} catch (ClassCastException e) {
		}
		
		if (textView != null) {
			textView.setTypeface(iconFont);
			textView.setText(icon.toString());
			textView.setSingleLine();
			
			iconViews.add(textView);
		}
	}
}
