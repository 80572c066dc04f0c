package datatransport.store;

import datatransport.store.d_2;

public final class EventStoreConfigProvider implements p6.a_2 {
  @Override
  public Object get() {
    // Nothing is built here. Each call returns whatever d_2.a_5 holds at that moment.
    d_2 config = d_2.a_5;
    g.a_2.b(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }

  public static final class EventStoreConfigProviderHolder {
    public static final EventStoreConfigProvider INSTANCE = new EventStoreConfigProvider();
  }

}
