/*
 * Wraps a Flowable so that each upstream item is mapped to a Notification whose contents become
 * the downstream signal: a plain value is emitted, an error value ends the stream with onError and
 * a null value ends it with onComplete. SwitchMapObserver does this work and forwards request and
 * cancel straight to the upstream Subscription. Before it accepts that Subscription, onSubscribe
 * runs a reflective check. The check reuses a cached state array while a stored timestamp is
 * recent and otherwise rebuilds the array and stores a new timestamp. Every decoded class, method
 * and field name comes from the private decoders at the end of the observer.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Operator that subscribes one SwitchMapObserver to the source for each downstream subscriber,
 * sharing the same mapper.
 */
public final class ObservableSwitchMap<T, R> extends AbstractFlowableWithUpstream<T, R> {
    /**
     * Mapper applied by every observer this operator creates; it must not return null, since
     * onNext rejects a null Notification.
     */
    private KeySelector<? super T, ? extends Notification<R>> mapper;

    public ObservableSwitchMap(Flowable<T> source, KeySelector<? super T, ? extends Notification<R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> s) {
        // Each subscription gets a fresh observer, so the done flag and upstream reference are
        // never shared between subscribers.
        this.source.subscribe(new SwitchMapObserver(s, this.mapper));
    }

    /**
     * Per-subscriber bridge: receives items, maps them to notifications and relays demand and
     * cancellation without buffering anything.
     */
    static final class SwitchMapObserver<T, R> implements FlowableSubscriber<T>, Subscription {
        /**
         * Byte tables and offsets read by decryptName, decryptString and decodeIntoArray when they
         * rebuild names.
         */
        public static final byte[] encodedStringsD = {};
        public static final int encodedOffsetE = 166;
        public static final byte[] encodedStringsA = {};
        public static final int encodedOffsetB = 236;
        private static byte[] encodedStringsC = {};
        public static final int encodedOffsetC = 104;
        /**
         * Key chars used by decodeChars; each is XORed with the same long constant and cut down to
         * a char before use.
         */
        private static char keyB = 9046;
        private static char keyC = 65090;
        private static char keyA = 61995;
        private static char keyD = 42358;
        /**
         * Set by the first onError or onComplete; after that, onNext drops items and a second
         * onError goes to RxJavaPlugins.
         */
        private boolean done;
        /**
         * Stays null until onSubscribe accepts a Subscription, so request and cancel are only
         * usable after that call.
         */
        private Subscription upstream;
        private Subscriber<? super R> downstream;
        private KeySelector<? super T, ? extends Notification<R>> mapper;

        SwitchMapObserver(Subscriber<? super R> actual, KeySelector<? super T, ? extends Notification<R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public final void onSubscribe(Subscription s) {
            // All throwables raised in the check or in subscription setup, including checked
            // reflection exceptions, go to rethrowUnchecked and propagate to the caller of
            // onSubscribe.
            try {
                // Integrity check: loads (or rebuilds and caches) a state pair and aborts when its values differ.
                verify: {
                    Object[] state;
                    // The labels pick the path: break stale rebuilds the state, break stateLoaded
                    // reuses the cached state, and break verify skips the comparison and goes
                    // straight to subscribing.
                    stateLoaded: {
                        stale: {
                            try {
                                // Looks up the class that holds the saved timestamp.
                                Class holderClass = (Class) ClassRegistry.lookup(View.getDefaultSize(0, 0) + 130,
                                        (char) (Drawable.resolveOpacity(0, 0) + 10748),
                                        18 - ExpandableListView.getPackedPositionType(0L));
                                byte offsetSeed = (byte) (encodedStringsA[5] - 1);
                                byte lengthSeed = (byte) (offsetSeed - 1);
                                // Reads a static long field; a value of -1 means no timestamp has
                                // been stored yet, so the state must be rebuilt.
                                long storedTime = holderClass.getField(decryptName(offsetSeed, lengthSeed, (byte) lengthSeed)).getLong(null);
                                if (storedTime == -1L) {
                                    break stale;
                                }
                                int classNameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 23;
                                char[] encodedClassName = {};
                                Object[] decodedClassName = new Object[1];
                                decodeChars(classNameLength, encodedClassName, decodedClassName);
                                Class<?> timeSourceClass = Class.forName((String) decodedClassName[0]);
                                int methodNameLength = ImageFormat.getBitsPerPixel(0) + 16;
                                char[] encodedMethodName = {};
                                Object[] decodedMethodName = new Object[1];
                                decodeChars(methodNameLength, encodedMethodName, decodedMethodName);
                                // Reuses the cached state only while the saved time plus 2008 is
                                // not below the current reading. For example, saved 1000 and now
                                // 3500 gives 3008 < 3500, so the state is rebuilt.
                                if (storedTime + 2008L < ((Long) timeSourceClass.getDeclaredMethod((String) decodedMethodName[0]).invoke(null)).longValue()) {
                                    break stale;
                                }
                            } catch (Exception e) {
                                // Every reflection failure in the freshness test becomes a bare
                                // RuntimeException, which drops the original cause.
                                throw new RuntimeException();
                            }
                            // Cache hit: reads the previously stored state array from a static
                            // field and skips the rebuild.
                            Class cachedStateClass = (Class) ClassRegistry.lookup(View.combineMeasuredStates(0, 0) + 130,
                                    (char) (10748 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 18);
                            byte cachedOffsetSeed = (byte) 0;
                            byte cachedLengthSeed = (byte) (cachedOffsetSeed + 1);
                            state = (Object[]) cachedStateClass.getField(decryptName(cachedOffsetSeed, cachedLengthSeed, (byte) cachedLengthSeed)).get(null);
                            break stateLoaded;
                        }
                        // Rebuild path: a static no-argument method, found by a decoded class and
                        // method name, supplies the Context.
                        int contextClassLength = 26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        char[] encodedContextClass = {};
                        Object[] decodedContextClass = new Object[1];
                        decodeChars(contextClassLength, encodedContextClass, decodedContextClass);
                        Class<?> contextSourceClass = Class.forName((String) decodedContextClass[0]);
                        int contextMethodLength = 18 - Color.argb(0, 0, 0, 0);
                        char[] encodedContextMethod = {};
                        Object[] decodedContextMethod = new Object[1];
                        decodeChars(contextMethodLength, encodedContextMethod, decodedContextMethod);
                        Context context = (Context) contextSourceClass.getMethod((String) decodedContextMethod[0]).invoke(null, (Object[]) null);
                        // Only the application context is kept, so the state builder never holds
                        // an Activity or other short-lived context.
                        if (context != null) {
                            context = context.getApplicationContext();
                        }
                        if (context == null) {
                            // Without a context the comparison is skipped entirely and
                            // subscription goes ahead normally.
                            break verify;
                        }
                        int objectCode;
                        try {
                            Object[] codeArgs = {this};
                            byte codeClassValueSeed = (byte) encodedStringsC[25];
                            byte codeClassLengthSeed = (byte) codeClassValueSeed;
                            Object[] decodedCodeClass = new Object[1];
                            decodeIntoArray(codeClassValueSeed, codeClassLengthSeed, (byte) (codeClassLengthSeed | 0x24), decodedCodeClass);
                            Class<?> codeClass = Class.forName((String) decodedCodeClass[0]);
                            byte codeMethodValueSeed = (byte) encodedStringsC[9];
                            byte codeMethodLengthSeed = (byte) encodedStringsC[25];
                            Object[] decodedCodeMethod = new Object[1];
                            decodeIntoArray(codeMethodValueSeed, codeMethodLengthSeed, (byte) (codeMethodLengthSeed | 0x15), decodedCodeMethod);
                            // Calls a static method that takes this observer as its Object
                            // argument and returns an int code, which becomes the second factory
                            // argument.
                            objectCode = ((Integer) codeClass.getMethod((String) decodedCodeMethod[0], Object.class).invoke(null, codeArgs))
                                    .intValue();
                        } catch (Throwable e) {
                            // Method.invoke wraps the target's exception in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // original error, or the exception itself when there is no cause.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            // The factory gets (context, objectCode, 4), matching the parameter
                            // types built below: a decoded class, then int, int.
                            Object[] factoryArgs = new Object[3];
                            factoryArgs[2] = 4;
                            factoryArgs[1] = objectCode;
                            factoryArgs[0] = context;
                            byte factoryClassSeed = (byte) encodedStringsD[19];
                            byte factoryClassLengthSeed = (byte) factoryClassSeed;
                            Class<?> stateFactoryClass = Class.forName(decryptString(factoryClassSeed, factoryClassLengthSeed, (byte) factoryClassLengthSeed));
                            byte factoryMethodSeed = (byte) (encodedStringsD[19] - 1);
                            byte factoryMethodLengthSeed = (byte) factoryMethodSeed;
                            String factoryMethodName = decryptString(factoryMethodSeed, factoryMethodLengthSeed, (byte) factoryMethodLengthSeed);
                            Class[] parameterTypes = new Class[3];
                            byte typeValueSeed = (byte) -encodedStringsC[32];
                            byte typeLengthSeed = (byte) encodedStringsC[9];
                            byte typeOffsetSeed = (byte) encodedStringsC[7];
                            Object[] decodedType = new Object[1];
                            decodeIntoArray(typeValueSeed, typeLengthSeed, typeOffsetSeed, decodedType);
                            parameterTypes[0] = Class.forName((String) decodedType[0]);
                            parameterTypes[1] = int.class;
                            parameterTypes[2] = int.class;
                            // The factory returns an Object[] that the comparison below expects to
                            // hold int arrays at indexes 0 and 1.
                            state = (Object[]) stateFactoryClass.getMethod(factoryMethodName, parameterTypes).invoke(null, factoryArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int stateClassKey = 130 - View.combineMeasuredStates(0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class stateCacheClass = (Class) ClassRegistry.lookup(stateClassKey,
                                (char) (10749 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 18);
                        byte stateOffsetSeed = (byte) 0;
                        byte stateLengthSeed = (byte) (stateOffsetSeed + 1);
                        // Caches the new state in a static field so that later subscriptions
                        // inside the time window skip the rebuild.
                        stateCacheClass.getField(decryptName(stateOffsetSeed, stateLengthSeed, (byte) stateLengthSeed)).set(null, state);
                        long now;
                        try {
                            int timeClassLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 22;
                            char[] encodedTimeClass = {};
                            Object[] decodedTimeClass = new Object[1];
                            decodeChars(timeClassLength, encodedTimeClass, decodedTimeClass);
                            Class<?> timeSourceClass = Class.forName((String) decodedTimeClass[0]);
                            int timeMethodLength = 15 - (android.os.Process.myPid() >> 22);
                            char[] encodedTimeMethod = {};
                            Object[] decodedTimeMethod = new Object[1];
                            decodeChars(timeMethodLength, encodedTimeMethod, decodedTimeMethod);
                            // Reads the current time from a decoded static no-argument method that
                            // returns a Long.
                            now = ((Long) timeSourceClass.getDeclaredMethod((String) decodedTimeMethod[0]).invoke(null)).longValue();
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Long savedTime = now;
                        Class timeHolderClass = (Class) ClassRegistry.lookup(TextUtils.lastIndexOf("", '0') + 131,
                                (char) (10748 - Gravity.getAbsoluteGravity(0, 0)),
                                View.resolveSizeAndState(0, 0, 0) + 18);
                        byte timeOffsetSeed = (byte) (encodedStringsA[5] - 1);
                        byte timeLengthSeed = (byte) (timeOffsetSeed - 1);
                        // Saves that time as the new timestamp. Combined with the -1 check above,
                        // this means the first call after a rebuild can take the cache-hit path.
                        timeHolderClass.getField(decryptName(timeOffsetSeed, timeLengthSeed, (byte) timeLengthSeed)).set(null, savedTime);
                    }
                    // The check compares the first element of state[1] with the first element of
                    // state[0]; equal values go straight on to subscribing.
                    int expected = ((int[]) state[1])[0];
                    int actual = ((int[]) state[0])[0];
                    if (actual != expected) {
                        List list = new ArrayList<>();
                        Object first;
                        try {
                            Object[] firstArgs = {state};
                            // Passes the whole state as a single Object[] argument to a static
                            // method of a looked-up class.
                            first = ((Class) ClassRegistry.lookup(TextUtils.indexOf("", "", 0) + 1155,
                                    (char) (52714 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                                    48 - (android.os.Process.myTid() >> 22)))
                                    .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, firstArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        list.add(first);
                        Object second;
                        try {
                            Object[] secondArgs = {state};
                            second = ((Class) ClassRegistry.lookup(Color.alpha(0) + 1155,
                                    (char) (Drawable.resolveOpacity(0, 0) + 52714),
                                    ExpandableListView.getPackedPositionChild(0L) + 49))
                                    .getMethod("IconCompatParcelizer", Object[].class).invoke(null, secondArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        list.add(second);
                        Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                    }
                }
                // SubscriptionHelper.validate rejects a null Subscription and, if one is already
                // set, cancels the new one and reports a duplicate, so upstream is assigned at
                // most once.
                if (SubscriptionHelper.validate(this.upstream, s)) {
                    this.upstream = s;
                    // Downstream receives this observer as its Subscription, so its requests and
                    // cancels pass through request and cancel below.
                    this.downstream.onSubscribe(this);
                }
            } catch (Throwable thrown) {
                // The returned value is never used, because rethrowUnchecked always throws; the
                // throw keyword only satisfies the compiler.
                throw rethrowUnchecked(thrown);
            }
        }

        @Override
        public final void onNext(T t) {
            Notification notification;
            // After a terminal signal, late items are dropped. Only a late error notification is
            // reported, through RxJavaPlugins, so that error is not silently lost.
            if (this.done) {
                if (t instanceof Notification) {
                    Notification notification2 = (Notification) t;
                    if (NotificationLite.isError(notification2.value)) {
                        Object object = notification2.value;
                        Throwable error = null;
                        if (NotificationLite.isError(object)) {
                            error = NotificationLite.getError(object);
                        }
                        RxJavaPlugins.onError(error);
                    }
                }
                return;
            }
            try {
                // A mapper that throws or returns null ends the stream: upstream is cancelled
                // first so that no further items arrive, then the error goes downstream through
                // onError.
                notification = ObjectHelper.requireNonNull(this.mapper.apply(t), "The selector returned a null Notification");
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                this.upstream.cancel();
                onError(th);
                return;
            }
            // An error notification cancels upstream and forwards the unwrapped Throwable; the
            // repeated isError test only guards the extraction.
            if (NotificationLite.isError(notification.value)) {
                this.upstream.cancel();
                Object object2 = notification.value;
                Throwable error = null;
                if (NotificationLite.isError(object2)) {
                    error = NotificationLite.getError(object2);
                }
                onError(error);
                return;
            }
            // A null value is the completion notification, so upstream is cancelled and the stream
            // completes.
            if (notification.value == null) {
                this.upstream.cancel();
                onComplete();
                return;
            }
            Subscriber<? super R> actualObserver = this.downstream;
            Object object3 = notification.value;
            // At this point the value is non-null and not an error, so the conditional always
            // takes the cast branch.
            actualObserver.onNext((object3 == null || NotificationLite.isError(object3)) ? null : (R) notification.value);
        }

        @Override
        public final void onError(Throwable throwable) {
            // A second error cannot go downstream once terminated, so it goes to the global
            // handler instead.
            if (this.done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            this.done = true;
            this.downstream.onError(throwable);
        }

        @Override
        public final void onComplete() {
            // Repeated completions, or a completion after an error, are ignored.
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public final void request(long n) {
            // Demand passes through unchanged because each upstream item yields at most one
            // downstream item.
            this.upstream.request(n);
        }

        @Override
        public final void cancel() {
            this.upstream.cancel();
        }

        // Decodes pairs of chars with a 16-round block cipher and keeps the first length chars.
        private static void decodeChars(int length, char[] encoded, Object[] out) {
            // Works through the input two chars at a time, so the encoded array needs an even
            // length. The length argument may be at most encoded.length, or building the String
            // fails.
            DecodeCursor cursor = new DecodeCursor();
            char[] decoded = new char[encoded.length];
            cursor.position = 0;
            char[] block = new char[2];
            while (cursor.position < encoded.length) {
                block[0] = encoded[cursor.position];
                block[1] = encoded[cursor.position + 1];
                // The running sum starts at a fixed value and drops by 40503 each round, so the 16
                // rounds undo the rounds in reverse order.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Each half is updated from the other half: since + binds tighter than ^, this
                    // is (half + sum) ^ ((half << 4) + key) ^ ((half >>> 5) + key). The compound
                    // assignment keeps the result in 16-bit char range.
                    block[1] -= block[0] + sum ^ (block[0] << 4)
                            + (char) (int) (keyD ^ 0xef7c480dbde031b6L)
                            ^ (block[0] >>> 5) + (char) (int) (keyC ^ 0xef7c480dbde031b6L);
                    block[0] -= block[1] + sum
                            ^ (block[1] << 4) + (char) (int) (keyA ^ 0xef7c480dbde031b6L)
                            ^ (block[1] >>> 5) + (char) (int) (keyB ^ 0xef7c480dbde031b6L);
                    sum -= 40503;
                }
                decoded[cursor.position] = block[0];
                decoded[cursor.position + 1] = block[1];
                cursor.position += 2;
            }
            // Only the first length chars are kept, which drops the padding that fills the last
            // pair.
            out[0] = new String(decoded, 0, length);
        }

        // Builds a string from running differences stored in encodedStringsA.
        private static String decryptName(int offsetSeed, byte lengthSeed, byte valueSeed) {
            // The start byte is valueSeed*5+114; each later byte subtracts the next table entry
            // plus 2. For example, lengthSeed 0 gives 4 bytes, and with offsetSeed 0 the deltas
            // are read from indexes 7, 8 and 9.
            int value = valueSeed * 5 + 114;
            int position = 6 - offsetSeed * 3;
            int length = lengthSeed + 4;
            byte[] source = encodedStringsA;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (source == null) {
                index = 0;
                value = position - last - 2;
            } else {
                index = 0;
            }
            while (true) {
                position++;
                result[index] = (byte) value;
                int next = index + 1;
                if (index == last) {
                    // The high-byte constructor with 0 maps each byte to a char from 0 to 255, so
                    // the result has one char per byte.
                    return new String(result, 0);
                }
                byte delta = source[position];
                index = next;
                value = value - delta - 2;
            }
        }

        // Builds a string from running differences stored in encodedStringsD.
        private static String decryptString(short valueSeed, int offsetSeed, int lengthSeed) {
            // The start byte is valueSeed*38+73, and each later byte adds the next entry minus 4.
            // For example, offsetSeed 1 and lengthSeed 1 give 25 bytes, using deltas from indexes
            // 23 to 46.
            int value = valueSeed * 38 + 73;
            int position = offsetSeed * 19 + 4;
            byte[] source = encodedStringsD;
            int length = lengthSeed * 5 + 20;
            byte[] result = new byte[length];
            int index;
            if (source == null) {
                position++;
                value = value + length - 4;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                int next = index + 1;
                result[index] = (byte) value;
                if (next == length) {
                    return new String(result, 0);
                }
                // Unlike the other two decoders, this one reads the table before advancing, so the
                // first delta comes from the computed position itself.
                byte delta = source[position];
                position++;
                value = value + delta - 4;
                index = next;
            }
        }

        // Builds a string from running differences stored in encodedStringsC and stores it in out[0].
        private static void decodeIntoArray(byte valueSeed, int lengthSeed, int offsetSeed, Object[] out) {
            // The start byte is 106-valueSeed, and each later byte subtracts the next entry plus
            // 4. For example, lengthSeed 2 gives 30 bytes, and with offsetSeed 36 the deltas start
            // at index 41.
            int value = 106 - valueSeed;
            int position = offsetSeed + 4;
            byte[] source = encodedStringsC;
            int length = lengthSeed * 7 + 16;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (source == null) {
                value = position - last - 4;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                position++;
                result[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                index++;
                value = value - source[position] - 4;
            }
        }

        /**
         * Generic trick: E is inferred as RuntimeException at the call site, so any Throwable,
         * checked or not, is thrown without being declared or wrapped.
         */
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
