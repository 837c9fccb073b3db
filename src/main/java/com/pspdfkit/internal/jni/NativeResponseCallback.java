/*
 * Passes a native response (a byte buffer, a count, an animated-image flag and a path) from Java
 * to a native object held by CppProxy. Before it forwards the call, CppProxy builds class, field
 * and method names at run time with small decoders and resolves them by reflection. It either
 * reuses a shared two-element result array or rebuilds it, then compares the first elements of the
 * array's two entries. The array and a time value beside it sit in static fields of a resolved
 * class, so every proxy shares them. destroy releases the native handle once, whether it is called
 * directly or from finalize.
 */
package com.pspdfkit.internal.jni;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import runtime.CipherState;
import runtime.ClassResolver;

/**
 * Callback type with a single abstract method; CppProxy is its implementation backed by a native
 * handle.
 */
public abstract class NativeResponseCallback {
    /**
     * Receives the response data; CppProxy passes all four arguments unchanged to native code.
     */
    public abstract void didReceiveResponse(final byte[] ptr, final int count, final boolean isAnimatedImage, final String path);

    /**
     * Bound to one native object through nativeRef; only the private constructor creates
     * instances, and it rejects a zero handle.
     */
    public static final class CppProxy extends NativeResponseCallback {
        /**
         * Delta table read by decryptStringD; didReceiveResponse also reads entry 19 directly as a
         * seed.
         */
        public static final byte[] encodedStrings = {};
        /**
         * Delta table read by decryptClassName; set in the static initializer.
         */
        private static byte[] keyBytes;
        /**
         * keyChar, keyLong and keyInt are XORed into every output char of decryptChars; initKeys
         * assigns them.
         */
        private static char keyChar;
        private static long keyLong;
        private static int keyInt;
        /**
         * 255 & 1 gives 1, which didReceiveResponse uses as an offset seed for decryptBytesA.
         */
        public static final int byteMask;
        public static final int tableSalt;
        /**
         * Delta table read by decryptBytesA.
         */
        public static final byte[] encodedBytes;
        public static final int callbackKey;
        /**
         * Flipped once by destroy, so nativeDestroy runs at most once even when destroy and
         * finalize both run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle passed as the first argument to every native method; never zero after
         * construction.
         */
        private final long nativeRef;

        // Builds a 23 character class name from the key table.
        private static void decryptClassName(Object[] outObj) {

            byte[] table = keyBytes;
            // Output length is always 23; reads run from table[4] through table[25], so the table
            // needs at least 26 entries.
            byte[] bOut = new byte[23];
            int start = 3;
            int index;
            int j;
            int c;

            // With no table the first value is 3 + 22 - 8 = 17; with a table it is 97.
            if (table == null) {
                index = 3;
                j = start + 22 - 8;
                c = 0;
            } else {
                j = 97;
                index = 3;
                c = 0;
            }

            // index is incremented before use, so each later byte is the previous value plus the
            // next table entry minus 8; the loop returns right after the 23rd byte (c == 22) is
            // written.
            while (true) {
                index++;
                bOut[c] = (byte) j;
                int next = c + 1;
                if (c == 22) {
                    // String(byte[], int hibyte) builds each char as (hibyte << 8) | (b & 0xff);
                    // with hibyte 0, byte values map to chars 0 through 255, negative bytes giving
                    // 128 through 255.
                    outObj[0] = new String(bOut, 0);
                    return;
                }
                j = j + table[index] - 8;
                c = next;
            }
        }

        // Builds a string from the running sum of the encoded string table.
        private static String decryptStringD(int offsetSeed, int lengthSeed, int valueSeed) {

            // Start index, length and first value are linear in the seeds; for example, seeds (0,
            // 0, 0) give index 23, length 20 and first value 73.
            int c = 23 - offsetSeed * 19;
            byte[] table = encodedStrings;
            int length = lengthSeed * 5 + 20;
            int j = valueSeed * 38 + 73;
            byte[] bOut = new byte[length];
            int last = length - 1;
            int i4;

            if (table == null) {
                int shifted = last + c;
                c++;
                j = shifted - 4;
                i4 = 0;
            } else {
                i4 = 0;
            }

            // Each later byte is the previous value plus table[c] minus 4, with c advancing one
            // entry per byte; exactly length bytes are written before the return.
            while (true) {
                bOut[i4] = (byte) j;
                if (i4 == last) {
                    return new String(bOut, 0);
                }
                i4++;
                byte step = table[c];
                c++;
                j = j + step - 4;
            }
        }

        // Builds a field name from the running difference of the encoded byte table.
        private static String decryptBytesA(int offsetSeed, short valueSeed, byte lengthSeed) {

            // Callers pass (1, 0, 1), giving start index 3, length 4 and first value 114, or (0,
            // 1, 0), giving index 6, length 5 and first value 119.
            int c = 6 - offsetSeed * 3;
            int length = 5 - lengthSeed;
            int j = valueSeed * 5 + 114;
            byte[] table = encodedBytes;
            byte[] bOut = new byte[length];
            int last = length - 1;
            int i4;

            if (table == null) {
                j = j + -last - 2;
                i4 = 0;
            } else {
                i4 = 0;
            }

            // c is incremented before the read, so the first table entry used is at start + 1;
            // each step subtracts that entry and 2.
            while (true) {
                bOut[i4] = (byte) j;
                int next = i4 + 1;
                if (i4 == last) {
                    return new String(bOut, 0);
                }
                c++;
                j = j + -table[c] - 2;
                i4 = next;
            }
        }

        // Decodes a string by XOR with a generated key stream and the static keys.
        private static void decryptChars(int skey, char[] encodedChars, char cKey,
                                        char[] keys1, char[] keys2, Object[] resultChars)
        {
            // CipherState only carries the loop index and the latest generated value.
            CipherState rc4Iterator = new CipherState();
            // Copies are updated inside the loop, so the caller's key arrays stay unchanged.
            char[] chars1 = keys1.clone();
            char[] chars2 = keys2.clone();
            // The seeds are mixed into the copies: cKey into slot 0 of the first array, skey added
            // to slot 2 of the second. Slots run modulo 4, so non-empty input needs key arrays of
            // at least four elements.
            chars1[0] = (char)(cKey ^ chars1[0]);
            chars2[2] = (char) (chars2[2]+(char)skey);

            final char[] results = new char[encodedChars.length];
            for (rc4Iterator.index = 0;
                 rc4Iterator.index < encodedChars.length;
                 rc4Iterator.index++)
            {
                // For position i, a = chars1[i % 4] and b = chars2[(i + 2) % 4] give the new value
                // (a * 32718 + b) % 65535. Slot (i + 3) % 4 of the second array gets a quotient by
                // 65535, and the same slot of the first array gets the new value.
                int condA = (rc4Iterator.index+2)%4;
                int condB = (rc4Iterator.index+3)%4;
                rc4Iterator.value = (char)((chars1[rc4Iterator.index%4]*32718+
                        chars2[condA]) % 65535);
                chars2[condB] = (char)((chars1[condB]*32718+
                        chars2[condA])/65535);
                chars1[condB] = rc4Iterator.value;
                // Each output char XORs the generated value, the input char and the three static
                // keys, each of those XORed with the same 64-bit constant. keyChar 0xf11c cancels
                // the constant's low 16 bits, so its term is 0.
                results[rc4Iterator.index] = (char) (int) (
                        chars1[condB] ^
                        encodedChars[rc4Iterator.index] ^
                        (keyLong ^ 0x7cacac06128bf11cL) ^
                        (int) (keyInt ^ 0x7cacac06128bf11cL) ^
                        (char) (int) (keyChar ^ 0x7cacac06128bf11cL));
            }

            resultChars[0] = new String(results);
        }

        /**
         * Sets the keys read by decryptChars; the static block calls it once at class load.
         */
        static void initKeys()
        {
            keyChar = '\uf11c';
            keyLong = 8983744498778239260L;
            keyInt = -1531309401;
        }

        static {
            // Assigns the tables and constants at class load; initKeys runs last, so the keys are
            // in place before any instance exists.
            tableSalt = 181;
            encodedBytes = new byte[]{};
            byteMask = 255;
            keyBytes = new byte[]{};
            callbackKey = 222;
            initKeys();
        }
        /**
         * Every instance therefore holds a nonzero handle.
         */
        private CppProxy(long nativeRef) { if (nativeRef == 0) throw new RuntimeException("nativeRef is zero"); this.nativeRef = nativeRef; }
        private native void nativeDestroy(long nativeRef);
        /**
         * Native side of the callback; it receives the handle and the caller's arguments
         * unchanged.
         */
        private native void native_didReceiveResponse(long nativeRef, byte[] ptr, int count, boolean isAnimatedImage, String path);
        /**
         * On every path that completes normally, native_didReceiveResponse is called once with the
         * original arguments.
         */
        @Override
        public final void didReceiveResponse(byte[] ptr, int count, boolean isAnimatedImage, String path)
        {
            // Any throwable, checked ones included, leaves through rethrow without a throws
            // clause.
            try {
                Object[] receipt;
                // break reload rebuilds and stores receipt; break loaded reuses the stored array;
                // both reach the comparison below.
                loaded: {
                    reload: {
                        // Uses the stored result unless its stored value is unset (-1) or has expired.
                        try {
                            // When the ViewConfiguration values shifted right by 16 are 0 and the
                            // timeout is positive, this resolves with (130, 10748, 18).
                            // axisFromString returns -1 for an unknown name, so the third argument
                            // is -1 + 19 = 18. The other holder lookups reduce to the same triple.
                            int classSeed = 130 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class clazz = (Class) ClassResolver.resolveClass(classSeed,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 10747), MotionEvent.axisFromString("") + 19);
                            byte bAt = (byte) (byteMask & 1);
                            byte bPrev = (byte) (bAt - 1);
                            // The triple (1, 0, 1) names the stored time field; the store after a
                            // rebuild passes the same triple.
                            long stored = clazz.getField(decryptBytesA(bAt, bPrev, (byte) (bPrev + 1))).getLong(null);
                            // -1 marks an unset value, which forces a rebuild.
                            if (stored == -1L) {
                                break reload;
                            }
                            // The stored value stays valid for 1921 units of the reflected clock.
                            // For example, stored 10000 gives limit 11921, and a reading of 12000
                            // forces a rebuild.
                            long limit = stored + 1921L;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            // ownerSeed is 1 - 1 = 0 while elapsedRealtimeNanos is positive.
                            int ownerSeed = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1;
                            char[] ownerChars = {};
                            char ownerKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                            char[] ownerKeys1 = {};
                            char[] ownerKeys2 = {};
                            Object[] ownerName = new Object[1];
                            decryptChars(ownerSeed, ownerChars, ownerKey, ownerKeys1, ownerKeys2, ownerName);
                            Class<?> ownerClass = Class.forName((String) ownerName[0]);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            // complexToFraction(0, ...) is 0, so methodSeed is 1713940856, and
                            // methodKey is 16997 - 48 = 16949. These equal the seeds used when a
                            // new time is recorded, so both read the same clock method.
                            int methodSeed = 1713940856 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            char[] methodChars = {};
                            char methodKey = (char) (16997 - AndroidCharacter.getMirror('0'));
                            char[] methodKeys1 = {};
                            char[] methodKeys2 = {};
                            Object[] methodName = new Object[1];
                            decryptChars(methodSeed, methodChars, methodKey, methodKeys1, methodKeys2, methodName);
                            if (limit < ((Long) ownerClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break reload;
                            }
                        } catch (Exception e)
                        {
                            // Any reflective failure becomes a bare RuntimeException without its
                            // cause.
                            throw new RuntimeException();
                        }
                        // Same holder class; the triple (0, 1, 0) names the field holding the
                        // cached array.
                        Class clazz = (Class) ClassResolver.resolveClass(TextUtils.lastIndexOf("", '0') + 131,
                                (char) (10748 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 18);
                        byte bZero = (byte) 0;
                        byte bAt = (byte) (bZero + 1);
                        receipt = (Object[]) clazz.getField(decryptBytesA(bZero, bAt, (byte) (bAt - 1))).get(null);
                        break loaded;
                    }
                    float maxVolume = AudioTrack.getMaxVolume();
                    // contextSeed is 0 while the maximum volume is positive;
                    // convertQuartSecToDecDegrees(0) is 0, so contextKey is 19373.
                    int contextSeed = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    char[] contextChars = {};
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    char contextKey = (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 19373);
                    char[] contextKeys1 = {};
                    char[] contextKeys2 = {};
                    Object[] contextClassName = new Object[1];
                    decryptChars(contextSeed, contextChars, contextKey, contextKeys1, contextKeys2, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    // lastIndexOf on an empty string returns -1, so getterSeed is 0; Color.argb(0,
                    // 0, 0, 0) is 0, so getterKey is 65455.
                    int getterSeed = -1 - TextUtils.lastIndexOf("", '0', 0);
                    char[] getterChars = {};
                    char getterKey = (char) (65455 - Color.argb(0, 0, 0, 0));
                    char[] getterKeys1 = {};
                    char[] getterKeys2 = {};
                    Object[] getterName = new Object[1];
                    decryptChars(getterSeed, getterChars, getterKey, getterKeys1, getterKeys2, getterName);
                    Context context = (Context) contextClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                    // If either call yields null, the check is skipped and the response goes
                    // straight to native code.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        native_didReceiveResponse(this.nativeRef, ptr, count, isAnimatedImage, path);
                        return;
                    }
                    try {
                        // The arguments match paramTypes: the type named by decryptClassName, then
                        // count and the constant 4 as ints.
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = count;
                        args[0] = context;
                        // With v = encodedStrings[19], the class name uses seeds (v - 1, v, v) and
                        // the method name uses (v, v - 1, v - 1).
                        byte seedLow = (byte) (encodedStrings[19] - 1);
                        byte seedHigh = (byte) encodedStrings[19];
                        Class<?> cl = Class.forName(decryptStringD(seedLow, seedHigh, (byte) seedHigh));
                        byte nameHigh = (byte) encodedStrings[19];
                        byte nameLow = (byte) (nameHigh - 1);
                        String fckType = decryptStringD(nameHigh, nameLow, (byte) nameLow);
                        Class[] paramTypes = new Class[3];
                        Object[] firstTypeName = new Object[1];
                        decryptClassName(firstTypeName);
                        paramTypes[0] = Class.forName((String) firstTypeName[0]);
                        paramTypes[1] = int.class;
                        paramTypes[2] = int.class;
                        receipt = (Object[]) cl.getMethod(fckType, paramTypes).invoke(null, args);
                    }
                    catch (Throwable mt)
                    {
                        // When the throwable has a cause, as an InvocationTargetException from
                        // invoke does, the cause is thrown instead.
                        Throwable causeT = mt.getCause();
                        if (causeT != null)
                        {
                            throw causeT;
                        }
                        throw mt;
                    }
                    // getPackedPositionChild(0L) is -1 and getAbsoluteGravity(0, 0) is 0, giving
                    // (130, 10748, 18). The new array goes into the field the cached path reads,
                    // so later calls on any proxy reuse it.
                    Class receiptHolder = (Class) ClassResolver.resolveClass(ExpandableListView.getPackedPositionChild(0L) + 131,
                            (char) (10748 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                            Gravity.getAbsoluteGravity(0, 0) + 18);
                    byte bZero = (byte) 0;
                    byte bAt = (byte) (bZero + 1);
                    receiptHolder.getField(decryptBytesA(bZero, bAt, (byte) (bAt - 1))).set(null, receipt);
                    // rt comes from the same owner and method seeds as the expiry check, so saving
                    // and comparing use one clock.
                    long rt;
                    try
                    {
                        int resolveSize = View.resolveSize(0, 0);
                        char[] ownerChars = {};
                        char ownerKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        char[] ownerKeys1 = {};
                        char[] ownerKeys2 = {};
                        Object[] ownerName = new Object[1];
                        decryptChars(resolveSize, ownerChars, ownerKey, ownerKeys1, ownerKeys2, ownerName);
                        Class<?> ownerClass = Class.forName((String) ownerName[0]);
                        int methodSeed = 1713940855 - MotionEvent.axisFromString("");
                        char[] methodChars = {};
                        long uptimeMillis = SystemClock.uptimeMillis();
                        char methodKey = (char) (16950 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        char[] methodKeys1 = {};
                        char[] methodKeys2 = {};
                        Object[] methodName = new Object[1];
                        decryptChars(methodSeed, methodChars, methodKey, methodKeys1, methodKeys2, methodName);
                        rt = ((Long) ownerClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                    } catch (Exception e)
                    {
                        throw new RuntimeException();
                    }
                    Long boxed = rt;
                    // Color.rgb(0, 0, 0) is -16777216, so the third argument is 18. Field.set
                    // unboxes the Long into the long field named by (1, 0, 1).
                    Class valueHolder = (Class) ClassResolver.resolveClass(130 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (char) (10748 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                            -16777198 - Color.rgb(0, 0, 0));
                    byte bOne = (byte) (byteMask & 1);
                    byte bPrev = (byte) (bOne - 1);
                    valueHolder.getField(decryptBytesA(bOne, bPrev, (byte) (bPrev + 1))).set(null, boxed);
                }
                // Both entries must be int arrays with at least one element; only their first
                // elements are compared.
                int expected = ((int[]) receipt[1])[0];
                int actual = ((int[]) receipt[0])[0];
                if (actual != expected)
                {
                    List kung = new ArrayList<>();
                    Object first;
                    try {
                        Object[] invokeArgs = {receipt};
                        // getBitsPerPixel(0) returns -1, so this resolves (1155, 52714, 48), the
                        // same class as the next lookup. The receipt is wrapped in invokeArgs so
                        // that invoke passes it as the single Object[] argument.
                        first = ((Class) ClassResolver.resolveClass(1154 - ImageFormat.getBitsPerPixel(0),
                                (char) (52714 - KeyEvent.normalizeMetaState(0)), Gravity.getAbsoluteGravity(0, 0) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, invokeArgs);
                    }
                    catch (Throwable mt)
                    {
                        Throwable causeT = mt.getCause();
                        if (causeT != null)
                        {
                            throw causeT;
                        }
                        throw mt;
                    }
                    kung.add(first);
                    Object second;
                    try {
                        Object[] invokeArgs = {receipt};
                        second = ((Class) ClassResolver.resolveClass(1155 - TextUtils.indexOf("", ""),
                                (char) (52714 - Color.argb(0, 0, 0, 0)),
                                48 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, invokeArgs);
                    }
                    catch (Throwable mt)
                    {
                        Throwable causeT = mt.getCause();
                        if (causeT != null)
                        {
                            throw causeT;
                        }
                        throw mt;
                    }
                    kung.add(second);

                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
                // Reached both when the values match and after the mismatch branch.
                native_didReceiveResponse(this.nativeRef, ptr, count, isAnimatedImage, path);
            } catch (Throwable undeclared) {
                // rethrow never returns; its return type only lets this be written as a throw.
                throw rethrow(undeclared);
            }
        }
        /**
         * getAndSet makes the release happen once, even when destroy is called again or races with
         * finalize.
         */
        public final void destroy() { if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef); }
        @Override
        protected final void finalize() throws Throwable { destroy(); super.finalize(); }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable is thrown as is, checked or not.
            throw (T) thrown;
        }
    }
}
