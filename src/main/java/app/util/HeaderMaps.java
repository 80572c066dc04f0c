/*
 * Builds a fresh HashMap per call, so callers can add headers without affecting each other.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/** Header maps of the requests. */
public final class HeaderMaps {

    /** A new mutable map holding the one entry; callers put the other headers into it. */
    public static Map<String, String> of(String key, String value) {
        Map<String, String> headers = new HashMap<>();
        headers.put(key, value);
        return headers;
    }
}
