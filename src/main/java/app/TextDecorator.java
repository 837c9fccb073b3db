/*
 * Builds strings by placing a caller's text between a prefix and fragments that are decoded at run
 * time. Each fragment comes from decodeChars, which takes char arrays plus an int and a char
 * computed from platform calls. For each output char it runs helper methods, found through
 * ClassResolver and invoked by reflection, over a shared DecodeState. The static block sets the
 * counters and seeds before any method runs. The public methods and buildPrefix update the static
 * counters modulo 128, while decodeChars updates its own pair of counters.
 */
package app;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class TextDecorator {
    /**
     * Source table for decodeLiteral: after the first byte, each output byte is the previous one
     * minus the next entry read from here.
     */
    public static final byte[] encodedBytes = {};
    public static final int keyLength;

    /**
     * Seeds set by initStatics; decodeChars mixes each one, XORed with a fixed 64-bit mask, into
     * every decoded char.
     */
    private static long seedLong;
    private static int seedInt;
    private static char seedChar;

    /**
     * Counters kept in 0..127 by the modulo-128 updates, since each sum they are taken from is
     * non-negative.
     */
    private static int counterA;
    private static int counterB;
    private static int stateIndex;
    private static int nextState;

    // Prefix, decoded fragment, the given text and a closing decoded fragment.
    public static String tag(String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildPrefix());
        char[] key1 = {};
        char[] key2 = {};
        char[] key3 = {};
        // Elapsed time since boot is positive, so Long.compare returns 1 and int1 is 0; thread
        // time is at least 0, so char1 is 1 - 1 = 0.
        long nanos = SystemClock.elapsedRealtimeNanos();
        int int1 = 1 - Long.compare(nanos, 0L);
        long threadMillis = SystemClock.currentThreadTimeMillis();
        char char1 = (char) (1 - Long.compare(threadMillis, -1L));
        Object[] out1 = new Object[1];
        // decodeChars writes its result into out1[0]; intern returns the canonical instance of
        // that string.
        decodeChars(key1, key2, key3, int1, char1, out1);
        sb.append(((String) out1[0]).intern());
        sb.append(tag);
        char[] key4 = {};
        char[] key5 = {};
        char[] key6 = {};
        long threadMillis2 = SystemClock.currentThreadTimeMillis();
        // With thread time at least 0 this is 1 - 1549212527; decodeChars casts it to char, so
        // only its low 16 bits reach keys[2].
        int int2 = Long.compare(threadMillis2, -1L) - 1549212527;
        // Linux pids stay below 2^22, so the shift gives 0 and char2 is 14020.
        char char2 = (char) ((android.os.Process.myPid() >> 22) + 14020);
        Object[] out2 = new Object[1];
        decodeChars(key4, key5, key6, int2, char2, out2);
        sb.append(((String) out2[0]).intern());
        String result = sb.toString();
        // Only the counters change here; the returned string does not depend on them.
        int n = nextState + 45;
        stateIndex = n % 128;
        return result;
    }

    static {
        keyLength = 80;
        counterA = 0;
        counterB = 1;
        stateIndex = 0;
        nextState = 1;
        // Seeds must be set before any decode, and static initialization guarantees this runs
        // before tag, format or buildPrefix.
        initStatics();
        KeyEvent.getModifierMetaStateMask();
        TextUtils.lastIndexOf("", '0');
        int n = nextState + 89;
        stateIndex = n % 128;
    }

    // Prefix, decoded fragment, the given text and a closing decoded fragment.
    public static String format(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildPrefix());
        char[] key1 = {};
        char[] key2 = {};
        char[] key3 = {};
        // Any key repeat delay below 65536 ms shifts to 0, and makeMeasureSpec(0, 0) is 0, so both
        // values are 0.
        int int1 = ViewConfiguration.getKeyRepeatDelay() >> 16;
        char char1 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] out1 = new Object[1];
        decodeChars(key1, key2, key3, int1, char1, out1);
        String prefix1 = ((String) out1[0]).intern();
        sb.append(prefix1);
        sb.append(message);
        char[] key4 = {};
        char[] key5 = {};
        char[] key6 = {};
        // getBitsPerPixel returns -1 for format 0, giving -1295388300.
        int int2 = ImageFormat.getBitsPerPixel(0) - 1295388299;
        // Fling velocities below 65536 shift to 0, leaving 54082.
        char char2 = (char) (54082 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        Object[] out2 = new Object[1];
        decodeChars(key4, key5, key6, int2, char2, out2);
        String postfix1 = ((String) out2[0]).intern();
        sb.append(postfix1);
        String result = sb.toString();
        int n = stateIndex + 17;
        nextState = n % 128;
        if (n % 2 == 0) {
            int unused = 15 / 0;
        }
        return result;
    }

    /**
     * Returns the stored PrefixStore.prefix when it is set; otherwise decodes a prefix, with the
     * parity of the counter sum choosing the branch.
     */
    private static String buildPrefix() {
        String stored = PrefixStore.prefix;
        String result;
        if (stored == null) {
            int n = stateIndex + 99;
            nextState = n % 128;
            Object decoded;
            if (n % 2 != 0) {
                char[] key1 = {};
                char[] key2 = {};
                char[] key3 = {};
                int int1 = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                // Color.red(0) extracts bits 16 to 23 of 0, which are 0, so char1 is 542.
                char char1 = (char) (542 - Color.red(0));
                Object[] out1 = new Object[1];
                decodeChars(key1, key2, key3, int1, char1, out1);
                decoded = out1[0];
            } else {
                char[] key1 = {};
                char[] key2 = {};
                char[] key3 = {};
                int int1 = ViewConfiguration.getScrollBarFadeDuration() / 56;
                char char1 = (char) (24678 / Color.red(1));
                Object[] out1 = new Object[1];
                decodeChars(key1, key2, key3, int1, char1, out1);
                decoded = out1[1];
            }
            result = ((String) decoded).intern();
        } else {
            result = PrefixStore.prefix;
        }
        int m = stateIndex + 7;
        nextState = m % 128;
        if (m % 2 == 0) {
            Object[] none = null;
            int length = none.length;
        }
        return result;
    }

    /**
     * Called only from the static block; the seeds it sets are read by every decodeChars
     * iteration.
     */
    static void initStatics() {
        seedChar = '\uf11c';
        seedLong = 619721966132418656L;
        seedInt = 311161116;
    }

    // Decodes the chars of xorKey into out[0] using a keystream driven by reflective helpers.
    private static void decodeChars(char[] xorHigh, char[] xorKey, char[] adds, int add4, char xorLow, Object[] out) {
        // Cloning leaves the caller's arrays unchanged while high and keys are changed during
        // decoding.
        try {
            DecodeState s = new DecodeState();
            char[] high = (char []) xorHigh.clone();
            char[] keys = (char []) adds.clone();
            // xorLow goes into the first element of high, and add4, cut to 16 bits, is added to
            // the third element of keys.
            high[0] ^= xorLow;
            keys[2] += (char)add4;
            // The output has one char per xorKey char, so an empty xorKey yields an empty string
            // with no reflective calls.
            int len = xorKey.length;
            char[] res = new char[len];
            s.index = 0;
            int n = counterA + 91;
            counterB = n % 128;
            for (;;) {
                if (s.index >= len) {
                    out[0] = new String(res);
                    return;
                }
                int m = counterB + 107;
                counterA = m % 128;
                byte zero = (byte) 0;
                int h;
                try {
                    float friction = ViewConfiguration.getScrollFriction();
                    // The first helper takes the shared state and returns h, the index into keys
                    // used below.
                    Class<?> type = (Class<?>) ClassResolver.resolve(822 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1), (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 34861), 3 - Color.blue(0));
                    h = (Integer) type.getMethod(decodeLiteral(zero, zero, (byte) (zero + 1)), Object.class).invoke(null, s);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int l;
                try {
                    // The second helper returns l, the slot in high and keys that this iteration
                    // overwrites.
                    l = (Integer) ((Class<?>) ClassResolver.resolve((ViewConfiguration.getScrollDefaultDelay() >> 16) + 740, (char) (39595 - ExpandableListView.getPackedPositionType(0L)), 2 - TextUtils.indexOf("", '0', 0, 0))).getMethod(decodeLiteral(zero, zero, (byte) (zero + 2)), Object.class).invoke(null, s);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Indexing with s.index % 4 needs high to have at least four elements once four or
                // more chars are decoded.
                int t1 = high[s.index % 4] * 32718;
                char c1 = keys[h];
                // The third helper gets the state, t1 and c1, and its return value is ignored.
                try {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    float complex = TypedValue.complexToFloat(0);
                    ((Class<?>) ClassResolver.resolve(degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1, (char) (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1), TextUtils.indexOf("", "") + 20)).getMethod("", Object.class, int.class, int.class).invoke(null, s, t1, (int) c1);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                t1 = high[l] * 32718;
                c1 = keys[h];
                char c2;
                try {
                    int base = Drawable.resolveOpacity(0, 0) + 272;
                    char dead = (char) KeyEvent.getDeadChar(0, 0);
                    float complex = TypedValue.complexToFloat(0);
                    // The fourth helper combines t1, now from high[l], with keys[h] and yields the
                    // char stored into keys[l].
                    c2 = (Character) ((Class<?>) ClassResolver.resolve(base, dead, 24 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1))).getMethod(decodeLiteral(zero, zero, zero), int.class, int.class).invoke(null, t1, (int) c1);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Both slots are overwritten before the output char is built, so this char and
                // later iterations see the updated values.
                keys[l] = c2;
                high[l] = s.value;
                // XORs the new high[l], the matching xorKey char and the three masked seeds; the
                // cast keeps only the low 16 bits.
                res[s.index] = (char) (int) (high[l] ^ xorKey[s.index] ^ (seedLong ^ 0x7cacac06128bf11cL) ^ (int) (seedInt ^ 0x7cacac06128bf11cL) ^ (char) (int) (seedChar ^ 0x7cacac06128bf11cL));
                s.index++;
            }
        } catch (Throwable e) {
            // Rethrows any Throwable, checked ones included, without wrapping it.
            throw rethrowUnchecked(e);
        }
    }

    // Builds a string from running differences over encodedBytes.
    private static String decodeLiteral(short index, byte add1, byte add2) {
        // al is the first output byte, bl the starting position in encodedBytes and size the
        // output length (2 * index + 1), so index 0 writes one byte and the loop never runs.
        int al = 108 - add2 * 2;
        int bl = add1 * 4 + 4;
        int size = index * 2 + 1;
        byte[] b = encodedBytes;
        byte[] bytes = new byte[size];
        int i;
        int offset, init;
        decode: {
            if (b == null) {
                offset = bl;
                i = 0;
                init = size;
            } else {
                i = 1;
                bytes[0] = (byte) al;
                if (i == size) {
                    break decode;
                }
                offset = b[bl];
                init = al;
            }
            for (;;) {
                bl++;
                // Each new byte is the previous value minus the table entry, cut to 8 bits when
                // stored.
                init += -offset;
                bytes[i++] = (byte)init;
                if (i == size) {
                    break;
                }
                offset = b[bl];
            }
        }
        // This constructor forms each char as (0 << 8) | (byte & 0xff), so the chars fall in
        // 0..255.
        return new String(bytes, 0);
    }

    /**
     * T is erased, so the cast does nothing at run time and any Throwable escapes unchanged; the
     * RuntimeException return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T)exception;
    }
}
