package o;

/**
 * Builds a Sender for type T from the string, encoding and converter.
 */
public interface Deserializer {
    <T> Sender<T> parse(String str, Class<T> cls, Encoding encoding, Converter<T, byte[]> converter);
}
