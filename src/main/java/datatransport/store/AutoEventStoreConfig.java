/*
 * Immutable value holding five event-store limits, read back through the inherited single-letter
 * accessors a() to e(). Equality and hashing cover all five fields, and equality accepts any d_2
 * by comparing through those accessors.
 */
package datatransport.store;

import datatransport.store.d_2;

public final class AutoEventStoreConfig extends d_2 {

  public final long maxStorageSizeInBytes;
  public final int loadBatchSize;
  public final int criticalSectionEnterTimeoutMs;
  public final long eventCleanUpAge;
  public final int maxBlobByteSizePerRow;

  /**
   * Package-private constructor stores each argument as given with no range checks, so zero or
   * negative limits pass through unchanged.
   */
  AutoEventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize,
      int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }

  @Override
  public int a() { return criticalSectionEnterTimeoutMs; }

  @Override
  public long b() { return eventCleanUpAge; }

  @Override
  public int c() {
    return loadBatchSize;
  }

  @Override
  public int d() {
    return maxBlobByteSizePerRow;
  }

  @Override
  public long e() {
    return maxStorageSizeInBytes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this){
      return true;
    }
    // Comparison goes through a() to e() rather than fields, so another d_2 whose accessors return
    // equal values counts as equal; the field paired with each accessor here must match the
    // overrides above.
    if (o instanceof d_2) {
      d_2 that = (d_2) o;
      return (this.maxStorageSizeInBytes == that.e())
          && (this.loadBatchSize == that.c())
          && (this.criticalSectionEnterTimeoutMs == that.a())
          && (this.eventCleanUpAge == that.b())
          && (this.maxBlobByteSizePerRow == that.d());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A long is folded to an int by XOR of its high and low halves, e.g. (1L << 32) | 5 gives 1 ^
    // 5 = 4.
    h$ ^= (int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes);
    h$ *= 1000003;
    h$ ^= loadBatchSize;
    h$ *= 1000003;
    h$ ^= criticalSectionEnterTimeoutMs;
    h$ *= 1000003;
    h$ ^= (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
    h$ *= 1000003;
    h$ ^= maxBlobByteSizePerRow;
    return h$;
  }

  @Override
  public String toString() {
    // The label reads EventStoreConfig, not the class name.
    return "EventStoreConfig{"
        + "maxStorageSizeInBytes=" + maxStorageSizeInBytes
        + ", loadBatchSize=" + loadBatchSize
        + ", criticalSectionEnterTimeoutMs=" + criticalSectionEnterTimeoutMs
        + ", eventCleanUpAge=" + eventCleanUpAge
        + ", maxBlobByteSizePerRow=" + maxBlobByteSizePerRow
        + "}";
  }

}
