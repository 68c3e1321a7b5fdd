/*
 * A FrameLayout that fills itself with the vtn_videoinfo_wrapper_view layout. Each of its three
 * constructors, whether used from code or from XML, ends by inflating it.
 */
package com.jalnelin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import unnamed.R;

public class VtnVideoInfoView extends FrameLayout {

    /**
     * A readable name for passing null where a VtnVideoInfoView is expected, such as the videoInfo
     * argument of VtnVideoPlayer.load.
     */
    public static final VtnVideoInfoView NONE = null;

    public VtnVideoInfoView(Context context) {
	    super(context);
	    inflateLayout(context);
	}
	
	public VtnVideoInfoView ( Context context, AttributeSet attrs ){
	    super(context, attrs);
	    inflateLayout(context);
	}

	public VtnVideoInfoView ( Context context, AttributeSet attrs, int defaultStyle ){
	    super(context, attrs, defaultStyle);
	    inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attachToRoot true adds the inflated views as children of this
		// frame.
		inflater.inflate(R.layout.vtn_videoinfo_wrapper_view, this, true);
	}
}
