package o;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.Map;

final class NoOpNdkCrashHandler implements MutableSpan {
    public static final byte[] keyBytes = {};
    public static final int keyOffset = 35;
    private static char charKey = 61724;
    private static long longKey = -5797297044925449022L;
    private static int intKey = 311161116;

    @Override // o.MutableSpan
    public final NdkCrashLog getNdkCrashLog() {
        return AndroidXFragmentLifecycleCallbacks.INSTANCE;
    }

    // Decodes the given characters with the seeded key stream and stores the text in result[0].
    private static void decodeChars(int size, char[] input, char xorKey, char[] seed1, char[] seed2, Object[] result) {
        CipherState os = new CipherState();
        char[] tp = (char[]) seed1.clone();
        char[] en = (char[]) seed2.clone();
        tp[0] = (char) ((xorKey ^ tp[0]));
        en[2] = (char) (((short) (en[2] + ((short) (0 ^ size)))));
        char[] out = new char[input.length];
        os.index = 0;
        while (os.index < out.length) {
            int p = (os.index + 2) % 4;
            int s = (os.index + 3) % 4;
            os.value = (char) ((((tp[os.index % 4] * 32718) + en[p]) % 65535));
            en[s] = (char) (((tp[s] * 32718) + en[p]) / 65535);
            tp[s] = (char) (os.value & 0xFFFF);
            out[os.index] = (char) (input[os.index] ^ tp[s] ^ ((longKey ^ 0x7cacac06128bf11cL)) ^ (intKey ^ 0x7cacac06128bf11cL) ^ (charKey ^ 0x7cacac06128bf11cL));
            os.index++;
        }
        result[0] = new String(out);
    }

    // Builds a string from running sums over keyBytes, starting at the given index.
    private static String decodeString(short length, byte offset, short index) {
        int key = 50 - index;
        int off = 82 - offset;
        byte[] keyArray = keyBytes;
        byte[] resultBytes = new byte[20 + length];
        int key2 = 0;
        int key3 = 0;
        if (keyArray != null) {
            resultBytes[key2] = (byte) off;
            key2++;
            if (key2 == resultBytes.length) {
                return new String(resultBytes, 0);
            }
            key3 = keyArray[key];
        } else {
            key3 = off;
            off = resultBytes.length;
        }
        while (true) {
            key++;
            resultBytes[key2] = (byte) (off + key3 + 2);
            off += key3 + 2;
            key2++;
            if (key2 == resultBytes.length) {
                return new String(resultBytes, 0);
            }
            key3 = keyArray[key];
        }
    }

    @Override // o.MutableSpan
    public final Span addAttributes(Map attributes) {
        return this;
    }

    @Override
    public final Span addMetric(String key, Number value) {
        try {
            Object[] checkValues;
            // The stored values are reused unless the stored marker is unset or outdated.
            resolved: {
                stale: {
                    try {
                        Class holder = (Class) ClassLookup.find((ViewConfiguration.getKeyRepeatDelay() >> 16) + 106,
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                TextUtils.getCapsMode("", 0, 0) + 24);
                        byte length = (byte) (keyOffset >>> 2);
                        byte offset = (byte) keyBytes[6];
                        long marker = holder.getField(decodeString(length, offset, (byte) (offset | 0x2e))).getLong(null);
                        if (marker == -1L) {
                            break stale;
                        }
                        long limit = marker + 2045L;
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        int classSize = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                        char[] classChars = {};
                        char classKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        char[] classSeed1 = {};
                        char[] classSeed2 = {};
                        Object[] className = new Object[1];
                        decodeChars(classSize, classChars, classKey, classSeed1, classSeed2, className);
                        Class<?> decodedClass = Class.forName((String) className[0]);
                        int methodSize = (ViewConfiguration.getScrollBarSize() >> 8) - 1835196881;
                        char[] methodChars = {};
                        char methodKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 49824);
                        char[] methodSeed1 = {};
                        char[] methodSeed2 = {};
                        Object[] methodName = new Object[1];
                        decodeChars(methodSize, methodChars, methodKey, methodSeed1, methodSeed2, methodName);
                        if (limit < ((Long) decodedClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                            break stale;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    int lookupSize = MotionEvent.axisFromString("") + 107;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Class holder = (Class) ClassLookup.find(lookupSize,
                            (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                            View.MeasureSpec.getSize(0) + 24);
                    byte[] bytes = keyBytes;
                    checkValues = (Object[]) holder.getField(decodeString((byte) bytes[30], (byte) bytes[4], (byte) bytes[6])).get(null);
                    break resolved;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int contextSize = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1;
                char[] contextChars = {};
                char contextKey = (char) (2124 - TextUtils.indexOf("", ""));
                char[] contextSeed1 = {};
                char[] contextSeed2 = {};
                Object[] contextClassName = new Object[1];
                decodeChars(contextSize, contextChars, contextKey, contextSeed1, contextSeed2, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                int getterSize = ViewConfiguration.getWindowTouchSlop() >> 8;
                char[] getterChars = {};
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char getterKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 38249);
                char[] getterSeed1 = {};
                char[] getterSeed2 = {};
                Object[] getterName = new Object[1];
                decodeChars(getterSize, getterChars, getterKey, getterSeed1, getterSeed2, getterName);
                Context context = (Context) contextClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    return this;
                }
                int keyLength = key != null ? key.length() : 0;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = keyLength;
                    arguments[0] = context;
                    checkValues = (Object[]) ((Class) ClassLookup.find(106 - KeyEvent.getDeadChar(0, 0),
                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 24))
                            .getMethod(decodeString((byte) keyBytes[6], (byte) -keyBytes[59], (byte) -keyBytes[51]), Context.class, int.class)
                            .invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class storeClass = (Class) ClassLookup.find(TextUtils.getTrimmedLength("") + 106,
                        (char) (-1 - android.os.Process.getGidForName("")), 23 - TextUtils.indexOf("", '0', 0));
                byte[] bytes = keyBytes;
                storeClass.getField(decodeString((byte) bytes[30], (byte) bytes[4], (byte) bytes[6])).set(null, checkValues);
                long currentValue;
                try {
                    int classSize = KeyEvent.normalizeMetaState(0);
                    char[] classChars = {};
                    char classKey = (char) TextUtils.getOffsetAfter("", 0);
                    char[] classSeed1 = {};
                    char[] classSeed2 = {};
                    Object[] className = new Object[1];
                    decodeChars(classSize, classChars, classKey, classSeed1, classSeed2, className);
                    Class<?> decodedClass = Class.forName((String) className[0]);
                    int methodSize = ExpandableListView.getPackedPositionChild(0L) - 1835196880;
                    char[] methodChars = {};
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char methodKey = (char) (49824 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    char[] methodSeed1 = {};
                    char[] methodSeed2 = {};
                    Object[] methodName = new Object[1];
                    decodeChars(methodSize, methodChars, methodKey, methodSeed1, methodSeed2, methodName);
                    currentValue = ((Long) decodedClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long marker = currentValue;
                Class markerClass = (Class) ClassLookup.find(TextUtils.getOffsetAfter("", 0) + 106,
                        (char) View.resolveSize(0, 0), 24 - (ViewConfiguration.getTapTimeout() >> 16));
                byte length = (byte) (keyOffset >>> 2);
                byte offset = (byte) keyBytes[6];
                markerClass.getField(decodeString(length, offset, (byte) (offset | 0x2e))).set(null, marker);
            }
            int expected = ((int[]) checkValues[1])[0];
            int actual = ((int[]) checkValues[0])[0];
            if (actual != expected) {
                new NetworkType(actual, expected, 512);
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return this;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // o.MutableSpan
    public final Span addTag(String key, String value) {
        return this;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final String toString() {
        return "NoopSpan";
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
