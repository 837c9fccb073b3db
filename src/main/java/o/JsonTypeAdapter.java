package o;

import java.io.IOException;

public abstract class JsonTypeAdapter<T> {
    public abstract void write(JsonOutput jsonWriter, T value) throws IOException;
    public abstract T read(JsonInput jsonReader) throws IOException;
}
