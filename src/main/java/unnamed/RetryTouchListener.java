package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Retry callbacks attached to the overlay's error and network-error views.
 */
interface RetryTouchListener {
    /**
     * true if network offline and retry would not be performed
     */
    boolean isOfflineRetry();

    boolean onTouch(View root, MotionEvent motionEvent);
}
