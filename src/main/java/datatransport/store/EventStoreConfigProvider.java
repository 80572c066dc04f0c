/*
 * Dagger factory that hands out the static d_2.a_5 value, failing with the shown message if it is
 * null; the holder class keeps one shared instance.
 */
package datatransport.store;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import datatransport.store.d_2;

public final class EventStoreConfigProvider implements Factory {
  @Override
  public Object get() {
    d_2 config = d_2.a_5;
    Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }

  public static final class EventStoreConfigProviderHolder {
    public static final EventStoreConfigProvider INSTANCE = new EventStoreConfigProvider();
  }

}
