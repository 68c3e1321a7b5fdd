// Stand-in for Google Play services (common): an API that a GoogleApiClient is built with, with
// options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
}
