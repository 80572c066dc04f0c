/*
 * Extends Volley's request queue with its own queues, cache, network and main-thread delivery. add
 * stamps each request with this queue and an increasing sequence number. It records the request in
 * currentRequests and then routes it to either the cache queue or the network queue. The
 * constructor fixes the cache, the network and the delivery.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.CacheDispatcher;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue extends com.android.volley.RequestQueue {

    /**
     * Volley uses this sequence to keep first-in, first-out order among requests of equal
     * priority.
     */
    public final AtomicInteger sequence = new AtomicInteger();

    public CacheDispatcher dispatcher;
    public final NetworkDispatcher[] dispatchers;

    /**
     * HashSet is not thread-safe, so every change to it happens inside a synchronized block on the
     * set itself.
     */
    public final Set<Request<?>> currentRequests = new HashSet<>();
    public final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    public final List<RequestFinishedListener> finishedListeners = new ArrayList<>();
    public final Cache cache;
    public final Network network;
    public final ResponseDelivery delivery;

    public <T> Request<T> add(Request<T> holder) {
        holder.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(holder);
        }
        // incrementAndGet numbers the first request 1, then 2, and so on, even when add runs on
        // several threads at once.
        holder.setSequence(sequence.incrementAndGet());
        holder.addMarker("add-to-queue");
        // Cacheable requests go through the cache queue first
        if (!holder.shouldCache())
            networkQueue.add(holder);
        else
            cacheQueue.add(holder);
        return holder;
    }

    public interface RequestFinishedListener<T> {
        void onRequestFinished(Request<T> holder);
    }

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
        // The delivery posts results through a Handler on the main Looper, so callbacks run on the
        // UI thread.
        ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        this.cache = cache;
        this.network = network;
        this.dispatchers  = new NetworkDispatcher[4];
        this.delivery = delivery;

    }
}
