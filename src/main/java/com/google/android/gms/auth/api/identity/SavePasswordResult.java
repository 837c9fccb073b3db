/*
 * Keeps the PendingIntent from a save-password request and writes it into a Parcel as a
 * SafeParcelable object whose field 1 is that intent. Before each write, writeToParcel gets a
 * state array. It either reuses one held in a static field of a class found through ClassLocator,
 * or rebuilds it with a reflective call that is given the application context. A rebuilt array is
 * stored back, together with a long taken from another reflectively called static method. All
 * class, method and field names used by this reflection are rebuilt at run time by the private
 * decode helpers, from the static byte tables and the seeds set in the static initializer.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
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

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

import runtime.ClassLocator;
import runtime.IndexHolder;

public class SavePasswordResult extends AbstractSafeParcelable {
    public static final int memberTableCode = 134;
    public static final int fieldTableCode = 134;
    public static final int checkCode = 88;
    public static final Parcelable.Creator<SavePasswordResult> CREATOR;
    /**
     * Byte tables read by decodeFieldName and decodeMemberName. Each decoded byte is a running sum
     * over entries taken in order, so changing one entry changes every later character of that
     * name.
     */
    public static final byte[] fieldNameTable = {};
    public static final byte[] memberNameTable = {};
    /**
     * Table walked by decodeName in the same running-sum way.
     */
    private static byte[] readBytes = {};
    /**
     * Set only by initSeeds and mixed into every character that decodeChars produces.
     */
    private static long seedLong;
    private static char[] seedChars;
    /**
     * Never null, because the constructor rejects null. It is the only field that equality,
     * hashing and the parcel write depend on.
     */
    private final PendingIntent zzbc;

    public SavePasswordResult(PendingIntent pendingIntent) {
        // Preconditions.checkNotNull throws NullPointerException on null, so no instance can exist
        // without an intent.
        this.zzbc = (PendingIntent) Preconditions.checkNotNull(pendingIntent);
    }

    public PendingIntent getPendingIntent() {
        return this.zzbc;
    }

    /**
     * Hashes the same single field that equals compares, so equal results share a hash code.
     */
    public int hashCode() {
        return Objects.hashCode(this.zzbc);
    }

    public boolean equals(Object obj) {
        // instanceof also rejects null, and it accepts subclasses.
        if (!(obj instanceof SavePasswordResult)) {
            return false;
        }
        SavePasswordResult savePasswordResult = (SavePasswordResult) obj;
        return Objects.equal(this.zzbc, savePasswordResult.zzbc);
    }

    static {
        // Must run before CREATOR is built or any decode runs, because decodeChars reads seedChars
        // and seedLong.
        initSeeds();
        CREATOR = new zzk();
    }

    @Override // com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
    public void writeToParcel(Parcel out, int flags) {
        try {
            Object[] state;
            // Uses the stored state unless it is unset or older than the allowed offset; otherwise recomputes and stores it.
            stateReady: {
                refreshState: {
                    try {
                        // The three locate arguments are constant offsets adjusted by platform
                        // calls, and they pick the class whose static fields hold the saved long
                        // and the cached array.
                        int holderId = MotionEvent.axisFromString("") + 131;
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holderClass = (Class) ClassLocator.locate(holderId,
                                (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)
                                + 10749), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 18);
                        byte nameOffset = (byte) (fieldNameTable[5] + 1);
                        byte nameSeed = (byte) -nameOffset;
                        // Reads the saved long from a static field; the field name is decoded from
                        // fieldNameTable.
                        long savedValue = holderClass.getField(decodeFieldName(nameOffset, nameSeed, (byte) (nameSeed - 1))).getLong(null);
                        // -1 means nothing has been saved yet, so the array has to be rebuilt.
                        if (savedValue == -1L) {
                            break refreshState;
                        }
                        int sourceClassLength = 22 - Drawable.resolveOpacity(0, 0);
                        int sourceClassOffset = KeyEvent.normalizeMetaState(0);
                        char sourceClassKey = (char) (56678 - Gravity.getAbsoluteGravity(0, 0));
                        Object[] sourceClassName = new Object[1];
                        decodeChars(sourceClassLength, sourceClassOffset, sourceClassKey, sourceClassName);
                        Class<?> sourceClass = Class.forName((String) sourceClassName[0]);
                        int sourceMethodLength = 15 - (ViewConfiguration.getTapTimeout() >> 16);
                        float maxVolume = AudioTrack.getMaxVolume();
                        int sourceMethodOffset = 23 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        char sourceMethodKey = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10401);
                        Object[] sourceMethodName = new Object[1];
                        decodeChars(sourceMethodLength, sourceMethodOffset, sourceMethodKey, sourceMethodName);
                        // The saved value stays usable while it is within 1958 of the value the
                        // decoded method returns now. For example, saved 10000 and current 11000
                        // gives 11958 ≥ 11000, so the cached array is reused; with current 12000
                        // it is rebuilt.
                        if (savedValue + 1958L < ((Long) sourceClass.getDeclaredMethod((String) sourceMethodName[0]).invoke(null)).longValue()) {
                            break refreshState;
                        }
                    } catch (Exception e) {
                        // Any reflection failure here becomes a bare RuntimeException, and the
                        // original cause is dropped.
                        throw new RuntimeException();
                    }
                    Class holderClass = (Class) ClassLocator.locate(129 - TextUtils.lastIndexOf("", '0'),
                            (char) (TextUtils.lastIndexOf("", '0', 0) + 10749),
                            (ViewConfiguration.getTouchSlop() >> 8) + 18);
                    byte nameOffset = (byte) -fieldNameTable[5];
                    byte nameSeed = (byte) (nameOffset - 2);
                    // The cached array is read from the same static field that the rebuild path
                    // writes, since both decode the name with the same offset and seed formula.
                    state = (Object[]) holderClass.getField(decodeFieldName(nameOffset, nameSeed, (byte) (nameSeed + 1))).get(null);
                    break stateReady;
                }
                float maxVolume = AudioTrack.getMaxVolume();
                int contextClassLength = 27 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                int contextClassOffset = android.os.Process.getGidForName("") + 38;
                char contextClassKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 3023);
                Object[] contextClassName = new Object[1];
                decodeChars(contextClassLength, contextClassOffset, contextClassKey, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                int contextMethodLength = Color.red(0) + 18;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int contextMethodOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 63;
                long uptimeMillis = SystemClock.uptimeMillis();
                char contextMethodKey = (char) (36176 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                Object[] contextMethodName = new Object[1];
                decodeChars(contextMethodLength, contextMethodOffset, contextMethodKey, contextMethodName);
                // Gets a Context from a static no-argument method found by decoded names, then
                // narrows it to the application context when one is returned.
                Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // With no context, the intent is written straight away and nothing is cached, so
                // the next write tries the rebuild again.
                if (context == null) {
                    int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
                    SafeParcelWriter.writeParcelable(out, 1, getPendingIntent(), flags, false);
                    SafeParcelWriter.finishObjectHeader(out, iBeginObjectHeader);
                    return;
                }
                try {
                    // The argument order must match parameterTypes: first the context, whose type
                    // is decoded from readBytes, then the caller's flags, then the constant 4.
                    Object[] arguments = new Object[3];
                    arguments[2] = 4;
                    arguments[1] = flags;
                    arguments[0] = context;
                    byte classSeed = (byte) (memberNameTable[44] - 1);
                    byte classLength = (byte) memberNameTable[44];
                    Class<?> targetClass = Class.forName(decodeMemberName(classSeed, classLength, (byte) classLength));
                    byte methodSeed = (byte) memberNameTable[44];
                    byte methodLength = (byte) (methodSeed - 1);
                    String methodName = decodeMemberName(methodSeed, methodLength, (byte) methodLength);
                    Class[] parameterTypes = new Class[3];
                    byte typeOffset = (byte) (readBytes[5] + 1);
                    byte typeLength = (byte) (typeOffset + 1);
                    Object[] typeName = new Object[1];
                    decodeName(typeOffset, typeLength, (byte) typeLength, typeName);
                    parameterTypes[0] = Class.forName((String) typeName[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    state = (Object[]) targetClass.getMethod(methodName, parameterTypes).invoke(null, arguments);
                } catch (Throwable th) {
                    // Method.invoke wraps the target's own exception in InvocationTargetException,
                    // so the cause is unwrapped and thrown in its place. Only when there is no
                    // cause is the throwable itself rethrown.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                Class stateHolder = (Class) ClassLocator.locate(129 - TextUtils.indexOf("", '0'),
                        (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10748),
                        18 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                byte nameOffset = (byte) -fieldNameTable[5];
                byte nameSeed = (byte) (nameOffset - 2);
                // Stores the rebuilt array where the cached path will look for it on the next
                // write.
                stateHolder.getField(decodeFieldName(nameOffset, nameSeed, (byte) (nameSeed + 1))).set(null, state);
                long currentValue;
                try {
                    int sourceClassLength = 22 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    int sourceClassOffset = View.combineMeasuredStates(0, 0);
                    char sourceClassKey = (char) (56677 - MotionEvent.axisFromString(""));
                    Object[] sourceClassName = new Object[1];
                    decodeChars(sourceClassLength, sourceClassOffset, sourceClassKey, sourceClassName);
                    Class<?> sourceClass = Class.forName((String) sourceClassName[0]);
                    int sourceMethodLength = TextUtils.indexOf("", '0', 0, 0) + 16;
                    int sourceMethodOffset = View.MeasureSpec.getMode(0) + 22;
                    char sourceMethodKey = (char) (Drawable.resolveOpacity(0, 0) + 10401);
                    Object[] sourceMethodName = new Object[1];
                    decodeChars(sourceMethodLength, sourceMethodOffset, sourceMethodKey, sourceMethodName);
                    // Records the current value, so later writes can measure staleness against it
                    // with the 1958 margin.
                    currentValue = ((Long) sourceClass.getDeclaredMethod((String) sourceMethodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long boxedValue = currentValue;
                Class valueHolder = (Class) ClassLocator.locate(130 - View.resolveSizeAndState(0, 0, 0),
                        (char) (10748 - View.MeasureSpec.getMode(0)), View.combineMeasuredStates(0, 0) + 18);
                byte valueOffset = (byte) (fieldNameTable[5] + 1);
                byte valueSeed = (byte) -valueOffset;
                // Writes the boxed value into the field that the saved-value check reads, because
                // the decode formula is the same. After this the cache counts as fresh.
                valueHolder.getField(decodeFieldName(valueOffset, valueSeed, (byte) (valueSeed - 1))).set(null, boxedValue);
            }
            // The first int of slot 1 is the expected value and the first int of slot 0 is the
            // actual value. Only a mismatch triggers the extra calls below.
            int expected = ((int[]) state[1])[0];
            int actual = ((int[]) state[0])[0];
            if (actual != expected) {
                List results = new ArrayList<>();
                Object firstResult;
                try {
                    Object[] invokeArguments = {state};
                    // Passes the whole state array to a static method on a located class, and
                    // keeps the result in results.
                    firstResult = ((Class) ClassLocator.locate((ViewConfiguration.getDoubleTapTimeout() >> 16)
                            + 1155, (char) (52714 - TextUtils.getCapsMode("", 0, 0)),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 48))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, invokeArguments);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                results.add(firstResult);
                Object secondResult;
                try {
                    Object[] invokeArguments = {state};
                    // A second static method on a class found the same way also receives the state
                    // array.
                    secondResult = ((Class) ClassLocator.locate((ViewConfiguration.getEdgeSlop() >> 16) + 1155,
                            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 52714), AndroidCharacter.getMirror('0')))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, invokeArguments);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                results.add(secondResult);
                // Unboxing the null Integer throws NullPointerException before Toast.makeText
                // runs. On a mismatch, the parcel is therefore not written and the exception
                // reaches the outer catch.
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            // beginObjectHeader reserves the header, writeParcelable stores the intent as field id
            // 1 and writes nothing when it is null, and finishObjectHeader fills in the written
            // size. These three calls must stay in this order.
            int iBeginObjectHeader2 = SafeParcelWriter.beginObjectHeader(out);
            SafeParcelWriter.writeParcelable(out, 1, getPendingIntent(), flags, false);
            SafeParcelWriter.finishObjectHeader(out, iBeginObjectHeader2);
        } catch (Throwable th2) {
            // Every throwable, checked ones included, leaves writeToParcel unchanged through
            // rethrowUnchecked. The throw keyword here only satisfies the compiler's flow
            // analysis.
            throw rethrowUnchecked(th2);
        }
    }

    /**
     * Builds a string of length characters from seedChars, starting at offset, and returns it in
     * result[0].
     */
    private static void decodeChars(int length, int offset, char key, Object[] result) {
        IndexHolder cursor = new IndexHolder();
        long[] values = new long[length];
        cursor.index = 0;
        while (cursor.index < length) {
            // Each character XORs its seedChars entry with a fixed mask, then XORs the index times
            // the mask combined with seedLong, and then XORs key. The position term means equal
            // source characters still decode differently.
            values[cursor.index] = (char) (int) (seedChars[cursor.index
                    + offset] ^ 0x4a5514bc3e616ecL)
                    ^ cursor.index * (0x4a5514bc3e616ecL ^ seedLong) ^ key;
            cursor.index++;
        }
        char[] chars = new char[length];
        cursor.index = 0;
        while (cursor.index < length) {
            // Only the low 16 bits of each long survive, because it is narrowed to char.
            chars[cursor.index] = (char) (int) values[cursor.index];
            cursor.index++;
        }
        // The result goes through the array argument rather than a return value, and callers read
        // back element 0.
        result[0] = new String(chars);
    }

    /**
     * Returns a name of lengthCode + 4 bytes. With lengthCode 6, for example, it is 10 bytes long.
     * The first byte comes from seed and later bytes accumulate fieldNameTable entries, starting
     * one past offset + 4.
     */
    private static String decodeFieldName(int offset, int seed, byte lengthCode) {
        int value = 119 - seed * 5;
        int length = lengthCode + 4;
        byte[] table = fieldNameTable;
        int position = offset + 4;
        byte[] decoded = new byte[length];
        int index = -1;
        int last = length - 1;
        // The table is a static final array, so this start-value adjustment applies only when it
        // is null.
        if (table == null) {
            value = position + value - 2;
        }
        while (true) {
            index++;
            position++;
            decoded[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 maps each byte to the char with the
                // same low 8 bits.
                return new String(decoded, 0);
            }
            // Each byte depends on all earlier entries, because value is never reset, only
            // adjusted by table[position] - 2.
            value = value + table[position] - 2;
        }
    }

    /**
     * Returns a name of lengthCode * 5 + 20 bytes, for example 30 bytes for lengthCode 2. Its
     * start value comes from seed and its table start from offsetCode * 19 + 4.
     */
    private static String decodeMemberName(int seed, int lengthCode, int offsetCode) {
        byte[] table = memberNameTable;
        int length = lengthCode * 5 + 20;
        int value = 111 - seed * 38;
        int position = offsetCode * 19 + 4;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            // Used only when memberNameTable is null; it negates the start value and advances the
            // table position.
            value = position++ + -value - 4;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == last) {
                return new String(decoded, 0);
            }
            // Unlike decodeFieldName, this reads the table before advancing, so the first entry
            // used is at the starting position itself.
            byte step = table[position];
            index++;
            position++;
            // Subtracts the entry plus 4 at each step, so a sum that grows in decodeFieldName
            // shrinks here.
            value = value + -step - 4;
        }
    }

    /**
     * Assigns the seeds used by decodeChars, and is called first in the static initializer.
     */
    static void initSeeds() {
        seedLong = 3634344213570563113L;
        seedChars = new char[]{};
    }

    /**
     * Builds a name of 23 - lengthCode * 3 bytes from readBytes. For example, lengthCode 5 gives 8
     * bytes. The string is returned in result[0].
     */
    private static void decodeName(byte offsetCode, byte lengthCode, int seed, Object[] result) {
        int position = offsetCode + 4;
        int value = 97 - seed * 3;
        // A lengthCode above 7 makes the length zero or negative, and the array allocation then
        // fails.
        int length = 23 - lengthCode * 3;
        byte[] table = SavePasswordResult.readBytes;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            value = value + last - 8;
        } else {
            index = 0;
        }
        while (true) {
            // The position advances before each read, so the first entry used is offsetCode + 5.
            position++;
            decoded[index] = (byte) value;
            if (index == last) {
                result[0] = new String(decoded, 0);
                return;
            }
            byte step = table[position];
            index++;
            // Each step adds the entry minus 8 to the running value.
            value = value + step - 8;
        }
    }

    /**
     * Generic rethrow. The cast to T is erased, so any Throwable, checked or not, is thrown as is
     * without being declared, and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
