/*
 * Obtains the CastManager from the cast service's local binder.
 */
package unnamed;

import com.jalnelin.cast.VtnCastService;

public class CastServiceAccess {
    public static CastManager getCastManager(VtnCastService.LocalBinder binder) {
        return binder.getService();
    }
}
