package unnamed;

import com.android.volley.Request;

/**
 * Sends a Volley request and gives its result back to the caller.
 */
public interface RequestDispatcher {
    RequestResult dispatch(Request<?> request);
}
