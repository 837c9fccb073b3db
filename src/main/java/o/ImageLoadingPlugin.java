/*
 * Loads images for drawables inside rendered text and redraws the text as results arrive. The
 * plugin registers the span provider for ImageNode and hands one RequestDrawableLoader to the
 * settings builder. It also wires each TextView so drawables inside its spans can invalidate it.
 * The loader gets a base request from the RequestFactory, redirects its target to a LoadTarget and
 * enqueues it with the ImageLoaderClient. It keeps the returned handle in a map keyed by the
 * pending drawable until a result or a cancel arrives. LoadTarget installs placeholder, success or
 * error drawables into the pending drawable, but only while that drawable has a callback.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageLoadingPlugin extends TextPlugin {
    /**
     * Created once per plugin and passed to the settings builder in configureSettings, so loads
     * requested through those settings share this instance and its map of active loads.
     */
    private final RequestDrawableLoader drawableLoader;

    public ImageLoadingPlugin(RequestFactory requestFactory, ImageLoaderClient loaderClient) {
        this.drawableLoader = new RequestDrawableLoader(requestFactory, loaderClient);
    }

    @Override
    public final void configureSpans(SpanFactoryRegistry.Builder builder) {
        builder.register(ImageNode.class, new ImageSpanProvider());
    }

    @Override
    public final void configureSettings(RumEventContainer.Builder builder) {
        builder.drawableLoader = this.drawableLoader;
    }

    @Override
    public final void beforeTextSet(TextView textView, Spanned spanned) {
        // Runs before the new text is applied, so the scheduler is handed the view while it still
        // holds the spans of the old text.
        DrawableScheduler.unschedule(textView);
    }

    @Override
    public final void afterTextSet(TextView textView) {
        // Holds the hash of the last text whose spans were wired up. For example, the first call
        // finds no tag and wires the spans; a second call with equal text gives the same hash and
        // skips the whole pass, so callbacks are not attached twice.
        Integer lastHash = (Integer) textView.getTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler_last_text_hashcode);
        int hashCode = textView.getText().hashCode();
        if (lastHash == null || lastHash.intValue() != hashCode) {
            textView.setTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler_last_text_hashcode, Integer.valueOf(hashCode));
            PendingDrawableSpan[] spans = DrawableScheduler.extractSpans(textView);
            // Text with no pending drawable spans (null or an empty array) still records its hash,
            // but gets no listener and no callbacks.
            if (spans != null && spans.length > 0) {
                // The detach listener is added only once per view. The scheduler tag marks that it
                // exists, so later text changes reuse it instead of stacking a new listener each
                // time.
                if (textView.getTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler) == null) {
                    DetachCleanupListener detachCleanupListener = new DetachCleanupListener(textView);
                    textView.addOnAttachStateChangeListener(detachCleanupListener);
                    textView.setTag(com.prirero.reraa17.R.id.markwon_drawables_scheduler, detachCleanupListener);
                }
                // One invalidator is shared by all spans of this text. Each drawable gets its own
                // callback, carrying the bounds the drawable reports at this moment.
                DrawableScheduler.ViewInvalidator invalidator = new DrawableScheduler.ViewInvalidator(textView);
                for (PendingDrawableSpan span : spans) {
                    span.drawable.attachCallback(new DrawableScheduler.InvalidateCallback(textView, invalidator, span.drawable.getBounds()));
                }
            }
        }
    }

    /**
     * RequestDrawableLoader calls createRequest on every load. It calls cancel only for a load
     * that is still tracked, passing the handle the image loader returned for it.
     */
    public interface RequestFactory {
        LoadRequest createRequest(PendingDrawable drawable);

        void cancel(DisposableHandle disposableHandle);
    }

    /**
     * Tracks the loads started for pending drawables. A handle is stored under its PendingDrawable
     * and removed by the first success, failure or cancel. Loading the same drawable again
     * replaces the stored handle with the newer one.
     */
    static final class RequestDrawableLoader extends DrawableLoader {
        /**
         * Static byte tables and key values. They are read by the decode helpers below and by
         * placeholder(), and by nothing else in this class.
         */
        public static final byte[] lookupNameBytes = {};
        public static final int lookupNameSeed = 44;
        public static final byte[] fieldNameBytes = {};
        public static final int fieldNameSeed = 255;
        private static byte[] memberNameBytes = {};
        public static final int memberNameKey = 104;
        private static char cipherKeyChar = '\uf11c';
        private static long cipherKeyLong = 7237574353086392211L;
        private static int cipherKeyInt = 311161116;
        private final RequestFactory requestFactory;
        /**
         * Handles of loads still in flight, keyed by the pending drawable; onPlaceholder leaves
         * entries in place.
         */
        private final Map<PendingDrawable, DisposableHandle> activeLoads = new HashMap(2);
        private final ImageLoaderClient loader;

        /**
         * Receives the image loader's callbacks for one pending drawable. The flag it shares with
         * load() tells whether a result came back before load() could store the handle.
         */
        final class LoadTarget implements DrawableListener {
            /**
             * Shared with load(). It becomes true either when a result arrives or when load()
             * stores the handle, whichever happens first.
             */
            private final AtomicBoolean loaded;
            private final PendingDrawable pendingDrawable;

            private LoadTarget(PendingDrawable pendingDrawable, AtomicBoolean loaded) {
                this.pendingDrawable = pendingDrawable;
                this.loaded = loaded;
            }

            @Override
            public final void onLoaded(Drawable drawable) {
                // Accepts the result if the load is still tracked, or if it arrived before load()
                // stored the handle (flag still false, as with a result delivered inside enqueue).
                // A result arriving after cancel finds neither, so it is dropped.
                if (RequestDrawableLoader.this.activeLoads.remove(this.pendingDrawable) != null || !this.loaded.get()) {
                    this.loaded.set(true);
                    boolean attached = false;
                    // The result is installed only while the pending drawable has a callback,
                    // which afterTextSet attaches. Without one the result is dropped, even though
                    // the load is no longer tracked.
                    if (this.pendingDrawable.getCallback() != null) {
                        attached = true;
                    }
                    if (attached) {
                        DrawableSupport.IntrinsicBounds.applyIfEmpty(drawable);
                        PendingDrawable pending = this.pendingDrawable;
                        pending.placeholderBoundsSet = false;
                        Drawable previous = pending.result;
                        if (previous != null) {
                            // Clearing the old result's callback stops it from invalidating
                            // through the pending drawable once it has been replaced.
                            previous.setCallback(null);
                        }
                        pending.result = drawable;
                        // Recomputes the pending drawable's bounds from the newly installed
                        // result.
                        pending.refreshBounds();
                    }
                }
            }

            @Override
            public final void onPlaceholder(Drawable drawable) {
                // Placeholders never touch activeLoads or the flag, so the real result can still
                // be accepted later. A null placeholder is ignored.
                if (drawable != null) {
                    boolean attached = false;
                    if (this.pendingDrawable.getCallback() != null) {
                        attached = true;
                    }
                    if (attached) {
                        DrawableSupport.IntrinsicBounds.applyIfEmpty(drawable);
                        PendingDrawable pending = this.pendingDrawable;
                        pending.placeholderBoundsSet = false;
                        Drawable previous = pending.result;
                        if (previous != null) {
                            previous.setCallback(null);
                        }
                        pending.result = drawable;
                        pending.refreshBounds();
                    }
                }
            }

            @Override
            public final void onFailed(Drawable drawable) {
                // Unlike onLoaded, a failure drawable is applied only when the load was still
                // tracked. The tracking entry is removed even when no failure drawable is given.
                if (RequestDrawableLoader.this.activeLoads.remove(this.pendingDrawable) != null && drawable != null) {
                    boolean attached = false;
                    if (this.pendingDrawable.getCallback() != null) {
                        attached = true;
                    }
                    if (attached) {
                        DrawableSupport.IntrinsicBounds.applyIfEmpty(drawable);
                        PendingDrawable pending = this.pendingDrawable;
                        pending.placeholderBoundsSet = false;
                        Drawable previous = pending.result;
                        if (previous != null) {
                            previous.setCallback(null);
                        }
                        pending.result = drawable;
                        pending.refreshBounds();
                    }
                }
            }
        }

        RequestDrawableLoader(RequestFactory requestFactory, ImageLoaderClient loader) {
            this.requestFactory = requestFactory;
            this.loader = loader;
        }

        @Override
        public final void load(PendingDrawable drawable) {
            // Set by onLoaded if enqueue delivers a result before returning. In that case the
            // handle is not stored, so no entry remains for a finished load.
            AtomicBoolean loaded = new AtomicBoolean(false);
            LoadTarget target = new LoadTarget(drawable, loaded);
            // Starts from the factory's request and replaces its target so callbacks reach this
            // drawable. The resolved lifecycle, size resolver and scale are cleared before
            // building.
            LoadRequest.Builder builder = LoadRequest.newBuilder(this.requestFactory.createRequest(drawable));
            builder.target = target;
            builder.resolvedLifecycle = null;
            builder.resolvedSizeResolver = null;
            builder.resolvedScale = null;
            DisposableHandle handle = this.loader.enqueue(builder.build());
            // In the usual asynchronous case the flag is still false here, so it is set and the
            // handle stored; a later onLoaded then finds and removes the entry. If onLoaded
            // already ran inside enqueue, the flag is true and nothing is stored.
            if (!loaded.get()) {
                loaded.set(true);
                this.activeLoads.put(drawable, handle);
            }
        }

        @Override
        public final void cancel(PendingDrawable drawable) {
            // Removing the entry first means a result that arrives afterwards is dropped by
            // onLoaded. A drawable with no entry (never loaded, or already finished) makes this a
            // no-op.
            DisposableHandle handle = this.activeLoads.remove(drawable);
            if (handle != null) {
                this.requestFactory.cancel(handle);
            }
        }

        // Decodes a string from the given char key material into out[0].
        private static void decodeChars(int shift, char[] input, char seed, char[] keyA, char[] keyB, Object[] out) {
            CipherState state = new CipherState();
            // The key arrays are cloned so the caller's arrays stay unchanged. Both clones are
            // indexed modulo 4, and left[0] and right[2] are read, so each needs at least four
            // entries.
            char[] left = (char[]) keyA.clone();
            char[] right = (char[]) keyB.clone();
            left[0] = (char) (seed ^ left[0]);
            right[2] += (char) shift;
            int length = input.length;
            char[] output = new char[length];
            state.index = 0;
            while (state.index < length) {
                // Each step mixes the left entry at index mod 4 with the right entry two slots
                // ahead, and writes into the slot three ahead. For index 0 that gives next 2 and
                // slot 3; for index 1, next 3 and slot 0. The state rolls forward once per input
                // char.
                int next = (state.index + 2) % 4;
                int slot = (state.index + 3) % 4;
                state.value = (char) ((left[state.index % 4] * 32718 + right[next])
                        % 65535);
                right[slot] = (char) ((left[slot] * 32718 + right[next]) / 65535);
                left[slot] = state.value;
                int position = state.index;
                char encoded = input[state.index];
                // Each output char is the freshly written slot value XORed with the input char and
                // with the three static key fields, each masked by the same constant.
                output[position] = (char) (int) (left[slot] ^ encoded ^ (cipherKeyLong ^ 0x7cacac06128bf11cL)
                        ^ (int) (cipherKeyInt ^ 0x7cacac06128bf11cL)
                        ^ (char) (int) (cipherKeyChar ^ 0x7cacac06128bf11cL));
                state.index++;
            }
            // The decoded string goes back through out[0], because the method returns nothing.
            out[0] = new String(output);
        }

        // Decodes a field name from fieldNameBytes.
        private static String decodeFieldName(int offset, int start, int length) {
            // Reading starts at table[offset + 5], and the result is length + 4 bytes long. For
            // example, start 0 gives a first byte of 114; each later byte subtracts the next table
            // byte plus 2 from the running value.
            int index = offset + 4;
            byte[] table = fieldNameBytes;
            int size = length + 4;
            int value = start * 5 + 114;
            byte[] result = new byte[size];
            int position;
            if (table == null) {
                value = index + -size - 2;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                result[position] = (byte) value;
                if (++position == size) {
                    // The two-argument String constructor maps each byte to a char whose high byte
                    // is 0, so every char stays in the range 0 to 255.
                    return new String(result, 0);
                }
                index++;
                value = value + -table[index] - 2;
            }
        }

        // Decodes a class or method name from lookupNameBytes.
        private static String decodeLookupName(short offset, short length, int start) {
            // The result is length * 5 + 20 bytes long; for example, length 1 gives 25 bytes. The
            // first byte is start * 38 + 73, and each later byte adds the next table byte,
            // starting at table[offset + 5], minus 4.
            int value = start * 38 + 73;
            int index = offset + 4;
            int size = length * 5 + 20;
            byte[] table = lookupNameBytes;
            byte[] result = new byte[size];
            int position;
            if (table == null) {
                position = 0;
                value = value + index - 4;
            } else {
                position = 0;
            }
            while (true) {
                int next = position + 1;
                result[position] = (byte) value;
                index++;
                if (next == size) {
                    return new String(result, 0);
                }
                byte delta = table[index];
                position = next;
                value = value + delta - 4;
            }
        }

        // Decodes a class or method name from memberNameBytes into out[0].
        private static void decodeMemberName(int start, byte offset, byte length, Object[] out) {
            // The result is length * 7 + 16 bytes long; for example, length 0 gives 16. The first
            // byte is start + 97, and each later byte adds table[index] minus 4, starting at
            // offset + 4. The result is handed back through out[0].
            byte[] table = memberNameBytes;
            int size = length * 7 + 16;
            int index = offset + 4;
            int value = start + 97;
            byte[] result = new byte[size];
            int last = size - 1;
            int position;
            if (table == null) {
                value = value + last - 4;
                index++;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                result[position] = (byte) value;
                int next = position + 1;
                if (position == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                value = value + table[index] - 4;
                index++;
                position = next;
            }
        }

        // Reads the shared lookup tables (rebuilding them when the stored timestamp is missing or older
        // than two seconds) and compares two of their entries; always returns null.
        @Override
        public final Drawable placeholder() {
            try {
                Object[] tables;
                // The labeled blocks choose the path. Breaking out of recompute rebuilds the
                // tables, while breaking out of resolved reuses the stored ones. Both paths reach
                // the comparison after the blocks.
                resolved: {
                    byte fieldOffset;
                    byte fieldStart;
                    byte fieldLength;
                    recompute: {
                        try {
                            // The stored timestamp is a static long field on a class returned by
                            // ClassRegistry.resolve. A value of -1 is treated as never set, so it
                            // forces a rebuild.
                            Class holder = (Class) ClassRegistry.resolve(130 - (android.os.Process.myTid() >> 22),
                                    (char) (10748 - KeyEvent.getDeadChar(0, 0)), View.resolveSizeAndState(0, 0, 0) + 18);
                            fieldOffset = (byte) -1;
                            fieldStart = (byte) (fieldOffset + 1);
                            fieldLength = (byte) fieldStart;
                            long lastCheck = holder.getField(decodeFieldName(fieldOffset, fieldStart, fieldLength)).getLong(null);
                            if (lastCheck == -1L) {
                                break recompute;
                            }
                            // Stored tables are reused only while the clock reading is within 2000
                            // of the stored value. For example, stored 10000 with a reading of
                            // 11500 reuses them, while a reading of 12500 rebuilds.
                            long deadline = lastCheck + 2000L;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int shift = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            char[] input = {};
                            float complexToFloat = TypedValue.complexToFloat(0);
                            char seed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            char[] keyA = {};
                            char[] keyB = {};
                            Object[] className = new Object[1];
                            decodeChars(shift, input, seed, keyA, keyB, className);
                            Class<?> clockClass = Class.forName((String) className[0]);
                            int methodShift = -403080349 - KeyEvent.normalizeMetaState(0);
                            char[] methodInput = {};
                            char methodSeed = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 24688);
                            char[] methodKeyA = {};
                            char[] methodKeyB = {};
                            Object[] methodName = new Object[1];
                            decodeChars(methodShift, methodInput, methodSeed, methodKeyA, methodKeyB, methodName);
                            if (deadline < ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break recompute;
                            }
                        } catch (Exception e) {
                            // Any reflection failure on this path ends the call with a new
                            // RuntimeException, and the original exception is not attached.
                            throw new RuntimeException();
                        }
                        int holderId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 130;
                        char holderKey = (char) (10748 - (ViewConfiguration.getTapTimeout() >> 16));
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class cachedHolder = (Class) ClassRegistry.resolve(holderId, holderKey,
                                19 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                        // On the fresh path, the tables are read from a static field of the
                        // resolved class, and the rebuild block is skipped.
                        byte tableOffset = (byte) fieldNameBytes[5];
                        byte tableStart = (byte) (tableOffset - 1);
                        tables = (Object[]) cachedHolder.getField(decodeFieldName(tableOffset, tableStart, (byte) tableStart)).get(null);
                        break resolved;
                    }
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int contextShift = pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1;
                    char[] contextInput = {};
                    char contextSeed = (char) (34734 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                    char[] contextKeyA = {};
                    char[] contextKeyB = {};
                    Object[] contextClassName = new Object[1];
                    decodeChars(contextShift, contextInput, contextSeed, contextKeyA, contextKeyB, contextClassName);
                    Class<?> contextOwner = Class.forName((String) contextClassName[0]);
                    int deadChar = KeyEvent.getDeadChar(0, 0);
                    char[] getterInput = {};
                    char getterSeed = (char) (20324 - KeyEvent.keyCodeFromString(""));
                    char[] getterKeyA = {};
                    char[] getterKeyB = {};
                    Object[] getterName = new Object[1];
                    decodeChars(deadChar, getterInput, getterSeed, getterKeyA, getterKeyB, getterName);
                    // Obtains a Context from a static no-argument method invoked by reflection,
                    // then switches to its application context. Without a context the method
                    // returns null before rebuilding or comparing anything.
                    Context context = (Context) contextOwner.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        return null;
                    }
                    int instanceCode;
                    try {
                        // Derives an int for this loader from a static one-argument helper loaded
                        // by reflection. The cause of the wrapping exception is rethrown, so the
                        // helper's own exception reaches the caller.
                        Object[] args = {this};
                        byte start = (byte) memberNameBytes[32];
                        byte length = (byte) memberNameBytes[25];
                        Object[] helperName = new Object[1];
                        decodeMemberName(start, (byte) 37, length, helperName);
                        Class<?> helperClass = Class.forName((String) helperName[0]);
                        byte methodStart = (byte) (memberNameKey & 0x1e);
                        byte methodOffset = (byte) memberNameBytes[35];
                        byte methodLength = (byte) memberNameBytes[25];
                        Object[] methodName = new Object[1];
                        decodeMemberName(methodStart, methodOffset, methodLength, methodName);
                        instanceCode = ((Integer) helperClass.getMethod((String) methodName[0], Object.class).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Builds the tables with a static factory whose parameters are (a type
                        // named by reflection, int, int). It passes the context, the int computed
                        // above and 4.
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = instanceCode;
                        args[0] = context;
                        byte classOffset = (byte) (lookupNameBytes[26] - 1);
                        byte classLength = (byte) lookupNameBytes[19];
                        Class<?> factoryClass = Class.forName(decodeLookupName(classOffset, classLength, (byte) classLength));
                        byte nameOffset = (byte) lookupNameBytes[44];
                        byte nameLength = (byte) (nameOffset + 1);
                        String factoryMethod = decodeLookupName(nameOffset, nameLength, (byte) nameLength);
                        Class[] parameterTypes = new Class[3];
                        byte typeStart = (byte) memberNameBytes[25];
                        byte typeLength = (byte) memberNameBytes[7];
                        Object[] typeName = new Object[1];
                        decodeMemberName(typeStart, (byte) typeStart, typeLength, typeName);
                        parameterTypes[0] = Class.forName((String) typeName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        tables = (Object[]) factoryClass.getMethod(factoryMethod, parameterTypes).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int tableHolderId = 130 - ExpandableListView.getPackedPositionGroup(0L);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Class tableHolder = (Class) ClassRegistry.resolve(tableHolderId,
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 10747),
                            18 - View.MeasureSpec.getMode(0));
                    byte tableOffset = (byte) fieldNameBytes[5];
                    byte tableStart = (byte) (tableOffset - 1);
                    // Stores the rebuilt tables in the same static field the fresh path reads. The
                    // current clock reading is then written to the timestamp field, so calls
                    // within the window reuse these tables.
                    tableHolder.getField(decodeFieldName(tableOffset, tableStart, (byte) tableStart)).set(null, tables);
                    long now;
                    try {
                        int indexOf = TextUtils.indexOf("", "", 0, 0);
                        char[] clockInput = {};
                        char clockSeed = (char) Drawable.resolveOpacity(0, 0);
                        char[] clockKeyA = {};
                        char[] clockKeyB = {};
                        Object[] clockClassName = new Object[1];
                        decodeChars(indexOf, clockInput, clockSeed, clockKeyA, clockKeyB, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int timeShift = -403080349 - (android.os.Process.myTid() >> 22);
                        char[] timeInput = {};
                        float timeLength = PointF.length(0.0F, 0.0F);
                        char timeSeed = (char) (24688 - (timeLength > 0.0F ? 1 : timeLength == 0.0F ? 0 : -1));
                        char[] timeKeyA = {};
                        char[] timeKeyB = {};
                        Object[] timeMethodName = new Object[1];
                        decodeChars(timeShift, timeInput, timeSeed, timeKeyA, timeKeyB, timeMethodName);
                        now = ((Long) clockClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    ((Class) ClassRegistry.resolve(130 - Color.red(0),
                            (char) (TextUtils.getOffsetAfter("", 0) + 10748),
                            18 - (ViewConfiguration.getEdgeSlop() >> 16))).getField(decodeFieldName(fieldOffset, fieldStart, fieldLength)).set(null, timestamp);
                }
                // Compares the first int of table entries 0 and 1; both entries must be int
                // arrays. When they are equal, the method just returns.
                int expected = ((int[]) tables[1])[0];
                int actual = ((int[]) tables[0])[0];
                if (actual != expected) {
                    // On a mismatch, two static methods resolved through ClassRegistry each
                    // receive the tables, and their results are collected in this list.
                    List results = new ArrayList<>();
                    Object first;
                    try {
                        Object[] args = {tables};
                        int firstId = TextUtils.lastIndexOf("", '0', 0, 0) + 1156;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        first = ((Class) ClassRegistry.resolve(firstId,
                                (char) (52714 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
                                MotionEvent.axisFromString("") + 49))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        // As above, the cause of a reflective invocation failure is rethrown in
                        // place of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(first);
                    Object second;
                    try {
                        Object[] args = {tables};
                        int secondId = 1155 - View.MeasureSpec.getMode(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        second = ((Class) ClassRegistry.resolve(secondId,
                                (char) (52715 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                AndroidCharacter.getMirror('0'))).getMethod("IconCompatParcelizer", Object[].class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(second);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
                return null;
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        // Rethrows a checked throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked, so this throws the same object whatever its type. The
            // RuntimeException return type only lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }
}
