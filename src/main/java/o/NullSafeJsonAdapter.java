package o;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

// Wraps an adapter so that null values are written and read as JSON null.
public final class NullSafeJsonAdapter<T> extends JsonTypeAdapter<T> {

    private JsonTypeAdapter<T> delegate;

    public NullSafeJsonAdapter(JsonTypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void write(JsonOutput jsonWriter, T value) throws IOException {
        if (value == null) {
            jsonWriter.writeNull();
        } else {
            delegate.write(jsonWriter, value);
        }
    }

    @Override
    public final T read(JsonInput jsonReader) throws IOException {
        if (jsonReader.peekToken() == JsonToken.NULL) {
            jsonReader.skipNull();
            return null;
        }
        return delegate.read(jsonReader);
    }

}
