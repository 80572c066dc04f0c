package app.net;

public class RequestError extends Exception {

    public RequestError() {
    }

    /**
     * The ErrorInfo is not kept; message and cause stay unset.
     */
    public RequestError(ErrorInfo error) {
    }

    public RequestError(Throwable e) {
        super(e);

    }
}
