/*
 * A Volley retry policy with a fixed timeout and no retries, so a request that fails is reported
 * once, after a single attempt.
 */
package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class RequestSettings implements RetryPolicy {
    /**
     * Volley reads this as milliseconds, so a request waits up to 800 seconds.
     */
    private final int mExpTime = 800_000;
    private final int mRetry_Count = 0;

    @Override
    public int getCurrentTimeout() {
        return mExpTime;
    }

    @Override
    public int getCurrentRetryCount() {
        return mRetry_Count;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // No retry is left (the count is 0): the error goes back to the request's error listener.
        throw error;

    }
}
