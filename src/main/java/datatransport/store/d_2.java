/*
 * Declares five abstract getters, three returning int and two returning long, and one shared
 * default instance, a_5, built by AutoEventStoreConfig from five fixed values.
 */
package datatransport.store;

/**
 * datatransport's EventStoreConfig (package-private in the library): a() critical-section enter timeout in ms,
 * b() event clean-up age in ms, c() load batch size, d() max blob bytes per row, e() max storage size in bytes.
 */
public abstract class d_2 {
    /** EventStoreConfig.DEFAULT: 10 MB, batches of 200, 10 s timeout, 7 days, 80 KB per row. */
    public static final d_2 a_5 = new AutoEventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);

    public abstract int a();

    public abstract long b();

    public abstract int c();

    public abstract int d();

    public abstract long e();
}
