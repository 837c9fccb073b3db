/*
 * Routes published events to handlers registered per event class. Each handler runs on the
 * executor it was subscribed with, or by default on the constructor's executor. Subscriptions map
 * each event type to a concurrent handler-to-executor map, guarded by this object's lock. Two
 * static helpers rebuild strings from encoded char and byte input.
 */
package o;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, EventSubscriber {

    public static final byte[] DATA = {16, 48, 83, -119, -17, 6, -18, -1, 2, 1, 50, -57, -16, -3, -10, 11, -13, -10, 66, -25, -48, -3, -10, 11, -23, 0, 1, -5, -13, -10, 7, -15, -9, 45, -29, -22, 7, 33, -48, 7, -5, 5, -25, 17, 47, -66, 7, -17, 3, 53, -41, -42, 2, -5, 11, -12 };
    public static final int INDEX = 95;
    private static long KEY = -5183762736959044930L;
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers = new HashMap<>();
    /**
     * While non-null, publish appends events here instead of delivering them.
     */
    Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor executor;

    // Decodes an obfuscated char sequence and stores the resulting string in out[0].
    static void decodeString(int count, char[] chars, Object[] out) {
        char[] decode;
        DecodeState charDecoder = new DecodeState();
        decode = DecodeState.prepare(0x7be7a6d9b6d46151L ^ KEY, chars, count);
        charDecoder.position = 4;
        // From index 4 on, each char is XORed with one of the first four chars, cycling by
        // position, and with a mask multiplied by position minus 4; the first four chars are then
        // left out of the result.
        while (charDecoder.position < decode.length) {
            charDecoder.index = charDecoder.position - 4;
            decode[charDecoder.position] = (char) ((decode[charDecoder.position] ^ decode[charDecoder.position % 4]) ^ (charDecoder.index * (0x7be7a6d9b6d46151L ^ KEY)));
            charDecoder.position = charDecoder.position + 1;
        }
        out[0] = new String(decode, 4, decode.length - 4);
    }

    // Decodes a string from the DATA table and stores it in out[0].
    static void decodeBytes(byte start, short size, short offset, Object[] out) {
        byte[] data = DATA;
        // Output length grows in steps of 7; for example, size 2 gives 16 + 14 = 30 bytes.
        int length = 16 + (size * 7);
        int value = start + 97;
        int index = 40 - offset;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = index - value - 4;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                // This String constructor uses 0 as the high byte of every char, so each byte
                // becomes a char in 0..255.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            // Each byte is the previous value minus the next table entry minus 4, reading the
            // table from index 41 - offset onward.
            value = value - data[index] - 4;
        }
    }

    EventBus(Executor executor) {
        this.executor = executor;
    }

    public final void publish(Event<?> event) {
        synchronized (this) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        // Iterates the live ConcurrentHashMap entry set outside the lock, so a concurrent
        // subscribe does not throw but may or may not be seen.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
            ((Executor) entry.getValue()).execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    private Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        synchronized (this) {
            Map map = (Map) subscribers.get(event.getType());
            if (map == null) {
                return Collections.emptySet();
            }
            Set<Map.Entry<EventHandler<Object>, Executor>> entrySet = map.entrySet();
            return entrySet;
        }
    }

    @Override
    public final <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> subscriber) {
        synchronized (this) {
            // A type's handler map is created on its first subscription; subscribing the same
            // handler again replaces its executor.
            if (!subscribers.containsKey(cls)) {
                subscribers.put(cls, new ConcurrentHashMap<>());
            }
            ((ConcurrentHashMap) subscribers.get(cls)).put(subscriber, executor);
        }
    }

    @Override
    public final <T> void subscribe(Class<T> cls, EventHandler<? super T> subscriber) {
        // Uses the executor supplied at construction.
        subscribe(cls, executor, subscriber);
    }

}
