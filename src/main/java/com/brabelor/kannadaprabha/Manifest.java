/*
 * Holds permission name strings as constants: one scoped to this app's package, and the platform
 * wake-lock permission.
 */
package com.brabelor.kannadaprabha;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brabelor.kannadaprabha.permission.C2D_MESSAGE";
        public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
    }
}
