/*
 * Interface for a closable event store keyed by TransportContext: callers list contexts, check for
 * and load pending batches per context, report each batch's success or failure, persist new events
 * and contexts, and record a context's next call time in milliseconds.
 */
package datatransport.store;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

/**
 * Store of events, grouped by the context they belong to.
 */
public interface EventStorage extends Closeable {
  Iterable<TransportContext> loadActiveContexts();

  boolean hasPendingEvents(TransportContext context);

  Iterable<PersistedEvent> loadBatch(TransportContext context);

  int getMaxItemsPerBatch();

  void recordFailure(Iterable<PersistedEvent> persistedEvents);

  void recordSuccess(Iterable<PersistedEvent> persistedEvents);

  PersistedEvent persist(TransportContext context, EventInternal event);

  void recordNextCallTime(TransportContext context, long nextCallTimeMillis);

  long persistContext(TransportContext eventContext);
}
