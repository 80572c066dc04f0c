/*
 * Holds one public EventStore reference, c, for other code to set and read.
 */
package k2;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/** The event store of datatransport's Uploader that JsonResponseHandler kind 0 reads (private in the library). */
public final class i_2 {
    public EventStore c;
}
