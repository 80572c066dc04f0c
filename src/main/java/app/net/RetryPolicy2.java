/*
 * Lets a request read its timeout and retry count. retry rethrows the error when no attempt is
 * left.
 */
package app.net;

public interface RetryPolicy2 {

    int getTimeout();
    int getRetryCount();
    void retry(RequestError error) throws RequestError;

}
