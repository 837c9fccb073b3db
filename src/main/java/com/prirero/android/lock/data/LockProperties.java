/*
 * Holds lock settings that Jackson builds through the @JsonCreator constructor from a string-keyed
 * map, and exposes them through getters. The constructor casts each map value to its expected
 * type, and any failure reports the error and turns the lock off. The subtitle getter also runs a
 * reflective check on two counter arrays kept in static fields of a resolved class. It refreshes
 * the counters when a stored stamp is -1 or too old, and throws instead of returning when they
 * disagree. The private helpers rebuild the class, method and field names for that check from the
 * static tables set up in the static block.
 */
package com.prirero.android.lock.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o.ClassResolver;
import o.DecodeState;
import o.ErrorReporter;

public class LockProperties {

    /**
     * Each key is both the JSON property name on its field and the map key the constructor reads;
     * NAME maps to the enabled flag.
     */
    private static final String NAME = "enabled";
    private static final String SUBTITLE = "subtitle";
    private static final String TITLE = "title";
    private static final String LOCK_TYPE = "lock_type";
    private static final String MIN_LENGTH = "min_length";
    private static final String MAX_FAILED_ATTEMPTS = "max_failed_attempts";
    private static final String EXPIRATION_TIME = "expiration_time";
    private static final String FINGERPRINT_ALLOWED = "fingerprint";

    @JsonProperty(NAME)
    private boolean lockEnabled;

    @JsonProperty(LOCK_TYPE)
    private String lockType;

    @JsonProperty(TITLE)
    private String lockTitle;

    @JsonProperty(SUBTITLE)
    private String lockSubtitle;

    @JsonProperty(MIN_LENGTH)
    private int minLength;

    @JsonProperty(MAX_FAILED_ATTEMPTS)
    private int maxFailedAttempts;

    @JsonProperty(EXPIRATION_TIME)
    private int expirationTime;

    @JsonProperty(FINGERPRINT_ALLOWED)
    private boolean isFingerprintAllowed;

    @JsonCreator
    public LockProperties(Map<String, Object> properties) {
        // A null map leaves every field at its default: lock off, strings null, numbers zero,
        // fingerprint false.
        if (properties != null) {
            try {
                // Unboxing a missing Boolean or Integer throws NullPointerException, and a value
                // of another type throws ClassCastException. Assignment stops at the first
                // failure, so the fields read before it keep their values.
                lockEnabled = (Boolean) properties.get(NAME);
                lockType = (String) properties.get(LOCK_TYPE);
                lockTitle = (String) properties.get(TITLE);
                lockSubtitle = (String) properties.get(SUBTITLE);
                minLength = (Integer) properties.get(MIN_LENGTH);
                maxFailedAttempts = (Integer) properties.get(MAX_FAILED_ATTEMPTS);
                expirationTime = (Integer) properties.get(EXPIRATION_TIME);
                isFingerprintAllowed = (Boolean) properties.get(FINGERPRINT_ALLOWED);
            } catch (Exception exception) {
                ErrorReporter.report(exception);
                // Any read failure leaves the lock disabled; e.g. enabled true with min_length
                // missing gives lockEnabled false, while type, title and subtitle stay as read.
                lockEnabled = false;
            }
        }
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public String getLockType() {
        return lockType;
    }

    public String getLockTitle() {
        return lockTitle;
    }

    /**
     * Every normal return hands back lockSubtitle; the work before it only decides whether the
     * call throws instead. The outer catch passes every throwable on through rethrow, so callers
     * can receive checked exceptions that are not declared.
     */
    public String getLockSubtitle() {
        // Reflective check on two counters kept in a resolved class; when they differ it ends in a deliberate crash
        try {
            Object[] counters;
            // Breaking out of counterCheck means the cached counters were taken; running off its
            // end means they were rebuilt and stored first.
            counterCheck:
            {
                // Breaking out of cacheStale skips the cached read and runs the rebuild path that
                // follows the block.
                cacheStale:
                {
                    try {
                        Class holderClass = (Class) ClassResolver.resolve(130 - Color.red(0),
                                (char) (KeyEvent.normalizeMetaState(0) + 10748),
                                18 - (ViewConfiguration.getEdgeSlop() >> 16));
                        // keyB & 7 = 57 & 7 = 1, so the stamp field name is built from arguments
                        // of 1, unlike the counters field, which uses 0.
                        byte stampKey = (byte) (keyB & 7);
                        long stamp = holderClass.getField(decodeFromBytesA(stampKey, stampKey, stampKey)).getLong(null);
                        // A stored stamp of -1 always forces the rebuild path.
                        if (stamp == -1L) {
                            break cacheStale;
                        }
                        int sourceClassLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 22;
                        char[] encodedSourceClass = {};
                        Object[] decodedSourceClass = new Object[1];
                        decodeToString(sourceClassLength, encodedSourceClass, decodedSourceClass);
                        Class<?> sourceClass = Class.forName((String) decodedSourceClass[0]);
                        int sourceMethodLength = 14 - ImageFormat.getBitsPerPixel(0);
                        char[] encodedSourceMethod = {};
                        Object[] decodedSourceMethod = new Object[1];
                        decodeToString(sourceMethodLength, encodedSourceMethod, decodedSourceMethod);
                        // Cached counters are reused only while the current value is at most 1909
                        // above the stamp; e.g. stamp 1000 and current 3000 gives 2909 < 3000, so
                        // the counters are rebuilt.
                        if (stamp + 1909L < ((Long) sourceClass.getDeclaredMethod((String) decodedSourceMethod[0])
                                .invoke(null)).longValue()) {
                            break cacheStale;
                        }
                    } catch (Exception e) {
                        // Any reflection failure here becomes a bare RuntimeException without its
                        // cause, which the outer catch rethrows.
                        throw new RuntimeException();
                    }
                    Class holderClass = (Class) ClassResolver.resolve(ExpandableListView.getPackedPositionGroup(0L) + 130,
                            (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 10748),
                            18 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                    byte countersKey = (byte) 0;
                    // decodeFromBytesA(0, 0, 0) builds a five-byte name starting at table offset
                    // 7; the stamp's key of 1 gives four bytes from offset 4.
                    counters = (Object[]) holderClass.getField(decodeFromBytesA(countersKey, countersKey, countersKey))
                            .get(null);
                    break counterCheck;
                }
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                int contextClassLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 26;
                char[] encodedContextClass = {};
                Object[] decodedContextClass = new Object[1];
                decodeToString(contextClassLength, encodedContextClass, decodedContextClass);
                Class<?> contextSource = Class.forName((String) decodedContextClass[0]);
                int contextMethodLength = 17 - (byte) KeyEvent.getModifierMetaStateMask();
                char[] encodedContextMethod = {};
                Object[] decodedContextMethod = new Object[1];
                decodeToString(contextMethodLength, encodedContextMethod, decodedContextMethod);
                Context context = (Context) contextSource.getMethod((String) decodedContextMethod[0])
                        .invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a context the counters cannot be rebuilt, so the subtitle is returned
                // and nothing is stored.
                if (context == null) {
                    return lockSubtitle;
                }
                int instanceValue;
                try {
                    Object[] instanceArgs = {this};
                    byte classKey = encodedBytesB[25];
                    Object[] decodedClass = new Object[1];
                    decodeFromBytesB((short) 37, classKey, classKey, decodedClass);
                    Class<?> valueClass = Class.forName((String) decodedClass[0]);
                    byte methodOffset = encodedBytesB[35];
                    byte methodLength = encodedBytesB[25];
                    byte methodStart = encodedBytesB[7];
                    Object[] decodedMethod = new Object[1];
                    decodeFromBytesB(methodOffset, methodLength, methodStart, decodedMethod);
                    // The resolved static method gets this object and returns an int, which
                    // becomes the second argument of the counter call.
                    instanceValue = ((Integer) valueClass.getMethod((String) decodedMethod[0], Object.class)
                            .invoke(null, instanceArgs)).intValue();
                } catch (Throwable e) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException, so
                    // rethrowing the cause passes on the invoked method's own exception; the other
                    // catch blocks here do the same.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] counterArgs = new Object[3];
                    // The arguments match the signature built below, a resolved type followed by
                    // two ints: the context, instanceValue and the constant 4.
                    counterArgs[2] = 4;
                    counterArgs[1] = instanceValue;
                    counterArgs[0] = context;
                    byte classStart = encodedBytesD[64];
                    byte classKey = encodedBytesD[18];
                    Class<?> counterSource = Class.forName(decodeFromBytesD(classStart, classKey, classKey));
                    byte methodStart = encodedBytesD[18];
                    byte methodKey = encodedBytesD[64];
                    String methodName = decodeFromBytesD(methodStart, methodKey, methodKey);
                    Class[] parameterTypes = new Class[3];
                    byte typeOffset = encodedBytesB[25];
                    byte typeLength = encodedBytesB[7];
                    byte typeStart = encodedBytesB[32];
                    Object[] decodedType = new Object[1];
                    decodeFromBytesB(typeOffset, typeLength, typeStart, decodedType);
                    parameterTypes[0] = Class.forName((String) decodedType[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    // The result is used as an array whose first two elements are int arrays,
                    // compared after the block.
                    counters = (Object[]) counterSource.getMethod(methodName, parameterTypes).invoke(null, counterArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class holderClass = (Class) ClassResolver.resolve(130 - (ViewConfiguration.getScrollBarSize() >> 8),
                        (char) (10748 - (ViewConfiguration.getTouchSlop() >> 8)), TextUtils.getTrimmedLength("") + 18);
                byte countersKey = (byte) 0;
                // Stores the rebuilt counters in the same static field that the cached path reads,
                // so later calls can reuse them.
                holderClass.getField(decodeFromBytesA(countersKey, countersKey, countersKey)).set(null, counters);
                long currentStamp;
                try {
                    int sourceClassLength = (byte) KeyEvent.getModifierMetaStateMask() + 23;
                    char[] encodedSourceClass = {};
                    Object[] decodedSourceClass = new Object[1];
                    decodeToString(sourceClassLength, encodedSourceClass, decodedSourceClass);
                    Class<?> sourceClass = Class.forName((String) decodedSourceClass[0]);
                    int sourceMethodLength = 15 - (android.os.Process.myTid() >> 22);
                    char[] encodedSourceMethod = {};
                    Object[] decodedSourceMethod = new Object[1];
                    decodeToString(sourceMethodLength, encodedSourceMethod, decodedSourceMethod);
                    currentStamp = ((Long) sourceClass.getDeclaredMethod((String) decodedSourceMethod[0])
                            .invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long stamp = currentStamp;
                Class stampHolder = (Class) ClassResolver.resolve(View.MeasureSpec.getMode(0) + 130,
                        (char) (10747 - MotionEvent.axisFromString("")), TextUtils.lastIndexOf("", '0') + 19);
                byte stampKey = (byte) (7 & keyB);
                // The stamp is written after the counters; if computing it fails, the old stamp
                // stays, and a stamp that was -1 or stale sends the next call down the rebuild
                // path again.
                stampHolder.getField(decodeFromBytesA(stampKey, stampKey, stampKey)).set(null, stamp);
            }
            // Only the first element of each int array is compared; e.g. {3} and {3} let the
            // subtitle be returned.
            int expected = ((int[]) counters[1])[0];
            int actual = ((int[]) counters[0])[0];
            if (actual != expected) {
                List results = new ArrayList<>();
                Object first;
                try {
                    Object[] firstArgs = {counters};
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    // Both resolved methods receive the counters array and run before the throw
                    // below, so their effects happen first.
                    first = ((Class) ClassResolver.resolve((threadTime < -1L ? -1
                            : threadTime == -1L ? 0 : 1) + 1154,
                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 52714),
                            48 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, firstArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                results.add(first);
                Object second;
                try {
                    Object[] secondArgs = {counters};
                    int resolveIndex = TextUtils.lastIndexOf("", '0', 0) + 1156;
                    char resolveChar = (char) (52714 - View.MeasureSpec.makeMeasureSpec(0, 0));
                    long elapsed = SystemClock.elapsedRealtimeNanos();
                    second = ((Class) ClassResolver.resolve(resolveIndex, resolveChar,
                            (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 47))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, secondArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                results.add(second);
                // Unboxing the null Integer throws NullPointerException before makeText runs, so
                // no toast appears, and the outer catch passes the exception to the caller.
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return lockSubtitle;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxFailedAttempts() {
        return maxFailedAttempts;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public boolean isFingerprintAllowed() {
        return isFingerprintAllowed;
    }

    /**
     * The tables and keys read by the name-building helpers; each one is assigned in the static
     * block at the end of the class.
     */
    public static final byte[] encodedBytesA;

    public static final int keyB;

    private static byte[] encodedBytesB;

    public static final int keyC;

    /**
     * The four key chars feed decodeToString's rounds; each is XORed with one 64-bit constant and
     * cut to 16 bits before use.
     */
    private static char keyCharA;

    private static char keyCharB;

    private static char keyCharC;

    private static char keyCharD;

    public static final byte[] encodedBytesD;

    public static final int keyE;

    /**
     * Decodes encodedValue two chars at a time with 16 rounds of shifts, additions and XORs keyed
     * by the four key chars. It then stores the first keyLength chars as a String in
     * decodedTarget[0]. The input length must be even, and keyLength must not exceed it.
     */
    private static void decodeToString(int keyLength, char[] encodedValue, Object[] decodedTarget) {
        DecodeState mDecId = new DecodeState();

        char[] value = new char[encodedValue.length];

        for (mDecId.index = 0; mDecId.index < encodedValue.length; mDecId.index += 2) {

            char[] chars = new char[2];
            chars[0] = encodedValue[mDecId.index];
            chars[1] = encodedValue[mDecId.index + 1];

            // mCheck starts at 58224 and drops by 40503 in each of the 16 rounds; int wraparound
            // is part of the arithmetic, and each compound subtraction on a char keeps only the
            // low 16 bits.
            for (int mCheck = 58224, i = 0; i < 16; i++, mCheck -= 40503) {

                // The second char is updated from the first, then the first from the new second,
                // so these two steps cannot swap order.
                chars[1] -= (mCheck + chars[0]) ^ ((chars[0] << 4) + (char) (int) (keyCharD ^ 0xef7c480dbde031b6L)
                        ^ (chars[0] >>> 5) + (char) (int) (keyCharB ^ 0xef7c480dbde031b6L));
                chars[0] -= (mCheck + chars[1]) ^ ((chars[1] << 4) + (char) (int) (keyCharC ^ 0xef7c480dbde031b6L)
                        ^ (chars[1] >>> 5) + (char) (int) (keyCharA ^ 0xef7c480dbde031b6L));
            }

            value[mDecId.index] = chars[0];
            value[mDecId.index + 1] = chars[1];
        }
        // Trims the buffer to keyLength; e.g. keyLength 22 on a 24-char buffer keeps the first 22
        // chars.
        decodedTarget[0] = new String(value, 0, keyLength);
    }

    /**
     * Builds a string from a running sum: the first byte is 119 - 5 * second argument, and each
     * later byte adds encodedBytesA[offset] - 2 while the offset, which starts at 7 - 3 * third
     * argument, advances. The length is 5 - first argument, so an argument of 1 gives four bytes.
     */
    private static String decodeFromBytesA(byte encodedBytesAKeyLength, int encodedBytesAKey, int encodedBytesOffset) {
        int length = 5 - encodedBytesAKeyLength;
        encodedBytesAKey = 119 - encodedBytesAKey * 5;
        byte[] encodedBytesA = LockProperties.encodedBytesA;
        encodedBytesOffset = 7 - encodedBytesOffset * 3;
        byte[] decoded = new byte[length];

        int i = 0;
        if (encodedBytesA == null) {
            encodedBytesAKey = encodedBytesOffset + encodedBytesAKey - 2;
            encodedBytesOffset++;
        }

        while (true) {
            int next = i + 1;
            decoded[i] = (byte) encodedBytesAKey;
            if (next == length) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte b into
                // the char (b & 0xff), so no charset is involved.
                return new String(decoded, 0);
            }

            encodedBytesAKey = encodedBytesAKey + encodedBytesA[encodedBytesOffset] - 2;
            encodedBytesOffset++;
            i = next;
        }
    }


    /**
     * Uses the same running-sum scheme: it starts at 17 * first argument + 82, takes 43 - 15 *
     * third argument bytes, and reads the table from position 31 - 27 * second argument, adding
     * each table byte plus 3. E.g. second and third arguments of 1 give 28 bytes read from
     * position 4.
     */
    private static String decodeFromBytesD(int encodedBytesDKey, byte encodedBytesDKeyLength, byte encodedBytesDOffset) {

        int current = encodedBytesDKey * 17 + 82;
        byte[] encodedBytesD = LockProperties.encodedBytesD;
        int length = 43 - encodedBytesDOffset * 15;
        int position = 31 - encodedBytesDKeyLength * 27;
        byte[] decoded = new byte[length];
        int last = length - 1;

        int i = 0;
        if (encodedBytesD == null) {
            position++;
            current = last + current + 3;
        }

        while (true) {
            decoded[i] = (byte) current;

            if (i == last) {
                return new String(decoded, 0);
            }

            byte next = encodedBytesD[position];
            i++;
            position++;
            current = current + next + 3;
        }
    }

    /**
     * Writes its result to destination[0] instead of returning it. Reading starts at the first
     * argument + 4, the start value is 106 - third argument, and the length is 7 * second argument
     * + 16, with each step adding the next table byte minus 4. E.g. a first argument of 37 starts
     * reading at index 41.
     */
    private static void decodeFromBytesB(short encodedBytesBKeyLength, byte encodedBytesBKey, short encodedBytesBLastBlock, Object[] destination) {

        int position = encodedBytesBKeyLength + 4;
        int current = 106 - encodedBytesBLastBlock;
        byte[] encodedBytesB = LockProperties.encodedBytesB;
        int length = encodedBytesBKey * 7 + 16;
        byte[] decoded = new byte[length];
        int last = length - 1;

        int i = -1;
        if (encodedBytesB == null) {
            int sum = current + position;
            position++;
            current = sum - 4;
        }

        while (true) {
            i++;
            decoded[i] = (byte) current;

            if (i == last) {
                destination[0] = new String(decoded, 0);
                return;
            }

            byte next = encodedBytesB[position];
            position++;
            current = current + next - 4;
        }
    }

    // Lets a checked throwable pass through without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    static {
        // Static initialization runs before any static helper or instance method of the class, so
        // the helpers always see these values.
        encodedBytesD = new byte[]{};
        keyE = 218;
        encodedBytesA = new byte[]{};
        keyB = 57;
        encodedBytesB = new byte[]{};
        keyC = 201;

        keyCharA = '\uc9fa';
        keyCharB = '\u6b67';
        keyCharC = '\u0995';
        keyCharD = '\u4741';
    }
}
