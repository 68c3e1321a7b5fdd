// Stand-in for Google Play services Cast: metadata of a launched receiver app.
package com.google.android.gms.cast;

/**
 * Carries no data here, unlike the real class, which names the app.
 */
public class ApplicationMetadata {
}
