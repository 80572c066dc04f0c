package convert;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Both a KProperty of V and a function from T to V.
 */
public interface Converter<T, V> extends KProperty<V>, Function1<T, V> {

    Adapter<T, V> toAdapter();

    public interface Adapter<T, V> extends KProperty.Getter<V>, Function1<T, V> {

    }
}
