/*
 * Pairs an EventStore, b, with a WorkScheduler, c, as two public fields that other code sets and
 * reads; both start null.
 */
package k2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/** The store and scheduler of datatransport's WorkInitializer that TaskDispatcher kind 2 reads (private in the library). */
public final class l_2 {
    public EventStore b;
    public WorkScheduler c;
}
