/*
 * Gates each received session signal behind a check whose result is cached in static fields
 * reached through reflection. On each signal the stored check time is read, and if none is stored
 * or it is too old, the check is run again with the length of the signal type, and the result and
 * the current time are saved. Otherwise the saved result is reused. The signal is passed to
 * SignalDispatcher only when the two integers in the result match, and otherwise a
 * RuntimeException is thrown. The two private decoders build the field, method and class names
 * these lookups use.
 */
package o;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.ArrayList;

public final class SessionSignalListener implements Session.SignalListener
{
    private Session session;
    private SignalDispatcher dispatcher;

     public SessionSignalListener(Session session, SignalDispatcher dispatcher) {
        this.session = session;
        this.dispatcher = dispatcher;
    }

    public static final int MAGIC = 246;
    public static final byte[] EMPTY_BYTES = {};
    /**
     * Builds a string of 33 - amount chars from a running value that starts at 73 - size * 8: each
     * char takes the current value, then the value drops by the table byte at the next offset (the
     * first is skip + 5) and rises by 2. The String(byte[], int) constructor with high byte 0
     * turns each byte into one char.
     */
    private static String decodeString(int size, short amount, short skip) {
        int offset = (skip + 4);
        int i = 0;
        int size1 = (33 - amount);
        int offset1 = (73 - (size * 8));
        byte[] result = new byte[size1];
        if (EMPTY_BYTES == null) {
            i = 0;
            offset1 = ((offset1 + (-size1)) + 2);
        }
        while (true) {
            int i2 = i + 1;
            offset++;
            result[i] = (byte) offset1;
            if (i2 == size1) {
                return new String(result, 0);
            }
            offset1 = ((offset1 + (-EMPTY_BYTES[offset])) + 2);
            i = i2;
        }
    }

    /**
     * Writes input, decoded char by char, to output[0]. l1 and l2 are cloned so the caller's
     * arrays stay unchanged. One copy's first char is XORed with mask and the other's third char
     * is raised by shift. Each step then mixes the two four-char states with multiplier 32718
     * modulo 65535 and XORs the new state char with the input char and three values derived from
     * the static seeds.
     */
    private static void decodeName(int shift, char[] input, char mask, char[] l1, char[] l2, Object[] output) {
        DecodeState state = new DecodeState();
        char[] l12 = (char[]) l1.clone();
        char[] l22 = (char[]) l2.clone();
        l12[0] = (char) (mask ^ l12[0]);
        l22[2] += (char) shift;
        int length = input.length;
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            int next = (state.index + 2) % 4;
            int last = (state.index + 3) % 4;
            state.value = (char) ((l12[state.index % 4] * 32718 + l22[next]) % 65535);
            l22[last] = (char) ((l12[last] * 32718 + l22[next]) / 65535);
            l12[last] = (char) state.value;
            int position = state.index;
            char current = input[state.index];
            decoded[position] = (char) (int) (l12[last] ^ current ^ (seedLong ^ 0x7cacac06128bf11cL)
                    ^ (int) (seedInt ^ 0x7cacac06128bf11cL)
                    ^ (char) (int) (seedChar ^ 0x7cacac06128bf11cL));
            state.index++;
        }
        output[0] = new String(decoded);
    }

    /**
     * Seeds mixed into every char decodeName produces; each is XORed with the same 64-bit constant
     * before use, so changing one changes every decoded name.
     */
    private static char seedChar = 61724;
    private static long seedLong = 3897189992290984046L;
    private static int seedInt = 311161116;

    /**
     * Throws the given Throwable through a generic cast that is erased at runtime, so checked
     * exceptions leave onSignalReceived, which declares none, without being wrapped. The return
     * type only lets the caller write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    @Override
    public final void onSignalReceived(Session session, String type, String data, Connection connection) {
        try {
            Object[] checkResult;
            // The stored check result is reused while it is fresh, otherwise it is computed again and stored.
            check: {
                refresh: {
                    try {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class holder = (Class) ClassResolver.load((globalActionKeyTimeout < 0L ? -1
                                : globalActionKeyTimeout == 0L ? 0 : 1) + 105,
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                View.resolveSizeAndState(0, 0, 0) + 24);
                        byte key = (byte) EMPTY_BYTES[17];
                        long checkedAt = holder.getField(decodeString(key, (byte) (key | 0xd), (byte) EMPTY_BYTES[10])).getLong(null);
                        // A stored time of -1 means no check has been saved yet, so control goes
                        // straight to the refresh code.
                        if (checkedAt == -1L) {
                            break refresh;
                        }
                        // A saved result is reused for 1954 units of the time source invoked
                        // below: one saved at 10000 is still used when the current value is 11954
                        // and is rerun at 11955.
                        long validUntil = checkedAt + 1954L;
                        int shift = -1 - ExpandableListView.getPackedPositionChild(0L);
                        char[] className = {};
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        char mask = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                        char[] classKey1 = {};
                        char[] classKey2 = {};
                        Object[] decodedClass = new Object[1];
                        decodeName(shift, className, mask, classKey1, classKey2, decodedClass);
                        // The class and the no-argument static method that give the current time
                        // are found by names from decodeName, and the method's Long result is
                        // compared with validUntil.
                        Class<?> timeClass = Class.forName((String) decodedClass[0]);
                        int methodShift = Color.blue(0) + 571089295;
                        char[] methodName = {};
                        char methodMask = (char) (62776 - TextUtils.lastIndexOf("", '0', 0, 0));
                        char[] methodKey1 = {};
                        char[] methodKey2 = {};
                        Object[] decodedMethod = new Object[1];
                        decodeName(methodShift, methodName, methodMask, methodKey1, methodKey2, decodedMethod);
                        if (validUntil < ((Long) timeClass.getDeclaredMethod((String) decodedMethod[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class holder = (Class) ClassResolver.load(TextUtils.lastIndexOf("", '0', 0) + 107,
                            (char) (TextUtils.indexOf("", '0') + 1), Color.blue(0) + 24);
                    byte[] bytes = EMPTY_BYTES;
                    byte first = (byte) -bytes[10];
                    byte second = (byte) bytes[17];
                    checkResult = (Object[]) holder.getField(decodeString(first, second, (byte) (second | 0x12))).get(null);
                    break check;
                }
                // The check receives the length of the signal type, or 0 when the type is null.
                int length = type != null ? type.length() : 0;
                try {
                    Object[] args = {length};
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    checkResult = (Object[]) ((Class) ClassResolver.load((uptimeMillis < 0L ? -1
                            : uptimeMillis == 0L ? 0 : 1) + 105,
                            (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            24 - KeyEvent.keyCodeFromString("")))
                            .getMethod(decodeString((byte) -EMPTY_BYTES[10], (byte) EMPTY_BYTES[29], (byte) EMPTY_BYTES[69]), int.class)
                            .invoke(null, args);
                } catch (Throwable th) {
                    // Method.invoke wraps an exception thrown by the invoked method in an
                    // InvocationTargetException, so the cause is rethrown to surface the original
                    // error; other failures are rethrown as they are.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int holderIndex = 106 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                Class holder = (Class) ClassResolver.load(holderIndex,
                        (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                        (ViewConfiguration.getScrollBarSize() >> 8) + 24);
                byte[] bytes = EMPTY_BYTES;
                byte first = (byte) -bytes[10];
                byte second = (byte) bytes[17];
                // The new result is stored before the time. If reading or storing the time then
                // fails, the old -1 or expired time remains, so the next signal reruns the check.
                holder.getField(decodeString(first, second, (byte) (second | 0x12))).set(null, checkResult);
                long now;
                try {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
                    char[] className = {};
                    char mask = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                    char[] classKey1 = {};
                    char[] classKey2 = {};
                    Object[] decodedClass = new Object[1];
                    decodeName(shift, className, mask, classKey1, classKey2, decodedClass);
                    Class<?> timeClass = Class.forName((String) decodedClass[0]);
                    int methodShift = 571089295 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    char[] methodName = {};
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    char methodMask = (char) (62777 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                    char[] methodKey1 = {};
                    char[] methodKey2 = {};
                    Object[] decodedMethod = new Object[1];
                    decodeName(methodShift, methodName, methodMask, methodKey1, methodKey2, decodedMethod);
                    now = ((Long) timeClass.getDeclaredMethod((String) decodedMethod[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkedAt = now;
                int timeHolderIndex = Color.green(0) + 106;
                long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                Class timeHolder = (Class) ClassResolver.load(timeHolderIndex,
                        (char) ((currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1) - 1),
                        TextUtils.getOffsetAfter("", 0) + 24);
                byte[] timeBytes = EMPTY_BYTES;
                byte key = (byte) timeBytes[17];
                // Saving the current time starts a new validity window for the result just stored.
                timeHolder.getField(decodeString(key, (byte) (key | 0xd), (byte) timeBytes[10])).set(null, checkedAt);
            }
            // The result holds an int[] in slots 0 and 1, whose first elements must match, and a
            // String in slot 2. On a mismatch, a RuntimeException with the slot 0 value as its
            // message is thrown and the signal goes no further.
            int expected = ((int[]) checkResult[1])[0];
            int actual = ((int[]) checkResult[0])[0];
            if (actual != expected) {
                new ArrayList<>().add((String) checkResult[2]);
                throw new RuntimeException(String.valueOf(actual));
            }
            // Only a matching result reaches here. The listener's own session and dispatcher are
            // passed along with the session and type of the signal.
            SignalDispatcher.read(this.session, this.dispatcher, session, type);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
