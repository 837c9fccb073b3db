/*
 * Reads the wait before the next request from a JSON object response. parse skips every other
 * top-level field and returns on the first nextRequestWaitMillis.
 */
package o;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class WaitTime {
    public abstract long waitMillis();

    public static WaitTime parse(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (!jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    jsonReader.skipValue();
                } else if (jsonReader.peek() == JsonToken.STRING) {
                    return new WaitTimeValue(Long.parseLong(jsonReader.nextString()));
                } else {
                    return new WaitTimeValue(jsonReader.nextLong());
                }
            }
            // Reached when the object ends without the field, for example {}.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Closing the JsonReader also closes the given Reader, on every return and throw.
            jsonReader.close();
        }
    }
}
