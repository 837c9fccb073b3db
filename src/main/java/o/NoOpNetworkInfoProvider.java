/*
 * Checks the app before passing a result on: apply() loads or rebuilds a cached Object[] state,
 * compares two ints inside it, and then hands the value to ResultDelivery.deliver with the stored
 * callback. The state and the time it was built live in static fields on a class obtained from
 * ClassResolver.resolve. It reuses them while the stored time is recent, and otherwise rebuilds
 * the state from an application Context through reflective calls and writes both fields back.
 * Class, method and field names are built at runtime by decryptChars, decryptBytes and decodeText
 * from the static tables declared here.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pspdfkit.internal.je;

public final class NoOpNetworkInfoProvider implements je.a {
    /**
     * Table that decodeText reads through running sums; apply() also takes single entries from it
     * as the key and offset arguments for decodeText.
     */
    public static final byte[] emptyBytes = {};
    public static final int decodeSeed;
    /**
     * Table read by decryptBytes; apply() also derives its length and index seeds from entry 5.
     */
    private static byte[] encodedBytes;
    public static final int seedOffset;
    /**
     * Masked source characters for decryptChars, unmasked with an XOR before any substring is
     * taken.
     */
    private static char[] encodedChars;
    /**
     * Receives the value passed to apply(), through ResultDelivery.deliver, once the check allows
     * it.
     */
    private Result.Callback callback;

    public NoOpNetworkInfoProvider(Result.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void apply(Object value) {
        try {
            Object[] state;
            loaded: {
                refresh: {
                    // The cached state is reused only while its stored timestamp is recent enough.
                    try {
                        // The argument expressions reduce to fixed numbers where the platform
                        // calls have fixed results. The same holder is reached through differently
                        // written arguments on the rebuild path, for example -16777192 -
                        // Color.rgb(0, 0, 0), which is -16777192 - 0xFF000000 = 24.
                        Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getWindowTouchSlop() >> 8) + 106,
                                (char) (ViewConfiguration.getTouchSlop() >> 8),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 24);
                        byte nameKey = (byte) -emptyBytes[2];
                        long storedTime = holder.getField(decodeText(nameKey, (byte) (nameKey | 0x26), (byte) emptyBytes[4])).getLong(null);
                        // A stored time of -1 means no state has been cached yet, so the code
                        // jumps to the rebuild path.
                        if (storedTime == -1L) {
                            break refresh;
                        }
                        int[] clockParams = {};
                        byte[] clockBits = {};
                        Object[] clockClassName = new Object[1];
                        decryptChars(true, clockParams, clockBits, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int[] nowParams = {};
                        byte[] nowBits = {};
                        Object[] nowMethod = new Object[1];
                        decryptChars(true, nowParams, nowBits, nowMethod);
                        // Worked example: a stored time of 1000 with the clock at 2858 gives 2857
                        // < 2858, so the state is rebuilt; with the clock at 2857 the cached state
                        // is reused.
                        if (storedTime + 1857L < ((Long) clockClass.getDeclaredMethod((String) nowMethod[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class holder = (Class) ClassResolver.resolve(106 - (android.os.Process.myTid() >> 22),
                            (char) KeyEvent.keyCodeFromString(""), TextUtils.getCapsMode("", 0, 0) + 24);
                    byte[] table = emptyBytes;
                    byte nameKey = (byte) table[30];
                    byte nameOffset = (byte) table[6];
                    // Reads the same static field that the rebuild path writes, since both use
                    // decodeText with table[30] and table[6].
                    state = (Object[]) holder.getField(decodeText(nameKey, nameOffset, (byte) nameOffset)).get(null);
                    break loaded;
                }
                int[] contextParams = {};
                byte[] contextBits = {};
                Object[] contextClassName = new Object[1];
                decryptChars(true, contextParams, contextBits, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                int[] contextMethodParams = {};
                byte[] contextMethodBits = {};
                Object[] contextMethod = new Object[1];
                decryptChars(false, contextMethodParams, contextMethodBits, contextMethod);
                Context context = (Context) contextClass.getMethod((String) contextMethod[0]).invoke(null, (Object[]) null);
                // The application context is preferred. Without any context, the value is
                // delivered at once and the check and caching are skipped.
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    ResultDelivery.deliver(callback, (Result) value);
                    return;
                }
                int identity;
                try {
                    // Passes this instance to a static method that takes one Object, and unboxes
                    // its Integer result into identity for the state builder.
                    Object[] args = {this};
                    byte classLength = (byte) (encodedBytes[5] + 1);
                    byte classIndex = (byte) -encodedBytes[5];
                    Object[] className = new Object[1];
                    decryptBytes(classLength, (byte) classLength, classIndex, className);
                    Class<?> helperClass = Class.forName((String) className[0]);
                    byte methodLength = (byte) (encodedBytes[5] + 1);
                    byte methodValue = (byte) -encodedBytes[5];
                    Object[] helperMethod = new Object[1];
                    decryptBytes(methodLength, methodValue, (byte) (methodValue - 1), helperMethod);
                    identity = ((Integer) helperClass.getMethod((String) helperMethod[0], Object.class).invoke(null, args)).intValue();
                } catch (Throwable e) {
                    // Reflective invoke wraps failures in InvocationTargetException, so the
                    // underlying cause is rethrown when one exists, and the caught throwable
                    // itself otherwise.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The slots follow the (Context, int) parameter order used in the getMethod
                    // lookup below.
                    Object[] args = new Object[2];
                    args[1] = identity;
                    args[0] = context;
                    state = (Object[]) ((Class) ClassResolver.resolve(105 - ImageFormat.getBitsPerPixel(0),
                            (char) Gravity.getAbsoluteGravity(0, 0), -16777192 - Color.rgb(0, 0, 0)))
                            .getMethod(decodeText((byte) emptyBytes[6], (byte) -emptyBytes[51], (byte) -emptyBytes[2]), Context.class, int.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Class stateHolder = (Class) ClassResolver.resolve((packedPosition < 0L ? -1
                        : packedPosition == 0L ? 0 : 1) + 107,
                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16), TextUtils.indexOf("", '0') + 25);
                byte[] table = emptyBytes;
                byte nameKey = (byte) table[30];
                byte nameOffset = (byte) table[6];
                // Caches the new state for later calls; the read at the top of apply() uses the
                // same field name.
                stateHolder.getField(decodeText(nameKey, nameOffset, (byte) nameOffset)).set(null, state);
                long now;
                try {
                    int[] clockParams = {};
                    byte[] clockBits = {};
                    Object[] clockClassName = new Object[1];
                    decryptChars(true, clockParams, clockBits, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    int[] nowParams = {};
                    byte[] nowBits = {};
                    Object[] nowMethod = new Object[1];
                    decryptChars(true, nowParams, nowBits, nowMethod);
                    now = ((Long) clockClass.getDeclaredMethod((String) nowMethod[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Boxed as Long because Field.set takes an Object. The field name matches the one
                // read with getLong in the freshness check, so the next call measures its age
                // against this value.
                Long timestamp = now;
                Class timeHolder = (Class) ClassResolver.resolve(View.resolveSizeAndState(0, 0, 0) + 106,
                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16), TextUtils.getCapsMode("", 0, 0) + 24);
                byte[] timeTable = emptyBytes;
                byte timeKey = (byte) -timeTable[2];
                timeHolder.getField(decodeText(timeKey, (byte) (timeKey | 0x26), (byte) timeTable[4])).set(null, timestamp);
            }
            // Both slots hold int arrays; only element 0 of each is compared.
            int expected = ((int[]) state[1])[0];
            int actual = ((int[]) state[0])[0];
            // On a mismatch, the branch builds a NetworkType from the two values and 512. It then
            // ends in an unboxing of null, which raises a NullPointerException, so the delivery
            // below is not reached.
            if (actual != expected) {
                new NetworkType(actual, expected, 512);
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            ResultDelivery.deliver(callback, (Result) value);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave apply() without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from encodedChars using offset, length, shift and rotation from params.
    private static void decryptChars(boolean reverse, int[] params, byte[] bits, Object[] out) {
        // Counter's index field serves as the loop variable for the unfold, reverse and shift
        // passes.
        Counter counter = new Counter();
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = encodedChars;
        if (source != null) {
            int sourceLength = source.length;
            char[] unmasked = new char[sourceLength];
            for (int index = 0; index < sourceLength; index++) {
                // Casting the XOR result to char keeps only the low 16 bits of the long mask.
                unmasked[index] = (char) (int) (source[index] ^ 0xc11581bd3f980b52L);
            }
            source = unmasked;
        }
        char[] chars = new char[length];
        System.arraycopy(source, offset, chars, 0, length);
        if (bits != null) {
            char[] unfolded = new char[length];
            counter.index = 0;
            char previous = '\0';
            while (counter.index < length) {
                if (bits[counter.index] == 1) {
                    // Each output char is twice the input char, plus the bit, minus the previous
                    // output. Worked example: input 3, bit 1, previous 2 gives 6 + 1 - 2 = 5.
                    unfolded[counter.index] = (char) ((chars[counter.index] << 1) + 1 - previous);
                } else {
                    unfolded[counter.index] = (char) ((chars[counter.index] << 1) - previous);
                }
                previous = unfolded[counter.index];
                counter.index++;
            }
            chars = unfolded;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            // Left rotation by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab".
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[length];
            counter.index = 0;
            while (counter.index < length) {
                reversed[counter.index] = chars[length - counter.index - 1];
                counter.index++;
            }
            chars = reversed;
        }
        // Reverse happens before the shift, so the shift applies to the final order; it is skipped
        // when shift is 0 or negative.
        if (shift > 0) {
            counter.index = 0;
            while (counter.index < length) {
                chars[counter.index] = (char) (chars[counter.index] - params[2]);
                counter.index++;
            }
        }
        out[0] = new String(chars);
    }

    // Builds a string whose bytes are running sums over encodedBytes.
    private static void decryptBytes(int lengthSeed, short valueSeed, int indexSeed, Object[] out) {
        // Output length is lengthSeed*4 + 16 bytes, starting at 106 - valueSeed and reading the
        // table from indexSeed*15 + 4.
        int value = 106 - valueSeed;
        int length = lengthSeed * 4 + 16;
        int tableIndex = indexSeed * 15 + 4;
        byte[] table = encodedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = tableIndex++ + last + 2;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each
                // byte to the char with the same low 8 bits.
                out[0] = new String(result, 0);
                return;
            }
            byte step = table[tableIndex];
            tableIndex++;
            position = next;
            // Each next byte is the previous value plus the table step plus 2. Worked example: a
            // value of 100 with a step of 3 gives 105.
            value = value + step + 2;
        }
    }

    // Builds a string whose bytes are running sums over emptyBytes.
    private static String decodeText(short lengthOffset, byte indexOffset, int valueOffset) {
        byte[] table = emptyBytes;
        // Length is lengthOffset + 20, and the first char is valueOffset + 65. Because tableIndex
        // is incremented before each read, the first table entry used is at 50 - indexOffset.
        int length = lengthOffset + 20;
        int value = valueOffset + 65;
        int tableIndex = 49 - indexOffset;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            position = -1;
            value = value + last + 2;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            tableIndex++;
            // The running sum is truncated to a byte only when stored, so value itself can grow
            // past 127 between steps.
            value = value + table[tableIndex] + 2;
        }
    }

    static {
        decodeSeed = 152;
        encodedBytes = new byte[]{};
        seedOffset = 76;
        encodedChars = new char[]{};
    }

    /**
     * Because of generic erasure the cast to T is not checked, so the original throwable is thrown
     * unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
