// Stand-in for Google Play services (common): a failed connection.
package com.google.android.gms.common;

/**
 * Carries no error code here, unlike the real class.
 */
public class ConnectionResult {
}
