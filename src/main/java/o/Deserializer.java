/*
 * Contract that builds a typed Transport from a name, a class, an encoding and a byte converter.
 */
package o;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

public interface Deserializer {
    <T> Transport<T> parse(String str, Class<T> cls, Encoding encoding, Transformer<T, byte[]> converter);
}
