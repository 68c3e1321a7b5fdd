/*
 * A FrameLayout that fills itself with the vtn_videoui_wrapper_view layout. Each of its three
 * constructors, whether used from code or from XML, ends by inflating it.
 */
package com.jalnelin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import unnamed.R;

public class VtnVideoUiView extends FrameLayout {

    /**
     * A readable name for passing null where a VtnVideoUiView is expected, such as the videoUi
     * argument of VtnVideoPlayer.load.
     */
    public static final VtnVideoUiView NONE = null;

	public VtnVideoUiView(Context context) {
	    super(context);
	    inflateLayout(context);
	}
	
	public VtnVideoUiView ( Context context, AttributeSet attrs ){
	    super(context, attrs);
	    inflateLayout(context);
	}

	public VtnVideoUiView ( Context context, AttributeSet attrs, int defaultStyle ){
	    super(context, attrs, defaultStyle);
	    inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated views become children of this frame.
		inflater.inflate(R.layout.vtn_videoui_wrapper_view, this, true);
	}
}
