/*
 * Collects every item of a Flowable into one container made by a supplier and emits that container
 * as a Single once the source completes. subscribeActual makes a fresh container for each
 * subscriber and hands it, with the collector, to CollectSubscriber. CollectSubscriber feeds each
 * item into the container and delivers it on completion, or forwards the first error.
 * fuseToFlowable returns the equivalent FlowableCollect, but first runs a reflective check whose
 * computed value pair and timestamp live in static fields reached through ClassResolver, and
 * reuses them while recent. The private static helpers rebuild the class, method and field names
 * that check looks up, from the byte and char tables declared at the bottom.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.flowable.FlowableCollect;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single operator whose FuseToFlowable side lets a Flowable chain swap it for FlowableCollect,
 * which produces the same result as a Flowable.
 */
public final class CollectToSingle<T, U> extends io.reactivex.Single<U> implements io.reactivex.internal.fuseable.FuseToFlowable<U> {
    private io.reactivex.Flowable<T> source;
    private Callable<? extends U> supplier;
    private io.reactivex.functions.BiConsumer<? super U, ? super T> collector;

    public CollectToSingle(
            final io.reactivex.Flowable<T> source,
            final Callable<? extends U> supplier,
            final io.reactivex.functions.BiConsumer<? super U, ? super T> collector) {
        this.source = source;
        this.supplier = supplier;
        this.collector = collector;
    }

    @Override
    public final void subscribeActual(final io.reactivex.SingleObserver<? super U> observer) {
        // The supplier runs once per subscription, so each observer gets its own container. A null
        // result or a throw goes through EmptyDisposable.error, which gives the observer a
        // disposable before the error, and the source is then never subscribed.
        U u;
        try {
            u = io.reactivex.internal.functions.ObjectHelper.requireNonNull(
                    supplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, observer);
            return;
        }

        // Subscribing starts the collection. The container u is mutated in place by the collector
        // and is the value onSuccess delivers.
        source.subscribe(new CollectSubscriber<>(observer, u, collector));
    }

    @Override
    public final io.reactivex.Flowable<U> fuseToFlowable() {
        // Any throwable from the reflective steps, checked or not, reaches the catch at the end
        // and is rethrown unchanged.
        try {
            // Integrity check: reloads the cached results when missing or stale,
            // then crashes when the two computed values differ.
            integrityCheck: {
                Object[] results;
                compareResults: {
                    refreshResults: {
                        try {
                            // ClassResolver.resolve returns the class holding the stored timestamp
                            // field. Its three arguments are built from platform calls combined
                            // with constants.
                            Class cacheClass = (Class) ClassResolver.resolve(TextUtils.getOffsetAfter("", 0) + 130,
                                    (char) (10748 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                    Drawable.resolveOpacity(0, 0) + 18);
                            // decodeFieldName seeds come from b = stringBytes[5]. The timestamp
                            // field always uses (b+1, -(b+1)) and the results field always uses
                            // (-b, -b-2), so matching pairs name the same field on the read and
                            // write paths.
                            byte first = (byte) (stringBytes[5] + 1);
                            byte second = (byte) -first;
                            long cachedAt = cacheClass.getField(decodeFieldName(first, second, (byte) second))
                                    .getLong(null);
                            // A stored value of -1 skips straight to the refresh code after the
                            // refreshResults block.
                            if (cachedAt == -1L) {
                                break refreshResults;
                            }
                            int clockClassKey = 48761 - TextUtils.getOffsetAfter("", 0);
                            char[] clockClassChars = {};
                            Object[] clockClassName = new Object[1];
                            decodeStringInto(clockClassKey, clockClassChars, clockClassName);
                            Class<?> clockClass = Class.forName((String) clockClassName[0]);
                            int clockMethodKey = KeyEvent.normalizeMetaState(0) + 47111;
                            char[] clockMethodChars = {};
                            Object[] clockMethodName = new Object[1];
                            decodeStringInto(clockMethodKey, clockMethodChars, clockMethodName);
                            // If the stored reading plus 1900 is below the current clock reading,
                            // the pair is recomputed. For example, a stored 10000 is reused up to
                            // a reading of 11900, and at 11901 it is refreshed.
                            if (cachedAt + 1900L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0])
                                    .invoke(null)).longValue()) {
                                break refreshResults;
                            }
                        } catch (Exception e) {
                            // Any lookup or invocation failure on this path surfaces as a bare
                            // unchecked RuntimeException.
                            throw new RuntimeException();
                        }
                        // Recent cache: the stored Object[] pair is read back and control jumps to
                        // the comparison, skipping the recomputation and both stores.
                        Class cacheClass = (Class) ClassResolver.resolve(View.MeasureSpec.makeMeasureSpec(0, 0) + 130,
                                (char) (10748 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                                18 - View.resolveSize(0, 0));
                        byte first = (byte) -stringBytes[5];
                        byte second = (byte) (first - 2);
                        results = (Object[]) cacheClass.getField(decodeFieldName(first, second, (byte) second))
                                .get(null);
                        break compareResults;
                    }
                    float maxVolume = AudioTrack.getMaxVolume();
                    // Refresh path. The sign of AudioTrack.getMaxVolume (-1, 0 or 1) is added to
                    // the base key that decodes the name of the class supplying a Context.
                    int contextClassKey = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 27982;
                    char[] contextClassChars = {};
                    Object[] contextClassName = new Object[1];
                    decodeStringInto(contextClassKey, contextClassChars, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    int contextMethodKey = TextUtils.getCapsMode("", 0, 0) + 49823;
                    char[] contextMethodChars = {};
                    Object[] contextMethodName = new Object[1];
                    decodeStringInto(contextMethodKey, contextMethodChars, contextMethodName);
                    // invoke with a null argument array calls a static no-argument method.
                    Context context = (Context) contextClass.getMethod((String) contextMethodName[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // With no Context nothing can be computed, so the whole check is skipped and
                    // the operator is still returned.
                    if (context == null) {
                        break integrityCheck;
                    }
                    int checkValue;
                    try {
                        // The check value comes from a static method that takes this operator as
                        // its single Object argument.
                        Object[] checkArgs = {this};
                        byte first = (byte) encodedBytes[25];
                        byte second = (byte) encodedBytes[7];
                        Object[] checkClassName = new Object[1];
                        decodeName(first, (byte) first, second, checkClassName);
                        Class<?> checkClass = Class.forName((String) checkClassName[0]);
                        byte third = (byte) encodedBytes[31];
                        byte fourth = (byte) encodedBytes[7];
                        Object[] checkMethodName = new Object[1];
                        decodeName(third, fourth, (byte) fourth, checkMethodName);
                        checkValue = ((Integer) checkClass.getMethod((String) checkMethodName[0], Object.class)
                                .invoke(null, checkArgs)).intValue();
                    } catch (Throwable e) {
                        // Reflection wraps the invoked method's exceptions in
                        // InvocationTargetException. Rethrowing getCause() passes the method's own
                        // exception up instead of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // The arguments match the (Context, int, int) signature assembled below:
                        // the application Context, the check value and the constant 4. The
                        // returned Object[] must hold int arrays at indexes 0 and 1, since the
                        // comparison reads element 0 of each.
                        Object[] computeArgs = new Object[3];
                        computeArgs[2] = 4;
                        computeArgs[1] = checkValue;
                        computeArgs[0] = context;
                        // The class and method names both come from decodeTypeName, with the first
                        // and second seeds swapped between the two calls.
                        Class<?> computeClass = Class.forName(decodeTypeName((byte) encodedBytesEmpty[57],
                                (byte) encodedBytesEmpty[59], (byte) encodedBytesEmpty[57]));
                        String computeMethod = decodeTypeName((byte) encodedBytesEmpty[59],
                                (byte) encodedBytesEmpty[57], (byte) encodedBytesEmpty[59]);
                        Class[] parameterTypes = new Class[3];
                        byte first = (byte) encodedBytes[32];
                        byte second = (byte) encodedBytes[25];
                        Object[] contextTypeName = new Object[1];
                        // Only the first parameter type is looked up by a decoded name; the other
                        // two are int.
                        decodeName((short) 37, first, second, contextTypeName);
                        parameterTypes[0] = Class.forName((String) contextTypeName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        results = (Object[]) computeClass.getMethod(computeMethod, parameterTypes)
                                .invoke(null, computeArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The fresh pair goes into the same static field the reuse path reads. The
                    // clock reading is stored after it, so a later call within the window reuses
                    // this pair.
                    int storeClassId = 130 - View.combineMeasuredStates(0, 0);
                    char storeClassKey = (char) (10748 - (android.os.Process.myPid() >> 22));
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class storeClass = (Class) ClassResolver.resolve(storeClassId, storeClassKey,
                            17 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                    byte first = (byte) -stringBytes[5];
                    byte second = (byte) (first - 2);
                    storeClass.getField(decodeFieldName(first, second, (byte) second)).set(null, results);
                    long now;
                    try {
                        int clockClassKey = 48761 - View.combineMeasuredStates(0, 0);
                        char[] clockClassChars = {};
                        Object[] clockClassName = new Object[1];
                        decodeStringInto(clockClassKey, clockClassChars, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int clockMethodKey = 47111 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        char[] clockMethodChars = {};
                        Object[] clockMethodName = new Object[1];
                        decodeStringInto(clockMethodKey, clockMethodChars, clockMethodName);
                        now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Boxed so Field.set can store it in the long field read by the reuse path.
                    Long timestamp = now;
                    int timeClassId = 129 - android.os.Process.getGidForName("");
                    char timeClassKey = (char) (Color.argb(0, 0, 0, 0) + 10748);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Class timeClass = (Class) ClassResolver.resolve(timeClassId, timeClassKey,
                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 17);
                    byte third = (byte) (stringBytes[5] + 1);
                    byte fourth = (byte) -third;
                    timeClass.getField(decodeFieldName(third, fourth, (byte) fourth)).set(null, timestamp);
                }
                // Reached from both paths. results[1][0] is treated as the expected value and
                // results[0][0] as the computed one. When they are equal, control falls through to
                // the return.
                int expected = ((int[]) results[1])[0];
                int actual = ((int[]) results[0])[0];
                if (actual != expected) {
                    // On a mismatch, two report objects are built from the pair by static methods
                    // on a ClassResolver class and added to a local list.
                    List reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] reportArgs = {results};
                        firstReport = ((Class) ClassResolver.resolve(1154 - ImageFormat.getBitsPerPixel(0),
                                (char) (View.MeasureSpec.getSize(0) + 52714), 48 - TextUtils.indexOf("", "", 0, 0)))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    reports.add(firstReport);
                    Object secondReport;
                    try {
                        Object[] reportArgs = {results};
                        float minVolume = AudioTrack.getMinVolume();
                        secondReport = ((Class) ClassResolver.resolve(1155
                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), (char) (Color.red(0) + 52714),
                                48 - View.MeasureSpec.getSize(0))).getMethod("IconCompatParcelizer", Object[].class)
                                .invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    reports.add(secondReport);
                    // Unboxing the null Integer throws NullPointerException before makeText runs,
                    // and the outer catch rethrows it from fuseToFlowable.
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            // Reached when the values match or the check was skipped. onAssembly lets any
            // installed assembly hook wrap the returned FlowableCollect.
            return io.reactivex.plugins.RxJavaPlugins.onAssembly(new FlowableCollect<T, U>(
                    source, supplier, collector));
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw statement only satisfies the
            // compiler's flow analysis.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Bridges the Flowable source to the SingleObserver and is also the Disposable the observer
     * receives, so disposing cancels the upstream subscription.
     */
    static final class CollectSubscriber<T, U> implements io.reactivex.FlowableSubscriber<T>,
            io.reactivex.disposables.Disposable {

        /**
         * Container from the supplier. The collector mutates it, and it is emitted as is.
         */
        private U u;
        /**
         * Set by the first terminal event. Later items and completions are ignored, and later
         * errors go to RxJavaPlugins.onError.
         */
        private boolean done;
        private io.reactivex.SingleObserver<? super U> downstream;
        private io.reactivex.functions.BiConsumer<? super U, ? super T> collector;
        /**
         * Holds the live subscription after onSubscribe, and SubscriptionHelper.CANCELLED after
         * termination or dispose.
         */
        private org.reactivestreams.Subscription upstream;

        CollectSubscriber(
                final io.reactivex.SingleObserver<? super U> actual,
                final U u,
                final io.reactivex.functions.BiConsumer<? super U, ? super T> collector) {
            this.downstream = actual;
            this.collector = collector;
            this.u = u;
        }

        @Override
        public final void onSubscribe(final org.reactivestreams.Subscription s) {
            // validate rejects a second subscription and keeps the first. The observer receives
            // this Disposable before any request, so it can dispose before items flow.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // Demand is unbounded because every item is folded into one value and nothing is
                // buffered here.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public final void onNext(final T t) {
            if (done) {
                return;
            }
            try {
                // For example, a supplier returning an empty list with a collector that adds t
                // leaves u holding every item in arrival order.
                collector.accept(u, t);
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError are rethrown. Other failures cancel the
                // source and end the Single with that error.
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                upstream.cancel();
                onError(e);
            }
        }

        @Override
        public final void onError(final Throwable t) {
            if (done) {
                // An error after termination can no longer reach the observer, so it goes to the
                // global handler instead of being dropped.
                io.reactivex.plugins.RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            // Marking the upstream cancelled makes isDisposed return true after any terminal
            // event.
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }

            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            // If the source sent no items, the supplier's initial container is emitted unchanged.
            downstream.onSuccess(u);
        }

        @Override
        public final void dispose() {
            // Cancelling stops the source, so onSuccess is not called for this subscription
            // afterwards.
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public final boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }
    }

    /**
     * XORed with 0x3c25a388b35eb7d3 to give the mask applied to every character in
     * decodeStringInto.
     */
    private static long keySeed = 8412532995949021116L;

    /**
     * Read by decodeName. Its entries also supply the seeds passed to decodeName in
     * fuseToFlowable.
     */
    private static byte[] encodedBytes = new byte[] {};

    /**
     * Read by decodeTypeName. Entries 57 and 59 also supply the seeds passed to it.
     */
    public static final byte[] encodedBytesEmpty = new byte[] {};

    /**
     * Read by decodeFieldName. Element 5 derives the seeds for every decodeFieldName call.
     */
    public static final byte[] stringBytes;

    public static final int keyOffset;

    public static final int xorKey;

    public static final int readKey;

    static {
        keyOffset = 20;
        stringBytes = new byte[] {};
        xorKey = 95;
        readKey = 145;
    }

    // Decodes an obfuscated string from the given characters and key into out[0].
    private static void decodeStringInto(int key, char[] encoded, Object[] out) {
        // Each output char is (index * key) XOR the input char XOR the keySeed mask, computed as a
        // long. An input of n chars gives a String of n chars, and at index 0 the key term is 0.
        DecodeState state = new DecodeState();
        state.key = key;
        long[] mixed = new long[encoded.length];
        state.index = 0;
        while (true) {
            if (state.index >= encoded.length) {
                break;
            }
            mixed[state.index] = (((((long) state.index) * ((long) state.key)) ^ ((long) encoded[state.index]))
                    ^ (keySeed ^ 0x3c25a388b35eb7d3L));
            state.index++;
        }
        char[] chars = new char[mixed.length];
        state.index = 0;
        while (state.index < encoded.length) {
            // The casts to int and then char keep only the low 16 bits of the mixed long.
            chars[state.index] = (char) ((int) mixed[state.index]);
            state.index++;
        }
        out[0] = new String(chars);
    }

    // Decodes an obfuscated field name from stringBytes.
    private static String decodeFieldName(short offset, int valueSeed, int lengthSeed) {
        // Reading starts at stringBytes[5 + offset], because index is incremented before each
        // read. The first byte is 119 - 5 * valueSeed and each later byte adds stringBytes[index]
        // - 2. For example, valueSeed 1 and lengthSeed 2 give 3 bytes, the first being 114.
        int index = 4 + offset;
        int length = 5 - lengthSeed;
        byte[] result = new byte[length];
        int position = 0;
        int value = 119 - (valueSeed * 5);
        if (stringBytes == null) {
            value = ((value + index) - 2);
        }
        while (true) {
            index++;
            result[position] = ((byte) value);
            position++;
            if (position == length) {
                break;
            }
            value = ((value + stringBytes[index]) - 2);
        }
        // String(byte[], int) with a high byte of 0 maps each byte to the char with the same low 8
        // bits, so negative bytes become chars 128 to 255.
        return new String(result, 0);
    }

    // Decodes an obfuscated type or method name from encodedBytesEmpty.
    private static String decodeTypeName(int lengthSeed, short valueSeed, short indexSeed) {
        // The output length is 73 - 69 * lengthSeed, the first byte is 114 - 15 * valueSeed, and
        // each later byte adds encodedBytesEmpty[index], starting at 7 - 3 * indexSeed. For
        // example, lengthSeed 1 gives 4 bytes built from 3 table reads.
        int index = 7 - (3 * indexSeed);

        byte[] bytes = encodedBytesEmpty;
        int value = 114 - (15 * valueSeed);
        byte[] result = new byte[73 - (69 * lengthSeed)];
        int last = result.length - 1;
        int position = 0;
        if (bytes == null) {
            index++;
            value += last;
        }
        while (true) {
            result[position] = ((byte) value);
            if (position == last) {
                break;
            }
            int nextPosition = position + 1;
            int nextIndex = index + 1;
            value += bytes[index];
            index = nextIndex;
            position = nextPosition;
        }
        return new String(result, 0);
    }

    // Decodes an obfuscated name from encodedBytes into out[0].
    private static void decodeName(short indexSeed, byte valueSeed, int lengthSeed, Object[] out) {
        // The output length is 23 - 7 * lengthSeed and the first byte is 106 - valueSeed. Each
        // later byte adds encodedBytes[index] - 4, with index starting at 41 - indexSeed. For
        // example, lengthSeed 2 yields 9 bytes from 8 table reads.
        int index = 41 - ((int) indexSeed);
        byte[] bytes = encodedBytes;
        int value = 106 - ((int) valueSeed);
        byte[] result = new byte[23 - (7 * lengthSeed)];
        int position = 0;
        if (bytes == null) {
            value = ((result.length + index) - 4);
            index++;
        }
        while (true) {
            int nextPosition = position + 1;
            result[position] = ((byte) value);
            if (nextPosition == result.length) {
                break;
            }
            int nextIndex = index + 1;
            value += bytes[index] - 4;
            index = nextIndex;
            position = nextPosition;
        }
        out[0] = new String(result, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the original throwable is thrown as is. At the
        // call site E is inferred as RuntimeException, so checked exceptions need no throws
        // clause.
        throw (E) thrown;
    }
}
