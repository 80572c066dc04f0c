package convert;

import mapping.Mapper;

/**
 * Both a Target of V and a Mapper from T to V.
 */
public interface Converter<T, V> extends Target<V>, Mapper<T, V> {

    Adapter<T, V> toAdapter();

    public interface Adapter<T, V> extends Source, Mapper<T, V> {

    }
}
