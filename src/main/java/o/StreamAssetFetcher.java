/*
 * Glide asset fetcher that opens assets as InputStreams and runs a check before closing each one.
 * The check result and a timestamp are cached in static fields of a class found through
 * ClassResolver. If the timestamp is -1 or more than 1948 behind a value from a reflectively
 * called static method, close builds a checker, computes a new check value and stores both. The
 * stream is closed only when the cached expected and actual values match; anything thrown leaves
 * through sneakyThrow.
 */
package o;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.data.AssetPathFetcher;

public final class StreamAssetFetcher extends AssetPathFetcher {
    public static final byte[] STRING_DATA = {};
    public static final int STRING_DATA_MARKER;
    /**
     * Four keys that decrypt mixes into each round.
     */
    private static char key1;
    private static char key3;
    private static char key0;
    private static char key2;

    static {
        STRING_DATA_MARKER = 163;
        key1 = '\u2f67';
        key3 = '\uc136';
        key0 = '\u7aa4';
        key2 = '\ue45c';
    }

    public StreamAssetFetcher(final AssetManager assetManager, final String assetPath) {
        super(assetManager, assetPath);
    }
    
    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }
    
    @Override
    protected final Object loadResource(final AssetManager assetManager, final String assetPath) throws IOException {
        return assetManager.open(assetPath);
    }
    
    @Override
    protected final void close(final Object data) throws IOException {
        try {
            InputStream stream = (InputStream) data;
            Object[] checkResult;
            resolved: {
                byte nameSeed;
                byte nameOffset;
                byte nameLength;
                // Recomputes the check values when none are stored or the stored ones are out of date.
                refresh: {
                    try {
                        // For platform timeouts under 65536 ms a right shift by 16 gives 0, and
                        // Color.green(0) is 0, so these arguments are fixed.
                        Class holderClass = (Class) ClassResolver.resolve(68
                                - (ViewConfiguration.getScrollDefaultDelay() >> 16), (char) Color.green(0),
                                3 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                        // Derives the timestamp field's name: 27 & 0x76 is 18 and 18 | 8 is 26, so
                        // decodeString yields 5 characters. The same bytes are used again to write
                        // the new stamp.
                        nameSeed = (byte) 27;
                        nameOffset = (byte) (nameSeed & 0x76);
                        nameLength = (byte) (nameOffset | 8);
                        long lastStamp = holderClass.getField(decodeString(nameSeed, nameOffset, nameLength)).getLong(null);
                        if (lastStamp == -1L) {
                            break refresh;
                        }
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        // Adds the sign of the global action key timeout, 1 when positive, to 21
                        // to get the decrypted class name's length.
                        int classNameLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 21;
                        char[] encodedClassName = {};
                        Object[] className = new Object[1];
                        decrypt(classNameLength, encodedClassName, className);
                        Class<?> sourceClass = Class.forName((String) className[0]);
                        int methodNameLength = KeyEvent.getDeadChar(0, 0) + 15;
                        char[] encodedMethodName = {};
                        Object[] methodName = new Object[1];
                        decrypt(methodNameLength, encodedMethodName, methodName);
                        // A stamp more than 1948 behind the current value counts as stale;
                        // otherwise the cached result is reused.
                        if (lastStamp + 1948L < ((Long) sourceClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Cache hit: reads the stored result array from the holder class, naming the
                    // field from table entries 9, 10 and 24.
                    int holderIndex = (ViewConfiguration.getTapTimeout() >> 16) + 68;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class holderClass = (Class) ClassResolver.resolve(holderIndex,
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            2 - MotionEvent.axisFromString(""));
                    byte[] table = STRING_DATA;
                    checkResult = (Object[]) holderClass.getField(decodeString(table[9], table[10], table[24])).get(null);
                    break resolved;
                }
                Object checker;
                try {
                    // Builds the checker with its no-argument constructor. The catch rethrows the
                    // cause, so an exception from the constructor itself escapes instead of the
                    // reflection wrapper.
                    checker = ((Class) ClassResolver.resolve(147 - TextUtils.indexOf("", '0', 0),
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            TextUtils.indexOf("", '0') + 20)).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int checkValue;
                try {
                    Object[] arguments = {checker};
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    // The sign term adds 1 for a positive elapsedRealtimeNanos.
                    Class checkClass = (Class) ClassResolver.resolve((elapsedRealtimeNanos < 0L ? -1
                            : elapsedRealtimeNanos == 0L ? 0 : 1) + 67, (char) View.resolveSize(0, 0),
                            3 - TextUtils.getCapsMode("", 0, 0));
                    byte nameByte = STRING_DATA[17];
                    // Calls a static method with the checker as its only argument; the Integer it
                    // returns is the actual check value.
                    checkValue = (Integer) checkClass.getMethod(decodeString(nameByte, (byte) (nameByte | 0x16), STRING_DATA[17]),
                            (Class) ClassResolver.resolve(71 - (ViewConfiguration.getLongPressTimeout() >> 16),
                            (char) ((ViewConfiguration.getTapTimeout() >> 16) + 1383), 35 - Color.blue(0)))
                            .invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A fresh result pairs an expected 0 at index 0 with the computed value at index
                // 1, so a fresh check passes only when the method returned 0.
                checkResult = new Object[]{new int[1], new int[1]};
                ((int[]) checkResult[0])[0] = 0;
                ((int[]) checkResult[1])[0] = checkValue;
                Class holderClass = (Class) ClassResolver.resolve(TextUtils.indexOf("", "", 0, 0) + 68,
                        (char) (ExpandableListView.getPackedPositionChild(0L) + 1), View.MeasureSpec.getMode(0) + 3);
                byte[] table = STRING_DATA;
                // Stores the result before the stamp, so a failure while reading the stamp leaves
                // the new result beside the old stamp.
                holderClass.getField(decodeString(table[9], table[10], table[24])).set(null, checkResult);
                long currentStamp;
                try {
                    int classNameLength = 21 - MotionEvent.axisFromString("");
                    char[] encodedClassName = {};
                    Object[] className = new Object[1];
                    decrypt(classNameLength, encodedClassName, className);
                    Class<?> sourceClass = Class.forName((String) className[0]);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int methodNameLength = 16 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                    char[] encodedMethodName = {};
                    Object[] methodName = new Object[1];
                    decrypt(methodNameLength, encodedMethodName, methodName);
                    // The current stamp comes from a static method found through another decrypted
                    // class and method name.
                    currentStamp = ((Long) sourceClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long stamp = currentStamp;
                // Color.rgb(0, 0, 0) is 0xFF000000, so this index is -16777148 + 16777216 = 68.
                int stampHolderIndex = -16777148 - Color.rgb(0, 0, 0);
                long uptimeMillis = SystemClock.uptimeMillis();
                ((Class) ClassResolver.resolve(stampHolderIndex,
                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        3 - (ViewConfiguration.getEdgeSlop() >> 16))).getField(decodeString(nameSeed, nameOffset, nameLength)).set(null, stamp);
            }
            // Either path ends here with index 1 holding the computed value and index 0 the
            // expected one.
            int actual = ((int[]) checkResult[1])[0];
            int expected = ((int[]) checkResult[0])[0];
            // On a mismatch this block never completes normally.
            if (expected != actual) {
                new NetworkType(expected, actual, 4096);
                // With the expected 0 of a fresh check, lastIndex is -1 and the store into values
                // throws ArrayIndexOutOfBoundsException before the toast.
                int[] values = new int[expected];
                int lastIndex = expected - 1;
                values[lastIndex] = 1;
                Toast.makeText(null, values[expected * lastIndex % 2 - 1], 1).show();
            }
            // The stream is closed only after the check passes.
            stream.close();
        } catch (Throwable thrown) {
            // Rethrows the same throwable, including IOException from close and causes unwrapped
            // above, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes encoded two chars at a time through 16 rounds mixing the other char, a running sum
     * and the four keys. The first length chars go into result[0] as a String. The array length
     * must be even and at least length.
     */
    private static void decrypt(int length, char[] encoded, Object[] result) {
        DecodeState cursor = new DecodeState();
        char[] decoded = new char[encoded.length];
        cursor.position = 0;
        char[] block = new char[2];
        while (cursor.position < encoded.length) {
            block[0] = encoded[cursor.position];
            block[1] = encoded[cursor.position + 1];
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                // The keys are XORed with a long constant and cast to char, so only 16 bits take
                // part; the compound subtraction narrows back to char, so each half wraps modulo
                // 65536.
                block[1] -= block[0] + sum ^ (block[0] << 4) + (char) (int) (key2 ^ 0xef7c480dbde031b6L)
                        ^ (block[0] >>> 5) + (char) (int) (key3 ^ 0xef7c480dbde031b6L);
                block[0] -= block[1] + sum ^ (block[1] << 4) + (char) (int) (key0 ^ 0xef7c480dbde031b6L)
                        ^ (block[1] >>> 5) + (char) (int) (key1 ^ 0xef7c480dbde031b6L);
                // The sum starts at 58224 and drops by 40503 each round.
                sum -= 40503;
            }
            decoded[cursor.position] = block[0];
            decoded[cursor.position + 1] = block[1];
            cursor.position += 2;
        }
        result[0] = new String(decoded, 0, length);
    }

    /**
     * Builds length = 31 - lengthSeed bytes from STRING_DATA. The first byte is valueSeed * 2 +
     * 65, and each later byte is the previous one minus the next table entry plus 2, starting at
     * index offsetSeed + 5. For lengthSeed 26 that is 5 bytes reading entries offsetSeed + 5
     * through offsetSeed + 8.
     */
    private static String decodeString(byte valueSeed, short offsetSeed, int lengthSeed) {
        int length = 31 - lengthSeed;
        int index = offsetSeed + 4;
        int value = valueSeed * 2 + 65;
        byte[] table = STRING_DATA;
        byte[] out = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = last + -index + 2;
            position = -1;
        }
        while (true) {
            position++;
            out[position] = (byte) value;
            index++;
            if (position == last) {
                // The hibyte constructor maps each byte b to the char b & 0xFF, with no charset
                // decoding.
                return new String(out, 0);
            }
            value = value + -table[index] + 2;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
