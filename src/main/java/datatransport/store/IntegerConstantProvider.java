/*
 * Dagger factory that always returns the boxed Integer 4, with one shared instance in the holder
 * class.
 */
package datatransport.store;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public final class IntegerConstantProvider implements Factory {
  @Override
  public Object get() {
    return 4;
  }

  public static final class IntegerConstantProviderHolder {
    public static final IntegerConstantProvider INSTANCE = new IntegerConstantProvider();
  }

}
