/*
 * Handles JSON null before any call reaches the delegate, so the wrapped adapter only ever
 * receives non-null values and non-null tokens.
 */
package o;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Wraps an adapter so that null values are written and read as JSON null.
public final class NullSafeJsonAdapter<T> extends TypeAdapter<T> {

    private TypeAdapter<T> delegate;

    public NullSafeJsonAdapter(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void write(JsonWriter jsonWriter, T value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            delegate.write(jsonWriter, value);
        }
    }

    @Override
    public final T read(JsonReader jsonReader) throws IOException {
        // peek does not consume the token, so nextNull is needed to step past it; otherwise the
        // null would be left for the next read.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        return delegate.read(jsonReader);
    }

}
