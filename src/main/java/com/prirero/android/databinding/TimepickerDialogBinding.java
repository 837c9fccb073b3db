/*
 * Binds the time picker dialog layout: `inflate` or `bind` finds the done button and time picker
 * under a LinearLayout root and keeps them in public fields. Reading the root through
 * `getRootView` also runs a state check. It loads a cached long and a state array from classes
 * returned by `ClassResolver.lookup`, recomputes both through reflection when the cache is unset
 * or stale, and then compares two ints in the array. The private decode helpers turn the static
 * byte and char tables into the class, method and field names those reflective calls use. The
 * static block fills the tables and keys that the helpers read.
 */
package com.prirero.android.databinding;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import o.ClassResolver;
import o.DecodeState;
import androidx.viewbinding.ViewBindings;

public final class TimepickerDialogBinding {
    /**
     * Table of per-step deltas that `decodeName` walks; `getRootView` also reads its elements 17
     * and 27 as seeds for a class name and a method name.
     */
    public static final byte[] NAME_BYTES = {};
    public static final int NAME_SEED;
    /**
     * Table of deltas for `decodeFieldName`. The two field names `getRootView` uses come from it:
     * seeds (0, 1, 0) name the cached long and seeds (1, 0, 1) name the state array.
     */
    public static final byte[] FIELD_NAME_BYTES;
    public static final int FIELD_NAME_SEED;
    /**
     * Table of deltas for `decodeString`; `getRootView` also reads its elements 9, 25, 32 and 35
     * as decode seeds.
     */
    private static byte[] stringBytes;
    /**
     * Mixed into two `decodeString` seeds in `getRootView`: 4 | 0x21 gives 37, and 4 + 4 gives 8.
     */
    public static final int STRING_KEY;
    /**
     * XORed with a fixed constant in `decodeChars` to form the multiplier for each index, so
     * changing it changes every decoded char except the one at index 0.
     */
    private static long charKey;
    /**
     * Source for `decodeChars`, which reads length chars starting at the given offset.
     */
    private static char[] encodedChars;

    /**
     * Returned by both root accessors; `getRootView` returns it only after the state check passes
     * or is skipped.
     */
    private final LinearLayout rootView;

    public final Button done;

    public final TimePicker timePicker;

    static {
        // Sets the seeds, keys and tables that the decode helpers read only through these static
        // fields.
        NAME_SEED = 78;
        FIELD_NAME_BYTES = new byte[]{};
        FIELD_NAME_SEED = 18;
        stringBytes = new byte[]{};
        STRING_KEY = 4;
        charKey = 7038626129434772650L;
        encodedChars = new char[]{};
    }

    /**
     * Only `bind` calls this, and only after it has found both children, so `done` and
     * `timePicker` are never null.
     */
    private TimepickerDialogBinding(LinearLayout rootView, Button done, TimePicker timePicker) {
        this.rootView = rootView;
        this.done = done;
        this.timePicker = timePicker;
    }

    /**
     * Goes through `getRootView`, so callers of the plain View accessor also run the state check.
     */
    public final View getRoot() {
        return getRootView();
    }

    // Before the root view is returned, a state array is read (and refreshed through reflection
    // when needed); if its two values differ, the method ends in a crash.
    public final LinearLayout getRootView() {
        // Any Throwable, checked ones included, leaves the method unwrapped through `rethrow`.
        try {
            Object[] checkState;
            // By the end of this block `checkState` is set. It is either read from its static
            // field when the cache is fresh, or recomputed on the path after the inner refresh
            // block.
            resolved: {
                byte fieldArg0;
                byte fieldArg1;
                byte fieldArg2;
                refresh: {
                    try {
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        // The sign of the action key timeout (-1, 0 or 1) is added to 129, so a
                        // positive timeout gives index 130.
                        Class holderClass = (Class) ClassResolver.lookup((actionKeyTimeout < 0L ? -1
                                : actionKeyTimeout == 0L ? 0 : 1) + 129,
                                (char) (10748 - (android.os.Process.myTid() >> 22)),
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 18);
                        // The seeds come out as 0, 1 and 0. They are kept in locals because the
                        // same field is written again at the end of the refresh path.
                        fieldArg0 = (byte) 0;
                        fieldArg1 = (byte) (fieldArg0 + 1);
                        fieldArg2 = (byte) (fieldArg1 - 1);
                        long storedValue = holderClass.getField(decodeFieldName(fieldArg0, fieldArg1, fieldArg2))
                                .getLong(null);
                        // A stored value of -1 marks the cache as unset and forces a recompute.
                        if (storedValue == -1L) {
                            break refresh;
                        }
                        // The length, offset and key for `decodeChars` come from runtime calls.
                        // The class and method they name supply the current long that the cache is
                        // measured against.
                        int classLength = (android.os.Process.myPid() >> 22) + 22;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int classOffset = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                        char classKey = (char) (Color.green(0) + 34319);
                        Object[] decodedClass = new Object[1];
                        decodeChars(classLength, classOffset, classKey, decodedClass);
                        Class<?> targetClass = Class.forName((String) decodedClass[0]);
                        int methodLength = Color.red(0) + 15;
                        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int methodOffset = 22
                                - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
                        char methodKey = (char) (29896 - TextUtils.getOffsetBefore("", 0));
                        Object[] decodedMethod = new Object[1];
                        decodeChars(methodLength, methodOffset, methodKey, decodedMethod);
                        // Recomputes when the current value is more than 1858 past the stored one.
                        // For example, with stored 10000, current 11859 recomputes while 11858
                        // keeps the cached state.
                        if (storedValue + 1858L < ((Long) targetClass.getDeclaredMethod((String) decodedMethod[0])
                                .invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // A failure in these reflective reads becomes a RuntimeException with no
                        // cause attached.
                        throw new RuntimeException();
                    }
                    // Fresh-cache path: reads the state array from a second field, named with
                    // seeds (1, 0, 1), and jumps straight to the comparison.
                    int holderIndex = 130 - TextUtils.getOffsetAfter("", 0);
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class holderClass = (Class) ClassResolver.lookup(holderIndex,
                            (char) (10747 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                            18 - KeyEvent.keyCodeFromString(""));
                    byte stateArg0 = (byte) 1;
                    byte stateArg1 = (byte) (stateArg0 - 1);
                    checkState = (Object[]) holderClass.getField(decodeFieldName(stateArg0, stateArg1,
                            (byte) (stateArg1 + 1))).get(null);
                    break resolved;
                }
                // Recompute path: decodes a class name and a static no-argument getter, then
                // invokes the getter to obtain a Context. When that Context is non-null, its
                // application context is used instead.
                int providerLength = 26 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int providerOffset = TextUtils.indexOf("", "", 0) + 37;
                char providerKey = (char) (29683 - android.os.Process.getGidForName(""));
                Object[] decodedProvider = new Object[1];
                decodeChars(providerLength, providerOffset, providerKey, decodedProvider);
                Class<?> providerClass = Class.forName((String) decodedProvider[0]);
                int getterLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 18;
                int getterOffset = 63 - KeyEvent.getDeadChar(0, 0);
                long uptimeMillis = SystemClock.uptimeMillis();
                char getterKey = (char) (14541 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                Object[] decodedGetter = new Object[1];
                decodeChars(getterLength, getterOffset, getterKey, decodedGetter);
                Context context = (Context) providerClass.getMethod((String) decodedGetter[0]).invoke(null,
                        (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // With no context the check is skipped, and the cached long and state stay as they
                // were.
                if (context == null) {
                    return rootView;
                }
                int instanceValue;
                try {
                    // Hands this binding to a reflected static helper that maps it to an int; that
                    // int becomes the second argument of the check call.
                    Object[] instanceArgs = {this};
                    byte helperArg0 = (byte) (STRING_KEY | 0x21);
                    byte helperArg1 = (byte) -stringBytes[32];
                    byte helperArg2 = (byte) stringBytes[9];
                    Object[] decodedHelper = new Object[1];
                    decodeString(helperArg0, helperArg1, helperArg2, decodedHelper);
                    Class<?> helperClass = Class.forName((String) decodedHelper[0]);
                    byte helperMethodArg0 = (byte) -stringBytes[35];
                    byte helperMethodArg1 = (byte) (STRING_KEY + 4);
                    byte helperMethodArg2 = (byte) stringBytes[9];
                    Object[] decodedHelperMethod = new Object[1];
                    decodeString(helperMethodArg0, helperMethodArg1, helperMethodArg2, decodedHelperMethod);
                    instanceValue = ((Integer) helperClass.getMethod((String) decodedHelperMethod[0], Object.class)
                            .invoke(null, instanceArgs)).intValue();
                } catch (Throwable e) {
                    // Exceptions from reflective invocation arrive wrapped, so the underlying
                    // cause is thrown when there is one and the wrapper only otherwise; the later
                    // catch blocks do the same.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The arguments follow the reflected signature: (type decoded from
                    // `stringBytes`, int, int), called as (context, instanceValue, 4).
                    Object[] checkArgs = new Object[3];
                    checkArgs[2] = 4;
                    checkArgs[1] = instanceValue;
                    checkArgs[0] = context;
                    byte classNameArg0 = (byte) NAME_BYTES[27];
                    byte classNameArg1 = (byte) NAME_BYTES[17];
                    // The class name and the method name use the same two `NAME_BYTES` seeds in
                    // swapped positions.
                    Class<?> checkClass = Class.forName(decodeName(classNameArg0, classNameArg1, (byte) classNameArg1));
                    byte methodNameArg0 = (byte) NAME_BYTES[17];
                    byte methodNameArg1 = (byte) NAME_BYTES[27];
                    String methodName = decodeName(methodNameArg0, methodNameArg1, (byte) methodNameArg1);
                    Class[] parameterTypes = new Class[3];
                    byte typeArg = (byte) stringBytes[25];
                    byte typeArgCopy = (byte) typeArg;
                    Object[] decodedType = new Object[1];
                    decodeString(typeArg, typeArgCopy, (byte) typeArgCopy, decodedType);
                    parameterTypes[0] = Class.forName((String) decodedType[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    // The returned array becomes the new `checkState`, whose slots 0 and 1 are
                    // compared below.
                    checkState = (Object[]) checkClass.getMethod(methodName, parameterTypes).invoke(null, checkArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Stores the new state in the field that the fresh-cache path reads, so later
                // calls can reuse it until the window expires.
                Class stateHolderClass = (Class) ClassResolver.lookup(View.resolveSize(0, 0) + 130,
                        (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10748),
                        17 - MotionEvent.axisFromString(""));
                byte stateArg0 = (byte) 1;
                byte stateArg1 = (byte) (stateArg0 - 1);
                stateHolderClass.getField(decodeFieldName(stateArg0, stateArg1, (byte) (stateArg1 + 1)))
                        .set(null, checkState);
                long currentValue;
                // Reads the current long again and, below, stores it as the new cached value,
                // which starts a new 1858 window.
                try {
                    int classLength = 22 - View.combineMeasuredStates(0, 0);
                    int classOffset = TextUtils.indexOf("", '0', 0) + 1;
                    char classKey = (char) (android.os.Process.getGidForName("") + 34320);
                    Object[] decodedClass = new Object[1];
                    decodeChars(classLength, classOffset, classKey, decodedClass);
                    Class<?> targetClass = Class.forName((String) decodedClass[0]);
                    int methodLength = 15 - TextUtils.indexOf("", "", 0);
                    int methodOffset = TextUtils.getOffsetAfter("", 0) + 22;
                    char methodKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 29896);
                    Object[] decodedMethod = new Object[1];
                    decodeChars(methodLength, methodOffset, methodKey, decodedMethod);
                    currentValue = ((Long) targetClass.getDeclaredMethod((String) decodedMethod[0]).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long boxedValue = currentValue;
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int valueHolderIndex = 130 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                char valueHolderKey = (char) (TextUtils.indexOf("", "") + 10748);
                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                ((Class) ClassResolver.lookup(valueHolderIndex, valueHolderKey,
                        18 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1)))
                        .getField(decodeFieldName(fieldArg0, fieldArg1, fieldArg2)).set(null, boxedValue);
            }
            // Slot 1 holds the expected int and slot 0 the actual one, each as the first element
            // of an int array; when they match, the root is returned.
            int expected = ((int[]) checkState[1])[0];
            int actual = ((int[]) checkState[0])[0];
            if (actual != expected) {
                // On a mismatch, two static methods of a class from `ClassResolver` each receive
                // the whole state array, and their results are added to a list.
                List list = new ArrayList<>();
                Object first;
                try {
                    Object[] stateArgs = {checkState};
                    first = ((Class) ClassResolver.lookup((ViewConfiguration.getTouchSlop() >> 8) + 1155,
                            (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 52714),
                            48 - View.resolveSizeAndState(0, 0, 0)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                list.add(first);
                Object second;
                try {
                    Object[] stateArgs = {checkState};
                    second = ((Class) ClassResolver.lookup(MotionEvent.axisFromString("") + 1156,
                            (char) (52714 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                            TextUtils.getTrimmedLength("") + 48)).getMethod("IconCompatParcelizer", Object[].class)
                            .invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                list.add(second);
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return rootView;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Inflates with no parent and without attaching.
     */
    public static TimepickerDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TimepickerDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and then attaches through `addView` only when asked, so
        // `attachToParent` true with a null parent throws there.
        View root = inflater.inflate(2131624427, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in field order. Because `id` always holds the last id tried,
     * the exception names the first missing view and later views are not searched.
     */
    public static TimepickerDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.done;
            Button done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            // Assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new TimepickerDialogBinding((LinearLayout) rootView, done, timePicker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Decodes a string from the encoded char table into out[0].
    private static void decodeChars(int length, int offset, char key, Object[] out) {
        // The loop index lives in a `DecodeState` object rather than a local, and each loop resets
        // it to 0 before use.
        DecodeState holder = new DecodeState();
        long[] values = new long[length];
        holder.index = 0;
        while (holder.index < length) {
            // Each char is the table char XOR a fixed constant, then XOR (index times (constant
            // XOR `charKey`)), then XOR key, cut to 16 bits. At index 0 the middle term is 0, so
            // the first char depends only on the table and the key.
            values[holder.index] = (char) (int) (encodedChars[holder.index + offset]
                    ^ 0x4a5514bc3e616ecL)
                    ^ holder.index * (0x4a5514bc3e616ecL ^ charKey) ^ key;
            holder.index++;
        }
        char[] chars = new char[length];
        holder.index = 0;
        while (holder.index < length) {
            chars[holder.index] = (char) (int) values[holder.index];
            holder.index++;
        }
        out[0] = new String(chars);
    }

    // Decodes a field name from FIELD_NAME_BYTES.
    private static String decodeFieldName(int lengthSeed, int offsetSeed, short startSeed) {
        // Writes `lengthSeed` + 4 bytes. The first is `startSeed` * 5 + 114, and each next one is
        // the previous plus a table delta minus 2, with deltas read from index 7 - `offsetSeed` *
        // 3 onward. For example, seeds (0, 1, 0) give 4 bytes starting at 114, with deltas from
        // index 4.
        byte[] source = FIELD_NAME_BYTES;
        int start = startSeed * 5 + 114;
        int current = 7 - offsetSeed * 3;
        int length = lengthSeed + 4;
        byte[] result = new byte[length];
        decode: {
            int delta;
            int written;
            int index;
            if (source == null) {
                delta = start;
                written = 0;
                index = current;
            } else {
                int first = 0;
                written = first + 1;
                result[first] = (byte) start;
                if (written == length) {
                    break decode;
                }
                delta = source[current];
                index = current;
                current = start;
            }
            while (true) {
                index++;
                int slot = written;
                current = current + delta - 2;
                written = slot + 1;
                result[slot] = (byte) current;
                if (written == length) {
                    break;
                }
                delta = source[index];
            }
        }
        // The (bytes, hibyte) String constructor turns each byte into a char with a zero high
        // byte, so no charset is applied; `decodeName` and `decodeString` finish the same way.
        return new String(result, 0);
    }

    // Decodes a class or method name from NAME_BYTES.
    private static String decodeName(byte lengthSeed, int valueSeed, int indexSeed) {
        // Writes `lengthSeed` * 13 + 15 bytes. The first is `valueSeed` * 29 + 82, and each next
        // one adds a table delta minus 3, with deltas read from index `indexSeed` * 27 + 4 onward.
        // For example, a `lengthSeed` of 1 gives 28 bytes.
        byte[] source = NAME_BYTES;
        int index = indexSeed * 27 + 4;
        int length = lengthSeed * 13 + 15;
        int value = valueSeed * 29 + 82;
        byte[] result = new byte[length];
        int written;
        if (source == null) {
            written = 0;
            value = index++ + length - 3;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            result[written] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            byte delta = source[index];
            index++;
            written = next;
            value = value + delta - 3;
        }
    }

    // Decodes a string from stringBytes into out[0].
    private static void decodeString(byte offsetSeed, short startSeed, int lengthSeed, Object[] out) {
        // Same walk as `decodeFieldName`, but each step subtracts the delta and then 4. The first
        // byte is `startSeed` + 97, the length is 23 - `lengthSeed` * 7, and deltas start at
        // `offsetSeed` + 4. For example, `lengthSeed` 1 gives 16 bytes, while any `lengthSeed`
        // above 3 makes the length negative and the array allocation throws.
        byte[] source = stringBytes;
        int start = startSeed + 97;
        int length = 23 - lengthSeed * 7;
        int current = offsetSeed + 4;
        byte[] result = new byte[length];
        decode: {
            int delta;
            int written;
            int index;
            if (source == null) {
                delta = start;
                written = 0;
                index = current;
            } else {
                int first = 0;
                written = first + 1;
                result[first] = (byte) start;
                if (written == length) {
                    break decode;
                }
                delta = source[current];
                index = current;
                current = start;
            }
            while (true) {
                index++;
                int slot = written;
                current = current - delta - 4;
                written = slot + 1;
                result[slot] = (byte) current;
                if (written == length) {
                    break;
                }
                delta = source[index];
            }
        }
        out[0] = new String(result, 0);
    }

    /**
     * Throws the given Throwable as is, because the cast to T is unchecked; the RuntimeException
     * return type only lets callers write `throw rethrow(t)`.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
