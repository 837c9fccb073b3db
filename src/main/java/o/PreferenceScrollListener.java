/*
 * Forwards RecyclerView scroll events to a ScrollProgressController. Moves between idle and
 * non-idle states become onScrollStarted and onScrollStopped calls. Each scroll step while the
 * controller's indicator is shown becomes a progress fraction passed to setProgress. Before the
 * fraction is computed, dispatchProgress uses a state array kept in a static field of a
 * reflectively resolved class, reloads it when the stored timestamp is unset or stale, and
 * compares two values inside it. The private static helpers build class, method and field names at
 * run time from the byte and char tables for those reflective calls.
 */
package o;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Source read by decodeMemberName; which positions are read depends on its index argument.
     */
    public static final byte[] memberNameBytes = {};
    public static final int memberNameSeed = 227;
    /**
     * Source read by decodeFieldName, starting at index*3+4.
     */
    public static final byte[] fieldNameBytes = {};
    public static final int fieldNameSeed = 199;
    /**
     * Read by decodeWithEncodedBytes, and also indexed directly in dispatchProgress to build that
     * method's arguments.
     */
    private static byte[] nameBytes = {};
    public static final int nameSeed = 181;
    /**
     * While true, decodeInto reads only its byte array argument, so callers pass null for the char
     * and int arrays.
     */
    private static boolean useBytes = true;
    /**
     * Lookup table for decodeInto; each entry is XOR-unmasked into a fresh copy on every call, so
     * the static table itself is never changed.
     */
    private static char[] charTable = {};
    private static boolean useChars = true;
    /**
     * XORed with a long constant in decodeInto to give the value subtracted from each looked-up
     * table entry.
     */
    private static int keyMask = 1207894110;
    private final ScrollProgressController preferences;
    /**
     * Iterated by drainItems after each progress update.
     */
    private List<Object> items = new ArrayList();
    /**
     * Starts at 0 (idle), so the first non-idle state seen reports a scroll start.
     */
    private int scrollState = 0;

    public PreferenceScrollListener(ScrollProgressController controller) {
        this.preferences = controller;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only crossings of idle fire callbacks. For example, 1 to 2 fires nothing because both
        // are non-zero, 0 to 1 fires onScrollStarted, and 2 to 0 fires onScrollStopped once.
        if (newState == 0 && this.scrollState != 0) {
            this.preferences.listener.onScrollStopped();
        } else if (newState != 0 && this.scrollState == 0) {
            this.preferences.listener.onScrollStarted();
        }
        // Stored after the comparison so the next call compares against this state.
        this.scrollState = newState;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ScrollProgressController controller = this.preferences;
        // Nothing is published while there is no indicator, while it is hidden, or while the
        // container has no children.
        if (controller.indicator != null && !controller.hidden && controller.container.getChildCount() > 0) {
            dispatchProgress(recyclerView);
        }
    }

    /**
     * Refreshes or reads the cached state and compares its first two entries. It then computes
     * offset/(range-extent) on the axis given by the controller's orientation and hands that value
     * to setProgress. Every throwable, checked or not, leaves unwrapped through sneakyThrow.
     */
    final void dispatchProgress(RecyclerView recyclerView) {
        try {
            // Stays 0, so the vertical axis is chosen only when orientation equals 1; any other
            // value uses the horizontal axis.
            int defaultFlag = 0;
            check: {
                Object[] state;
                load: {
                    byte fieldIndex;
                    byte fieldLength;
                    byte fieldSeed;
                    // Reloads the cached state when it is missing or older than the allowed interval.
                    reload: {
                        try {
                            Class holder = (Class) ClassResolver.resolve(130 - KeyEvent.normalizeMetaState(0),
                                    (char) (View.getDefaultSize(0, 0) + 10748), 17 - TextUtils.lastIndexOf("", '0', 0));
                            // Index 0, length 0 and seed 1 name the timestamp field. These same
                            // three values are reused at the end of the reload block to write the
                            // new timestamp back to it.
                            fieldIndex = (byte) 0;
                            fieldLength = (byte) fieldIndex;
                            fieldSeed = (byte) (fieldLength + 1);
                            long stamp = holder.getField(decodeFieldName(fieldIndex, fieldLength, fieldSeed)).getLong(null);
                            // -1 means no timestamp has been stored yet, which forces a reload.
                            if (stamp == -1L) {
                                break reload;
                            }
                            int classKey = TextUtils.indexOf("", "", 0) + 127;
                            byte[] classBytes = {};
                            Object[] className = new Object[1];
                            decodeInto(classKey, null, classBytes, null, className);
                            Class<?> target = Class.forName((String) className[0]);
                            int methodKey = (ViewConfiguration.getScrollBarSize() >> 8) + 127;
                            byte[] methodBytes = {};
                            Object[] methodName = new Object[1];
                            decodeInto(methodKey, null, methodBytes, null, methodName);
                            // Reloads once more than 1900 units have passed since the stored
                            // stamp. For example, stamp 1000 with a current value of 3000 reloads
                            // (2900 < 3000), while a current value of 2900 keeps the cache.
                            if (stamp + 1900L < ((Long) target.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break reload;
                            }
                        } catch (Exception e) {
                            // Any reflection failure is replaced by a RuntimeException without a
                            // cause; the outer catch then rethrows it unchanged.
                            throw new RuntimeException();
                        }
                        // Cache is still fresh: the state array is read straight from its static
                        // field, and the reload steps are skipped.
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class holder = (Class) ClassResolver.resolve((elapsedRealtimeNanos < 0L ? -1
                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 129,
                                (char) (10748 - (KeyEvent.getMaxKeyCode() >> 16)),
                                (android.os.Process.myTid() >> 22) + 18);
                        // fieldNameSeed & 1 gives 1, so index 1, length 1 and seed 0 name the
                        // state field. The reload path writes to this same field.
                        byte stateIndex = (byte) (fieldNameSeed & 1);
                        byte stateLength = (byte) stateIndex;
                        state = (Object[]) holder.getField(decodeFieldName(stateIndex, stateLength, (byte) (stateLength - 1))).get(null);
                        // Jumps straight to the value comparison after the labelled load block.
                        break load;
                    }
                    // Reload path: first obtains a Context from a reflectively invoked static
                    // no-argument method.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int classKey = 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    byte[] classBytes = {};
                    Object[] className = new Object[1];
                    decodeInto(classKey, null, classBytes, null, className);
                    Class<?> target = Class.forName((String) className[0]);
                    int methodKey = 127 - KeyEvent.keyCodeFromString("");
                    byte[] methodBytes = {};
                    Object[] methodName = new Object[1];
                    decodeInto(methodKey, null, methodBytes, null, methodName);
                    Context context = (Context) target.getMethod((String) methodName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // With no Context, break check skips the reload and the comparison, but
                    // progress is still computed below.
                    if (context == null) {
                        break check;
                    }
                    int result;
                    try {
                        // Passes this listener to a static one-Object-parameter method; its
                        // Integer result becomes the middle argument of the state read that
                        // follows.
                        Object[] args = {this};
                        byte first = (byte) nameBytes[25];
                        byte second = (byte) -nameBytes[32];
                        byte third = (byte) nameBytes[25];
                        Object[] decoded = new Object[1];
                        decodeWithEncodedBytes(first, second, third, decoded);
                        Class<?> helper = Class.forName((String) decoded[0]);
                        byte methodIndex = (byte) -nameBytes[31];
                        byte methodLength = (byte) nameBytes[25];
                        Object[] decodedMethod = new Object[1];
                        decodeWithEncodedBytes(methodIndex, (byte) (methodIndex & 0x38), methodLength, decodedMethod);
                        result = ((Integer) helper.getMethod((String) decodedMethod[0], Object.class).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        // Unwraps the reflection wrapper so the callee's own exception propagates;
                        // a throwable with no cause is rethrown as it is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Arguments are context, the integer from the previous call, and 4. They
                        // match the parameter types (decoded class, int, int) assembled below.
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = result;
                        args[0] = context;
                        Class<?> reader = Class.forName(decodeMemberName((byte) memberNameBytes[10], (byte) -memberNameBytes[17], (byte) memberNameBytes[10]));
                        String name = decodeMemberName((byte) -memberNameBytes[17], (byte) memberNameBytes[10], (byte) -memberNameBytes[17]);
                        Class[] parameterTypes = new Class[3];
                        byte first = (byte) (nameSeed & 0x6f);
                        byte second = (byte) nameBytes[25];
                        byte third = (byte) nameBytes[9];
                        Object[] decoded = new Object[1];
                        decodeWithEncodedBytes(first, second, third, decoded);
                        parameterTypes[0] = Class.forName((String) decoded[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        // The returned Object[] replaces state for the comparison after the load
                        // block.
                        state = (Object[]) reader.getMethod(name, parameterTypes).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class stateHolder = (Class) ClassResolver.resolve(130 - ExpandableListView.getPackedPositionType(0L),
                            (char) (10748 - (android.os.Process.myTid() >> 22)),
                            18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    byte stateIndex = (byte) (fieldNameSeed & 1);
                    byte stateLength = (byte) stateIndex;
                    // Stores the new array in the field the fresh path reads, so later calls
                    // inside the freshness window reuse it.
                    stateHolder.getField(decodeFieldName(stateIndex, stateLength, (byte) (stateLength - 1))).set(null, state);
                    long refreshed;
                    try {
                        int nextClassKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
                        byte[] nextClassBytes = {};
                        Object[] nextClassName = new Object[1];
                        decodeInto(nextClassKey, null, nextClassBytes, null, nextClassName);
                        Class<?> nextTarget = Class.forName((String) nextClassName[0]);
                        int nextMethodKey = TextUtils.lastIndexOf("", '0', 0, 0) + 128;
                        byte[] nextMethodBytes = {};
                        Object[] nextMethodName = new Object[1];
                        decodeInto(nextMethodKey, null, nextMethodBytes, null, nextMethodName);
                        // A fresh clock value from the same kind of reflective no-argument call.
                        // It is written to the timestamp field read at the start, which restarts
                        // the 1900-unit window.
                        refreshed = ((Long) nextTarget.getDeclaredMethod((String) nextMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long stamp = refreshed;
                    ((Class) ClassResolver.resolve(android.os.Process.getGidForName("") + 131,
                            (char) (10747 - TextUtils.indexOf("", '0')), AndroidCharacter.getMirror('0') - 30))
                            .getField(decodeFieldName(fieldIndex, fieldLength, fieldSeed)).set(null, stamp);
                }
                // state[1] and state[0] must be int arrays with at least one element each. Only a
                // difference between their first elements runs the two calls below.
                int savedValue = ((int[]) state[1])[0];
                int currentValue = ((int[]) state[0])[0];
                if (currentValue != savedValue) {
                    List results = new ArrayList<>();
                    Object firstResult;
                    try {
                        // Hands the whole state array to a static Object[]-parameter method of a
                        // resolved class; the result goes into the local results list.
                        Object[] args = {state};
                        int classKey = ExpandableListView.getPackedPositionGroup(0L) + 1155;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        firstResult = ((Class) ClassResolver.resolve(classKey,
                                (char) (52715 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                48
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(firstResult);
                    Object secondResult;
                    try {
                        // Second static method of the same resolved class, again given the whole
                        // state array.
                        Object[] args = {state};
                        secondResult = ((Class) ClassResolver.resolve(1155 - TextUtils.indexOf("", ""),
                                (char) (52713 - ImageFormat.getBitsPerPixel(0)),
                                48 - (ViewConfiguration.getScrollBarSize() >> 8)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(secondResult);
                    Toast.makeText(null, currentValue + ((Integer) null).intValue(), 1).show();
                }
            }
            int offset;
            int extent;
            int range;
            // The vertical compute methods are used only when orientation is 1; otherwise the
            // horizontal ones are used.
            if ((this.preferences.orientation == 1 ? 1 : defaultFlag) != 0) {
                offset = recyclerView.computeVerticalScrollOffset();
                extent = recyclerView.computeVerticalScrollExtent();
                range = recyclerView.computeVerticalScrollRange();
            } else {
                offset = recyclerView.computeHorizontalScrollOffset();
                extent = recyclerView.computeHorizontalScrollExtent();
                range = recyclerView.computeHorizontalScrollRange();
            }
            // Fraction of the scrollable range that has been scrolled past.
            float progress = (float) offset / (range - extent);
            // For example, offset 300, extent 500 and range 1100 give 300/600 = 0.5. When range
            // equals extent, the float division gives NaN or Infinity instead of throwing.
            this.preferences.setProgress(progress);
            // Runs after setProgress, so items are visited once per dispatched progress update.
            drainItems();
        } catch (Throwable thrown) {
            // Generic erasure lets checked throwables escape without a throws clause. The return
            // type only allows the call to be written as a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    private void drainItems() {
        for (Object obj : this.items) {
        }
    }

    // Decodes a string from the character table, reading the selected source array back to front.
    private static void decodeInto(int offset, char[] chars, byte[] bytes, int[] ints, Object[] out) {
        DecodeCursor cursor = new DecodeCursor();
        char[] table = charTable;
        // The char is widened, XORed with the long, and narrowed back, so only the low 16 bits of
        // the constant affect each entry.
        if (table != null) {
            int length = table.length;
            char[] decoded = new char[length];
            for (int i = 0; i < length; i++) {
                decoded[i] = (char) (int) (table[i] ^ 0x8b46f14747ff017bL);
            }
            table = decoded;
        }
        int mask = (int) (0x8b46f14747ff017bL ^ keyMask);
        // Output position i takes the source element at length-1-i, so the result comes out in
        // reverse source order. On this path the element plus offset indexes the table, and mask
        // is subtracted from the entry found.
        if (useBytes) {
            cursor.length = bytes.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[bytes[cursor.length
                        - 1 - cursor.index] + offset] - mask);
                cursor.index++;
            }
            out[0] = new String(result);
            return;
        }
        // The char and int paths subtract offset from the element instead of adding it.
        if (useChars) {
            cursor.length = chars.length;
            char[] result = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                result[cursor.index] = (char) (table[chars[cursor.length
                        - 1 - cursor.index] - offset] - mask);
                cursor.index++;
            }
            out[0] = new String(result);
            return;
        }
        cursor.length = ints.length;
        char[] result = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
            result[cursor.index] = (char) (table[ints[cursor.length
                    - 1 - cursor.index] - offset] - mask);
            cursor.index++;
        }
        out[0] = new String(result);
    }

    /**
     * Builds length+4 bytes. The first is 119-5*seed, and each later byte adds source[position]-2,
     * reading source from index*3+4 onward. For example, index 0, length 0 and seed 1 make 4 bytes
     * and read source positions 4, 5 and 6. new String(bytes, 0) maps each byte to a char from 0
     * to 255.
     */
    private static String decodeFieldName(int index, int length, short seed) {
        byte[] source = fieldNameBytes;
        int value = 119 - seed * 5;
        int size = length + 4;
        int position = index * 3 + 4;
        byte[] result = new byte[size];
        int count;
        if (source == null) {
            position++;
            count = 0;
            value = value + size - 2;
        } else {
            count = 0;
        }
        while (true) {
            result[count] = (byte) value;
            if (++count == size) {
                return new String(result, 0);
            }
            byte delta = source[position];
            position++;
            value = value + delta - 2;
        }
    }

    /**
     * Builds length*28+20 bytes. The first is 99-26*seed. position starts at 22-19*index and is
     * advanced before each read, so the first read is at 23-19*index. Each later byte adds the
     * read value plus 3.
     */
    private static String decodeMemberName(int index, short length, short seed) {
        int value = 99 - seed * 26;
        int position = 22 - index * 19;
        byte[] source = memberNameBytes;
        int size = length * 28 + 20;
        byte[] result = new byte[size];
        int count;
        if (source == null) {
            count = 0;
            value = position + value + 3;
        } else {
            count = 0;
        }
        while (true) {
            int next = count + 1;
            result[count] = (byte) value;
            if (next == size) {
                return new String(result, 0);
            }
            position++;
            byte delta = source[position];
            count = next;
            value = value + delta + 3;
        }
    }

    /**
     * Builds length*7+16 bytes and stores the string in out[0]. The first byte is seed+97. Reading
     * starts at 41-index, and each later byte subtracts the read value plus 4.
     */
    private static void decodeWithEncodedBytes(byte index, byte seed, int length, Object[] out) {
        int size = length * 7 + 16;
        int value = seed + 97;
        byte[] source = nameBytes;
        int position = 41 - index;
        byte[] result = new byte[size];
        int last = size - 1;
        int count;
        if (source == null) {
            value = last - value - 4;
            position++;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            result[count] = (byte) value;
            int next = count + 1;
            if (count == last) {
                out[0] = new String(result, 0);
                return;
            }
            value = value - source[position] - 4;
            position++;
            count = next;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
