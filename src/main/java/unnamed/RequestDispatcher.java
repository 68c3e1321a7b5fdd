/*
 * Dispatches one Volley request and returns the resulting network response.
 */
package unnamed;

import com.android.volley.Request;

public interface RequestDispatcher {
    com.android.volley.NetworkResponse dispatch(Request<?> request);
}
