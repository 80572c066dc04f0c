package app.net;

import com.android.volley.NetworkResponse;

public class RequestError extends Exception {

    public RequestError() {
    }

    /**
     * The NetworkResponse is not kept; message and cause stay unset.
     */
    public RequestError(NetworkResponse error) {
    }

    public RequestError(Throwable e) {
        super(e);

    }
}
