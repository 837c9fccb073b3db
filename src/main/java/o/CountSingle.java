/*
 * Counts the items a Flowable emits and delivers the total as the success value of a Single.
 * subscribeActual wraps each observer in a CountSubscriber, which requests everything, adds one
 * per onNext and hands the tally to onSuccess on completion. Before onError forwards an error, it
 * loads an array through reflection, rebuilding that array and a stored stamp when the stamp is
 * unset or too old, and throws if two int entries of the array differ. fuseToFlowable offers the
 * same count as a Flowable operator. The subscriber is also the Disposable given downstream, so
 * disposing cancels the upstream.
 */
package o;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.reactivex.internal.operators.flowable.FlowableCount;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.ArrayList;

/**
 * Single that emits the number of items produced by a flowable source.
 */
public final class CountSingle<T> extends io.reactivex.Single<Long> implements io.reactivex.internal.fuseable.FuseToFlowable<Long> {
    /**
     * Upstream Flowable, subscribed anew on every subscribeActual call.
     */
    private io.reactivex.Flowable<T> source;

    public CountSingle(io.reactivex.Flowable<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(io.reactivex.SingleObserver<? super Long> observer) {
        // A fresh subscriber per observer keeps each subscription's count separate.
        this.source.subscribe(new CountSubscriber(observer));
    }

    @Override
    public final io.reactivex.Flowable<Long> fuseToFlowable() {
        // Fused chains get FlowableCount over the same source, passed through onAssembly so
        // RxJavaPlugins assembly hooks still apply.
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new FlowableCount(this.source));
    }

    /**
     * Acts as both the upstream subscriber and the Disposable handed downstream, so one object
     * links cancellation in both directions.
     */
    static final class CountSubscriber implements io.reactivex.FlowableSubscriber<Object>, io.reactivex.disposables.Disposable {
        public static final int KEY_SEED = 172;
        public static final byte[] ENCODED_DATA;
        public static final int writeSeed = 53;
        private static char[] encodedChars;
        private static byte[] encodedBytes;
        private static int charKey;
        /**
         * These flags choose which input array decodeTableString reads; with useByteKey true the
         * byte branch is taken and the others are not reached.
         */
        private static boolean useByteKey = true;
        private static boolean useCharKey = true;
        private io.reactivex.SingleObserver<? super Long> downstream;
        /**
         * Running tally; a long so it only overflows past Long.MAX_VALUE items.
         */
        private long count;
        /**
         * Null until onSubscribe, then the upstream, then CANCELLED after a terminal signal or
         * dispose; isDisposed compares against CANCELLED.
         */
        private org.reactivestreams.Subscription subscription;

        static {
            ENCODED_DATA = new byte[]{};
            encodedChars = new char[]{};
            charKey = 1207894490;
            encodedBytes = new byte[]{};
        }

        CountSubscriber(io.reactivex.SingleObserver<? super Long> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(org.reactivestreams.Subscription upstream) {
            // validate only succeeds while no subscription is stored, so only the first upstream
            // is kept.
            if (SubscriptionHelper.validate(this.subscription, upstream)) {
                this.subscription = upstream;
                // Downstream receives this before the request, so it can dispose before any item
                // arrives.
                this.downstream.onSubscribe(this);
                // Requests an unbounded amount because items are only counted, never buffered.
                upstream.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(Object item) {
            // The item itself is ignored; only the tally matters.
            ++this.count;
        }

        /**
         * Before forwarding the error, compares two values obtained through reflection
         * and throws when they differ.
         */
        @Override
        public final void onError(Throwable error) {
            try {
                Object[] checkData;
                // Leaving the refresh block rebuilds the array and stamp; leaving the resolved
                // block skips straight to the comparison with the cached array.
                resolved: {
                    refresh: {
                        // The cached data is reused unless its stamp is unset or older than the limit
                        try {
                            // The sign of the zoom-controls timeout (-1, 0 or 1) is added to 105,
                            // so a positive timeout gives 106 as the first resolver argument.
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class<?> stampHolder = (Class<?>) o.ClassResolver.resolve((zoomControlsTimeout < 0L ? -1
                                    : zoomControlsTimeout == 0L ? 0 : 1) + 105, (char) TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 24);
                            byte first = (byte) (ENCODED_DATA[36] + 1);
                            byte second = (byte) ENCODED_DATA[17];
                            long stamp = stampHolder.getField(decodeSeedString(first, second, (byte) (second | 0x33))).getLong(null);
                            // A stamp of -1 means unset and forces the rebuild.
                            if (stamp == -1L) {
                                break refresh;
                            }
                            // getDefaultSize(0, 0) yields 0 here, so the offset is 127.
                            int classOffset = 127 - View.getDefaultSize(0, 0);
                            byte[] classCodes = {};
                            Object[] className = new Object[1];
                            decodeTableString(classOffset, null, classCodes, null, className);
                            Class<?> stampSource = Class.forName((String) className[0]);
                            int methodOffset = View.combineMeasuredStates(0, 0) + 127;
                            byte[] methodCodes = {};
                            Object[] methodName = new Object[1];
                            decodeTableString(methodOffset, null, methodCodes, null, methodName);
                            // Rebuild when stamp plus 2044 falls below the current value from the
                            // reflectively named method; for stamp 1000 and current 3100, 3044 <
                            // 3100 rebuilds, while current 3000 reuses the cache.
                            if (stamp + 2044L < ((Long) stampSource.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break refresh;
                            }
                        } catch (Exception ex) {
                            // Any reflective failure in the age check becomes a bare
                            // RuntimeException without its cause.
                            throw new RuntimeException();
                        }
                        // Shifting the fade duration right by 16 gives 0 for any duration under
                        // 65536, making the offset 106.
                        int holderOffset = 106 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class<?> dataHolder = (Class<?>) o.ClassResolver.resolve(holderOffset,
                                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                KeyEvent.normalizeMetaState(0) + 24);
                        byte[] seeds = ENCODED_DATA;
                        // Cached path: reads the array from a static field of the resolved class,
                        // then jumps to the comparison.
                        checkData = (Object[]) dataHolder.getField(decodeSeedString((byte) seeds[17], (byte) seeds[10], (byte) (KEY_SEED & 0x70))).get(null);
                        break resolved;
                    }
                    int checkValue;
                    try {
                        // This subscriber is the sole argument; the reflected method returns an
                        // Integer that seeds the array lookup below.
                        Object[] checkArgs = {this};
                        byte classSeed = (byte) (encodedBytes[5] - 1);
                        byte classShift = classSeed;
                        Object[] className = new Object[1];
                        decodeByteString(classSeed, classShift, classShift, className);
                        Class<?> checker = Class.forName((String) className[0]);
                        byte methodSeed = encodedBytes[5];
                        byte methodShift = methodSeed;
                        Object[] methodName = new Object[1];
                        decodeByteString(methodSeed, methodShift, (byte) (methodShift - 1), methodName);
                        checkValue = (Integer) checker.getMethod((String) methodName[0], Object.class).invoke(null, checkArgs);
                    } catch (Throwable t) {
                        // Reflection wraps the target's exception, so the cause is rethrown in
                        // preference to the wrapper.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    try {
                        Object[] dataArgs = {checkValue};
                        int offset = 105 - ImageFormat.getBitsPerPixel(0);
                        char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // Passes the int from the previous call to a static method of another
                        // resolved class, which returns the array used for the comparison.
                        checkData = (Object[]) ((Class<?>) o.ClassResolver.resolve(offset, key,
                                24 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                .getMethod(decodeSeedString((byte) -ENCODED_DATA[29], (byte) ENCODED_DATA[10], (byte) ENCODED_DATA[17]), int.class)
                                .invoke(null, dataArgs);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int holderOffset = 106 - TextUtils.getTrimmedLength("");
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Class<?> dataHolder = (Class<?>) o.ClassResolver.resolve(holderOffset,
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                            TextUtils.indexOf("", '0', 0) + 25);
                    byte[] seeds = ENCODED_DATA;
                    // Stores the rebuilt array in the same static field the cached path reads, so
                    // later errors can skip the rebuild.
                    dataHolder.getField(decodeSeedString((byte) seeds[17], (byte) seeds[10], (byte) (KEY_SEED & 0x70))).set(null, checkData);
                    long currentStamp;
                    try {
                        int classOffset = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        byte[] classCodes = {};
                        Object[] className = new Object[1];
                        decodeTableString(classOffset, null, classCodes, null, className);
                        Class<?> stampSource = Class.forName((String) className[0]);
                        int methodOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127;
                        byte[] methodCodes = {};
                        Object[] methodName = new Object[1];
                        decodeTableString(methodOffset, null, methodCodes, null, methodName);
                        // Same reflective call as the age check, so the stored stamp and later
                        // comparisons share one time base.
                        currentStamp = ((Long) stampSource.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                    } catch (Exception ex) {
                        throw new RuntimeException();
                    }
                    Long stamp = currentStamp;
                    Class<?> stampHolder = (Class<?>) o.ClassResolver.resolve(TextUtils.getOffsetBefore("", 0) + 106,
                            (char) TextUtils.getOffsetAfter("", 0), 24 - Color.green(0));
                    byte[] stampSeeds = ENCODED_DATA;
                    byte first = (byte) (stampSeeds[36] + 1);
                    byte second = stampSeeds[17];
                    // The stamp is written only after the array, so an unset stamp keeps forcing a
                    // rebuild until both are stored.
                    stampHolder.getField(decodeSeedString(first, second, (byte) (second | 0x33))).set(null, stamp);
                }
                // Elements 0 and 1 each hold an int[]; only their first entries are compared.
                int expected = ((int[]) checkData[1])[0];
                int actual = ((int[]) checkData[0])[0];
                if (actual != expected) {
                    new ArrayList<>().add((String) checkData[2]);
                    // On mismatch the actual value becomes the message and the original error
                    // never reaches downstream.
                    throw new RuntimeException(String.valueOf(actual));
                }
                // Marking CANCELLED first makes isDisposed true by the time downstream sees the
                // error.
                this.subscription = SubscriptionHelper.CANCELLED;
                this.downstream.onError(error);
            } catch (Throwable thrown) {
                // rethrow lets checked throwables from the reflective calls escape onError
                // unwrapped.
                throw rethrow(thrown);
            }
        }

        @Override
        public final void onComplete() {
            // An empty source completes with a count of 0.
            this.subscription = SubscriptionHelper.CANCELLED;
            this.downstream.onSuccess(this.count);
        }

        @Override
        public final void dispose() {
            // Cancels upstream first, then marks CANCELLED so isDisposed turns true.
            this.subscription.cancel();
            this.subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            boolean disposed = this.subscription == SubscriptionHelper.CANCELLED;
            return disposed;
        }

        /**
         * Builds a string by walking the chosen input array backwards, adding or subtracting
         * offset to index into the XOR-transformed char table and subtracting key from each
         * looked-up char; the result goes to out[0].
         */
        private static void decodeTableString(int offset, char[] chars, byte[] bytes, int[] ints, Object[] out) {
            DecodeState state = new DecodeState();
            char[] table = encodedChars;
            if (table != null) {
                int length = table.length;
                char[] decoded = new char[length];
                for (int i = 0; i < length; i++) {
                    // The cast to char keeps only the low 16 bits of the long XOR result.
                    decoded[i] = (char) (int) (table[i] ^ 0x8b46f14747ff017bL);
                }
                table = decoded;
            }
            // key is the low 32 bits of the constant XOR charKey.
            int key = (int) (0x8b46f14747ff017bL ^ charKey);
            if (useByteKey) {
                state.length = bytes.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // For a 3-element bytes array, result[0] uses bytes[2] and result[2] uses
                    // bytes[0], each plus offset as the table index.
                    result[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - key);
                    state.index++;
                }
                out[0] = new String(result);
                return;
            }
            if (useCharKey) {
                state.length = chars.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    result[state.index] = (char) (table[chars[state.length - 1 - state.index] - offset] - key);
                    state.index++;
                }
                out[0] = new String(result);
                return;
            }
            state.length = ints.length;
            char[] result = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                result[state.index] = (char) (table[ints[state.length - 1 - state.index] - offset] - key);
                state.index++;
            }
            out[0] = new String(result);
        }

        /**
         * Produces 33 - lengthSeed bytes: the first is 73 - 8 * valueSeed and each next adds
         * data[position] + 2, reading data from 55 - positionSeed upward; lengthSeed 30 gives
         * three bytes.
         */
        private static String decodeSeedString(byte lengthSeed, int valueSeed, int positionSeed) {
            int value = 73 - valueSeed * 8;
            int position = 55 - positionSeed;
            int length = 33 - lengthSeed;
            byte[] data = ENCODED_DATA;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (data == null) {
                value = value + position + 2;
                position++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                result[index] = (byte) value;
                int next = index + 1;
                if (index == last) {
                    // The hibyte constructor with 0 maps each byte to a char whose high byte is
                    // zero.
                    return new String(result, 0);
                }
                value = value + data[position] + 2;
                position++;
                index = next;
            }
        }

        /**
         * Produces 3 * lengthSeed + 16 bytes: the first is 106 - valueSeed and each next subtracts
         * data[position] then adds 2, reading from 19 - 15 * positionSeed; lengthSeed 0 gives 16
         * bytes.
         */
        private static void decodeByteString(byte valueSeed, short positionSeed, byte lengthSeed, Object[] out) {
            byte[] data = encodedBytes;
            int length = lengthSeed * 3 + 16;
            int value = 106 - valueSeed;
            int position = 19 - positionSeed * 15;
            byte[] result = new byte[length];
            int index = -1;
            int last = length - 1;
            if (data == null) {
                value = position - last + 2;
                position++;
                index = -1;
            }
            while (true) {
                index++;
                result[index] = (byte) value;
                // Stops right after filling the last slot, so data is read length - 1 times.
                if (index == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                byte delta = data[position];
                position++;
                value = value - delta + 2;
            }
        }

        // Rethrows any throwable without declaring it
        private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
            // The cast to E is erased, so the original throwable is thrown as is; the
            // RuntimeException return type only lets callers write throw rethrow(...).
            throw (E) thrown;
        }
    }

}
