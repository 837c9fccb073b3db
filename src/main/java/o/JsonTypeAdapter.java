/*
 * Abstract contract for converting values of type T to and from Gson's streaming JSON writer and
 * reader.
 */
package o;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public abstract class JsonTypeAdapter<T> {
    public abstract void write(JsonWriter jsonWriter, T value) throws IOException;
    public abstract T read(JsonReader jsonReader) throws IOException;
}
