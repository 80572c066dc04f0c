package datatransport.store;

import java.io.Closeable;

import datatransport.store.h_2;

/**
 * Store of events, grouped by the context they belong to.
 */
public interface EventStorage extends Closeable {
  /**
   * Being Closeable, a store can sit in try-with-resources, and close() may throw IOException.
   */
  Iterable<g2.i_2> loadActiveContexts();

  boolean hasPendingEvents(g2.i_2 context);

  Iterable<h_2> loadBatch(g2.i_2 context);

  int getMaxItemsPerBatch();

  void recordFailure(Iterable<h_2> persistedEvents);

  void recordSuccess(Iterable<h_2> persistedEvents);

  h_2 persist(g2.i_2 context, g2.f_2 event);

  void recordNextCallTime(g2.i_2 context, long nextCallTimeMillis);

  long persistContext(g2.i_2 eventContext);
}
