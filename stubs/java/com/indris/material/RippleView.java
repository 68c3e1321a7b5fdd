// Stand-in for the ripple-view widget (com.indris.material.RippleView): a plain Button without
// the ripple animation; a click calls the ripple listener.
package com.indris.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class RippleView extends Button {
    private a rippleListener;

    public interface a {
        void onRippleClick(View v);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleClickListener(a listener) {
        rippleListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (rippleListener != null) {
            rippleListener.onRippleClick(this);
            return true;
        }
        return handled;
    }
}
