/*
 * Mutable pair of a payload and its class, with readable text.
 */
package o;

public final class Event<T>{
    public Class<T> type;
    public T payload;

    @Override
    public final String toString(){
        return String.format ("Event{type: %s, payload: %s}", type, payload);
    }
}
