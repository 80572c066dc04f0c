package datatransport.store;

public final class IntegerConstantProvider implements p6.a_2 {
  @Override
  public Object get() {
    // Autoboxed to Integer because get() returns Object, so callers must cast.
    return 4;
  }

  public static final class IntegerConstantProviderHolder {
    public static final IntegerConstantProvider INSTANCE = new IntegerConstantProvider();
  }

}
