/*
 * Volley RetryPolicy whose timeout grows after each failed attempt. Volley calls retry after a
 * failure, and throwing the error ends retrying.
 */
package unnamed;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {

    private int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    private int retryCount;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // With the defaults of 2500 ms, 1 retry and multiplier 1, the first retry gives count 1
        // and 5000 ms and continues. The second gives count 2 and 10000 ms and throws. The
        // compound assignment narrows the float product back to int.
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    protected boolean hasAttemptRemaining() {
        return retryCount <= maxRetries;
    }
}
