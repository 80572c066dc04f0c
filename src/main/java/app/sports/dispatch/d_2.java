/*
 * Holds plain data only: the outer class has a public encoder and an int, a_2 has mutable fields
 * for a request's target URL, its batched log payload and a string, and b_2 is an immutable
 * response value.
 */
package app.sports.dispatch;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

/** The parts of datatransport's CctTransportBackend that TaskDispatcher kind 0 uses (package-private in the library). */
public final class d_2 {
    public DataEncoder a;
    public int g_3;

    /** HttpRequest: url, body, API key. */
    public static final class a_2 {
        public URL a;
        public BatchedLogRequest b;
        public String c;
    }

    /** HttpResponse: status code, redirect URL, next request millis. */
    public static final class b_2 {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public b_2(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
