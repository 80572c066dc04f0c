/*
 * Dagger factory that always returns the same fixed package-name string, with one shared instance
 * kept in the holder class.
 */
package datatransport.store;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public final class PackageNameProvider implements Factory {
  @Override
  public Object get() {
    return "com.google.android.datatransport.events";
  }

  public static final class PackageNameProviderHolder {
    public static final PackageNameProvider INSTANCE = new PackageNameProvider();
  }

}
