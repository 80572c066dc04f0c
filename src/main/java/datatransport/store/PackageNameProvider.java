package datatransport.store;

public final class PackageNameProvider implements p6.a_2 {
  @Override
  public Object get() {
    return "com.google.android.datatransport.events";
  }

  /**
   * Holder idiom: INSTANCE is created on first access to this nested class.
   */
  public static final class PackageNameProviderHolder {
    public static final PackageNameProvider INSTANCE = new PackageNameProvider();
  }

}
