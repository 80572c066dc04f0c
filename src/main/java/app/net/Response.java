/*
 * Carries the outcome of one request. The success constructor sets result and a cache entry, and
 * the error constructor sets only error. The two listener interfaces receive either side.
 */
package app.net;

import com.android.volley.Cache;

public class Response<T> {

    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(RequestError error);
    }

    public final T result;
    public final Cache.Entry listener;
    public final RequestError error;

    /**
     * Starts false, and the constructors never change it.
     */
    public boolean intermediate = false;

    public Response(T success, Cache.Entry cache) {
        this.result = success;
        this.listener = cache;
        this.error = null;
    }

    public Response(RequestError error) {
        this.result = null;
        this.listener = null;
        this.error = error;
    }

}
