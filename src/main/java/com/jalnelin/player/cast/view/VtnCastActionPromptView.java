/*
 * Inflates the cast action layout into this frame and draws its play, play-next and add-to-queue
 * controls as glyphs of the bundled icon font. Each constructor calls setupView, which loads the
 * typeface and, for each id found as a TextView, sets its text to one icon glyph and records it in
 * iconViews. A global layout listener then sizes each recorded glyph in pixels to the smaller side
 * of its view, so the icon fills a square inside it.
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

public final class VtnCastActionPromptView extends FrameLayout {

	/**
	 * Filled by bindIcon during construction and read on each layout pass.
	 */
	List<TextView> iconViews = new ArrayList<TextView>();

	public VtnCastActionPromptView(Context context) {
		super(context);
		setupView(context);
	}

	public VtnCastActionPromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
		
	}
	
	public VtnCastActionPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)  
	public VtnCastActionPromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupView(context);
	}

	
	
	private void setupView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vtn_cast_action, this, true);
        
		Typeface iconFont = Typeface.createFromAsset(context.getAssets(), Icon.getFontPath());
		bindIcon(iconFont, R.id.vtn_cast_prompt_play_icon, Icon.CENTERPLAY, 1.0f);
		bindIcon(iconFont, R.id.vtn_cast_prompt_play_next_icon, Icon.PLAYNEXT, 1.0f);
		bindIcon(iconFont, R.id.vtn_cast_prompt_queue_icon, Icon.ADDTOQUE, 1.0f);
		
		// Scale each icon glyph to fit its view once the layout size is known
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				VtnLog.logVerboseKeyed("PlayerIcons", "========CAST PROMPT STARTED======");
				for (TextView textView : iconViews) {
					int width = textView.getWidth();
					int height= textView.getHeight();
					// Example: a 120x80 view gets an 80px glyph, while a view not yet measured
					// reports 0 and gets size 0 until a later pass.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height)*1.0f);
					VtnLog.logVerboseKeyed("PlayerIcons: " + textView.getTag(), "WxH: " + width + "x" + height);
				}
				VtnLog.logVerboseKeyed("PlayerIcons", "========CAST PROMPT ENDED======");
			}
		});		
	}


	/**
	 * Ids that are missing or not TextViews are skipped without error, so they never enter
	 * iconViews and are never resized.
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
