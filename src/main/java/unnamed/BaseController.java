/*
 * Shared base that gives each controller the Android context and the CastManager it reports
 * devices and state changes to.
 */
package unnamed;

import android.content.Context;

public abstract class BaseController {

    protected final Context context;
    protected final CastManager manager;

    public BaseController(Context context, CastManager manager) {
        this.context = context;
        this.manager = manager;
    }
}
