/*
 * Abstract value type pairing a byte array with an iterable of EventInternal items, built through
 * a chained abstract Builder.
 */
package o;

import com.google.android.datatransport.runtime.EventInternal;

public abstract class ItemsPayload {

    public abstract byte[] getData();

    public abstract Iterable<EventInternal> getItems();

    public abstract static class Builder {

        public abstract Builder setData(byte[] value);

        public abstract Builder setItems(Iterable<EventInternal> value);

        public abstract ItemsPayload build();
    }
}
