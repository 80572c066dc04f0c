/*
 * Counts open requests from Volley's request events, raising the count when a request is queued
 * and lowering it when one finishes, and stops the queue when it drops to zero. Register the
 * listener before adding any request, or earlier requests go uncounted.
 */
package app.net;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A queue made for one job keeps its cache and network dispatcher threads until it is stopped.
 * stopWhenIdle stops it once every request added to it has finished (a request that a response
 * adds to the same queue keeps it running), so the threads end with the job.
 */
public final class QueueLifetime {

    public static RequestQueue stopWhenIdle(final RequestQueue queue) {
        final AtomicInteger open = new AtomicInteger();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && open.decrementAndGet() == 0) {
                queue.stop();
            }
        });
        return queue;
    }
}
