/*
 * Binds a layout containing a toolbar, an icon, two title texts and two containers, using the same
 * inflate-then-bind path in which bind throws a NullPointerException naming the first missing id.
 * Before getRoot returns the root, it runs a reflective check. It reads a stored long and an array
 * of check values from static fields of a class obtained through ClassResolver.lookup, recomputes
 * and stores both when the stored long is -1 or too old, and then compares the first int of the
 * array's first two entries. The private static helpers build the class, method and field names
 * for these reflective calls from the char and byte tables. sneakyThrow lets any throwable leave
 * getRoot unwrapped.
 */
package com.prirero.android.databinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import o.ClassResolver;
import o.DecodeState;

public final class FragmentAccountsBinding implements ViewBinding {
    /**
     * Read by decodeName and also indexed directly in getRoot to derive its seeds.
     */
    public static final byte[] lookupBytesB = {};
    public static final int keyA;
    /**
     * Read by decodeFieldName and indexed in getRoot to derive the seed for the check-value field
     * name.
     */
    public static final byte[] lookupBytesA;
    public static final int keyB;
    /**
     * Read by decodeNameInto and indexed in getRoot for that helper's seeds.
     */
    private static byte[] lookupBytesC;
    public static final int offsetValue;
    /**
     * These four chars are XORed with a 64-bit constant and truncated to char in decodeChars to
     * form the cipher's round keys.
     */
    private static char keyC;
    private static char keyD;
    private static char keyE;
    private static char keyF;
    @NonNull
    public final Toolbar accountToolbar;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final LinearLayout eventContent;
    @NonNull
    public final TextView installedTitle;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;

    static {
        // Assigned in the static initializer, so every table and key is set before any decode
        // helper or getRoot can run.
        keyA = 206;
        lookupBytesA = new byte[]{};
        keyB = 234;
        lookupBytesC = new byte[]{};
        offsetValue = 180;
        keyC = '\uda01';
        keyD = '\u42ab';
        keyE = '\uf666';
        keyF = '\u1328';
    }

    private FragmentAccountsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar accountToolbar, @NonNull ImageView appIcon, @NonNull LinearLayout content, @NonNull LinearLayout eventContent, @NonNull TextView installedTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.accountToolbar = accountToolbar;
        this.appIcon = appIcon;
        this.content = content;
        this.eventContent = eventContent;
        this.installedTitle = installedTitle;
        this.title = title;
    }

    @NonNull
    public final LinearLayout getRootView() {
        return this.rootView;
    }

    // Reuses check values cached through reflection or recomputes and caches them,
    // then fails with a NullPointerException if the two values differ.
    @NonNull
    public final View getRoot() {
        // Every throwable from the body reaches sneakyThrow at the end, so checked reflection
        // exceptions and rethrown causes propagate to the caller undeclared and unwrapped.
        try {
            Object[] checkValues;
            // Leaving this block with break cached means checkValues came from the stored field.
            // Falling out of refresh instead runs the recompute path, which ends by storing a new
            // array and a new long.
            cached: {
                byte fieldSeed;
                byte fieldLength;
                byte fieldIndex;
                refresh: {
                    try {
                        // On these zero inputs the platform calls return fixed values:
                        // makeMeasureSpec gives 0, getMinVolume gives 0.0 so the sign term is 0,
                        // and resolveSizeAndState gives 0. The lookup therefore receives 130,
                        // (char) 10748 and 18.
                        int lookupSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 130;
                        float minVolume = AudioTrack.getMinVolume();
                        Class stateClass = (Class) ClassResolver.lookup(lookupSeed,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10748),
                                View.resolveSizeAndState(0, 0, 0) + 18);
                        // Gives fieldSeed 0, fieldLength 1 and fieldIndex -1. These stay in scope
                        // so the final write at the end of the recompute path passes the same
                        // three values to decodeFieldName.
                        fieldSeed = (byte) 0;
                        fieldLength = (byte) (fieldSeed + 1);
                        fieldIndex = (byte) -fieldLength;
                        long storedValue = stateClass.getField(decodeFieldName(fieldSeed, fieldLength, fieldIndex)).getLong(null);
                        // A stored -1 is treated as having no cached state, so the array is
                        // recomputed.
                        if (storedValue == -1L) {
                            break refresh;
                        }
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // complexToFloat(0) is 0.0, so decodeChars keeps 22 chars.
                        int classNameLength = 22 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        char[] encodedClassName = {};
                        Object[] decodedClassName = new Object[1];
                        decodeChars(classNameLength, encodedClassName, decodedClassName);
                        Class<?> targetClass = Class.forName((String) decodedClassName[0]);
                        // combineMeasuredStates(0, 0) is 0, so the method name keeps 15 chars.
                        int methodNameLength = 15 - View.combineMeasuredStates(0, 0);
                        char[] encodedMethodName = {};
                        Object[] decodedMethodName = new Object[1];
                        decodeChars(methodNameLength, encodedMethodName, decodedMethodName);
                        // The cache stays valid only while stored + 1891 is at least the freshly
                        // invoked value. For example, stored 1000 with current 2892 gives 2891 <
                        // 2892, so the array is recomputed; a current value of 2891 keeps the
                        // cache.
                        if (storedValue + 1891L < ((Long) targetClass.getDeclaredMethod((String) decodedMethodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure in this freshness probe becomes a bare
                        // RuntimeException, and the original cause is dropped.
                        throw new RuntimeException();
                    }
                    // Cache-hit path. doubleTapTimeout >> 16, getAbsoluteGravity(0, 0) and
                    // PointF.length(0, 0) are all 0 here, giving the same 130, 10748, 18 lookup.
                    int lookupSeed = 130 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    char lookupKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 10748);
                    float length = PointF.length(0.0F, 0.0F);
                    Class stateClass = (Class) ClassResolver.lookup(lookupSeed, lookupKey,
                            18 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                    byte[] table = lookupBytesA;
                    byte valuesFieldSeed = (byte) (table[5] - 1);
                    // The field name is built from table[5] - 1, that value minus one, and
                    // table[5]. The write later in the method uses the same expression, so the
                    // read and the write address one field.
                    checkValues = (Object[]) stateClass.getField(decodeFieldName(valuesFieldSeed, (byte) (valuesFieldSeed - 1), (byte) table[5])).get(null);
                    break cached;
                }
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                // convertQuartSecToDecDegrees(0) is 0.0, so 26 chars are kept.
                int classNameLength = 26 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                char[] encodedClassName = {};
                Object[] decodedClassName = new Object[1];
                decodeChars(classNameLength, encodedClassName, decodedClassName);
                Class<?> contextSourceClass = Class.forName((String) decodedClassName[0]);
                // TextUtils.indexOf on an empty string returns -1, so the length is 18.
                int methodNameLength = 17 - TextUtils.indexOf("", '0', 0, 0);
                char[] encodedMethodName = {};
                Object[] decodedMethodName = new Object[1];
                decodeChars(methodNameLength, encodedMethodName, decodedMethodName);
                // A static no-argument method is invoked reflectively to obtain a Context, which
                // is then narrowed to the application context when non-null.
                Context context = (Context) contextSourceClass.getMethod((String) decodedMethodName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    // With no context available the check is skipped and the root is returned
                    // without touching the cached fields.
                    return getRootView();
                }
                int intValue;
                try {
                    // Passes this binding as the only argument to a static method that takes
                    // Object. The int it returns becomes the middle argument of the next call.
                    Object[] arguments = {this};
                    byte lengthSeed = (byte) lookupBytesC[25];
                    byte valueSeed = (byte) lookupBytesC[32];
                    byte indexSeed = (byte) lookupBytesC[25];
                    Object[] decodedName = new Object[1];
                    decodeNameInto(lengthSeed, valueSeed, indexSeed, decodedName);
                    Class<?> helperClass = Class.forName((String) decodedName[0]);
                    byte methodLengthSeed = (byte) lookupBytesC[25];
                    byte methodIndexSeed = (byte) lookupBytesC[31];
                    Object[] decodedMethod = new Object[1];
                    decodeNameInto(methodLengthSeed, (byte) (methodLengthSeed | 8), methodIndexSeed, decodedMethod);
                    intValue = ((Integer) helperClass.getMethod((String) decodedMethod[0], Object.class).invoke(null, arguments)).intValue();
                } catch (Throwable e) {
                    // Reflection wraps exceptions from the invoked method. Rethrowing the cause
                    // lets the caller see the original exception; when there is no cause, the
                    // reflection error itself is thrown.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The argument order (context, the int from above, 4) matches the parameter
                    // types built below: a decoded class, int and int.
                    Object[] arguments = new Object[3];
                    arguments[2] = 4;
                    arguments[1] = intValue;
                    arguments[0] = context;
                    byte classSeed = (byte) lookupBytesB[17];
                    // indexSeed 26 makes decodeName start reading lookupBytesB at index 31.
                    Class<?> checkClass = Class.forName(decodeName((byte) 26, classSeed, (byte) classSeed));
                    byte methodSeed = (byte) -lookupBytesB[17];
                    byte methodValueSeed = (byte) lookupBytesB[27];
                    String methodName = decodeName(methodSeed, methodValueSeed, (byte) methodValueSeed);
                    Class[] parameterTypes = new Class[3];
                    byte lengthSeed = (byte) lookupBytesC[7];
                    byte valueSeed = (byte) lookupBytesC[25];
                    Object[] decodedType = new Object[1];
                    decodeNameInto(lengthSeed, valueSeed, (byte) (valueSeed | 0x25), decodedType);
                    parameterTypes[0] = Class.forName((String) decodedType[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    checkValues = (Object[]) checkClass.getMethod(methodName, parameterTypes).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class stateClass = (Class) ClassResolver.lookup(130 - View.getDefaultSize(0, 0),
                        (char) (10748 - Color.blue(0)), TextUtils.indexOf("", "", 0) + 18);
                byte[] table = lookupBytesA;
                byte valuesFieldSeed = (byte) (table[5] - 1);
                // Stores the freshly computed array in the same static field that the cache-hit
                // path reads.
                stateClass.getField(decodeFieldName(valuesFieldSeed, (byte) (valuesFieldSeed - 1), (byte) table[5])).set(null, checkValues);
                long longValue;
                try {
                    int sourceNameLength = 22 - View.resolveSizeAndState(0, 0, 0);
                    char[] encodedSourceName = {};
                    Object[] decodedSourceName = new Object[1];
                    decodeChars(sourceNameLength, encodedSourceName, decodedSourceName);
                    Class<?> sourceClass = Class.forName((String) decodedSourceName[0]);
                    // getMirror returns '0' unchanged (48), so the method name keeps 15 chars.
                    int sourceMethodLength = AndroidCharacter.getMirror('0') - 33;
                    char[] encodedSourceMethod = {};
                    Object[] decodedSourceMethod = new Object[1];
                    decodeChars(sourceMethodLength, encodedSourceMethod, decodedSourceMethod);
                    longValue = ((Long) sourceClass.getDeclaredMethod((String) decodedSourceMethod[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Stores the newly read long so that the next call's freshness test compares
                // against it.
                Long storedValue = longValue;
                ((Class) ClassResolver.lookup(Color.green(0) + 130, (char) (10747 - TextUtils.indexOf("", '0')),
                        TextUtils.getOffsetBefore("", 0) + 18)).getField(decodeFieldName(fieldSeed, fieldLength, fieldIndex)).set(null, storedValue);
            }
            // Each of the first two check entries is an int array, and only element 0 of each is
            // compared. When they are equal the method simply returns the root.
            int secondValue = ((int[]) checkValues[1])[0];
            int firstValue = ((int[]) checkValues[0])[0];
            if (firstValue != secondValue) {
                List results = new ArrayList<>();
                Object firstResult;
                try {
                    Object[] arguments = {checkValues};
                    // getOffsetBefore, windowTouchSlop >> 8 and getPackedPositionGroup(0) each
                    // evaluate to 0, so this lookup receives 1155, (char) 52714 and 48. The second
                    // call below resolves through the same three values.
                    firstResult = ((Class) ClassResolver.lookup(1155 - TextUtils.getOffsetBefore("", 0),
                            (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 52714),
                            ExpandableListView.getPackedPositionGroup(0L) + 48))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, arguments);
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
                    Object[] arguments = {checkValues};
                    secondResult = ((Class) ClassResolver.lookup(ExpandableListView.getPackedPositionGroup(0L) + 1155,
                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 52714),
                            TextUtils.getOffsetAfter("", 0) + 48)).getMethod("IconCompatParcelizer", Object[].class)
                            .invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                results.add(secondResult);
                // Unboxing a null Integer throws NullPointerException before makeText runs. This
                // is how the method ends when the two values differ, as the comment on getRoot
                // states.
                Toast.makeText(null, firstValue + ((Integer) null).intValue(), 1).show();
            }
            return getRootView();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NonNull
    public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The first argument is a layout resource id. Attaching is done by hand below, so the
        // inflated root is what gets bound, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(2131624076, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountsBinding bind(@NonNull View rootView) {
        int i;
        // The lookups stop at the first missing view, and i records its id for the single throw at
        // the end.
        Toolbar accountToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.account_toolbar);
        if (accountToolbar != null) {
            ImageView appIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.app_icon);
            if (appIcon != null) {
                LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content);
                if (content != null) {
                    LinearLayout eventContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.event_content);
                    if (eventContent != null) {
                        TextView installedTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.installed_title);
                        if (installedTitle != null) {
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                                // The cast assumes the layout root is a LinearLayout.
                                return new FragmentAccountsBinding((LinearLayout) rootView, accountToolbar, appIcon, content, eventContent, installedTitle, title);
                            }
                            i = R.id.title;
                        } else {
                            i = R.id.installed_title;
                        }
                    } else {
                        i = R.id.event_content;
                    }
                } else {
                    i = R.id.content;
                }
            } else {
                i = R.id.app_icon;
            }
        } else {
            i = R.id.account_toolbar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // Decrypts the chars pairwise with a 16-round TEA-style cipher and stores the first `length` chars in out[0].
    private static void decodeChars(int length, char[] encoded, Object[] out) {
        // holder.index serves as the cursor over the encoded chars, which are read two at a time.
        DecodeState holder = new DecodeState();
        char[] decoded = new char[encoded.length];
        holder.index = 0;
        char[] block = new char[2];
        // Each block reads index and index + 1, so the encoded array needs an even length; an odd
        // length fails on the last block.
        while (holder.index < encoded.length) {
            block[0] = encoded[holder.index];
            block[1] = encoded[holder.index + 1];
            // delta falls by 40503 each round and is not truncated: round 0 uses 58224, round 1
            // uses 17721 and round 2 uses -22782.
            int delta = 58224;
            for (int round = 0; round < 16; round++) {
                // Compound assignment on a char narrows the int result to 16 bits. Each key is
                // XORed with the long constant and then cast to int and char, keeping its low 16
                // bits.
                block[1] -= (block[0] + delta) ^ ((block[0] << 4) + (char) (int) (keyF ^ 0xef7c480dbde031b6L))
                        ^ ((block[0] >>> 5) + (char) (int) (keyD ^ 0xef7c480dbde031b6L));
                block[0] -= (block[1] + delta) ^ ((block[1] << 4) + (char) (int) (keyE ^ 0xef7c480dbde031b6L))
                        ^ ((block[1] >>> 5) + (char) (int) (keyC ^ 0xef7c480dbde031b6L));
                delta -= 40503;
            }
            decoded[holder.index] = block[0];
            decoded[holder.index + 1] = block[1];
            holder.index += 2;
        }
        // Only the first length chars are kept, so trailing padding from the pairwise blocks is
        // dropped; a length greater than the array size throws.
        out[0] = new String(decoded, 0, length);
    }

    // Builds a string from the lookupBytesA table.
    private static String decodeFieldName(byte seed, short lengthOffset, short indexOffset) {
        // The first byte is seed * 5 + 114 and the length is 5 - lengthOffset. Each later byte is
        // the previous one minus table[index] minus 2, with index incremented before each read.
        // For fieldIndex -1 and length 4, the reads are table[4], table[5] and table[6].
        int index = indexOffset + 4;
        byte[] table = lookupBytesA;
        int value = seed * 5 + 114;
        int length = 5 - lengthOffset;
        byte[] result = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = last + -index - 2;
            position = -1;
        }
        while (true) {
            position++;
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor sets each char to (0 << 8) | (byte & 0xff), so each byte
                // maps to a single char in the range 0 to 255.
                return new String(result, 0);
            }
            value = value + -table[index] - 2;
        }
    }

    // Builds a string from the lookupBytesB table.
    private static String decodeName(int indexSeed, short lengthSeed, short valueSeed) {
        // The first byte is valueSeed * 29 + 82 and the length is 28 - lengthSeed * 13. Each later
        // byte adds table[index] - 3, with index incremented before the read, so indexSeed 26
        // reads from table[31] onward. For example, lengthSeed 1 yields 15 bytes.
        int index = indexSeed + 4;
        int value = valueSeed * 29 + 82;
        byte[] table = lookupBytesB;
        int length = 28 - lengthSeed * 13;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value = index + last - 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value + table[index] - 3;
        }
    }

    // Builds a string from the lookupBytesC table and stores it in out[0].
    private static void decodeNameInto(short lengthSeed, int valueSeed, short indexSeed, Object[] out) {
        // The length is lengthSeed * 7 + 16 and the first byte is valueSeed + 97. Each later byte
        // adds table[index] - 4, reading table[41 - indexSeed] first and advancing by one each
        // time, so length bytes consume length - 1 table entries.
        int length = lengthSeed * 7 + 16;
        byte[] table = lookupBytesC;
        int value = valueSeed + 97;
        int index = 41 - indexSeed;
        byte[] result = new byte[length];
        done: {
            int step;
            int count;
            if (table == null) {
                step = index;
                count = 0;
            } else {
                int slot = 0;
                count = slot + 1;
                result[slot] = (byte) value;
                if (count == length) {
                    break done;
                }
                // The step is read before index advances, so the entry at the starting index feeds
                // the second byte.
                step = table[index];
            }
            while (true) {
                index++;
                value = value + step - 4;
                int slot = count;
                count = slot + 1;
                result[slot] = (byte) value;
                if (count == length) {
                    break;
                }
                step = table[index];
            }
        }
        // The bytes are decoded with high byte 0, as in decodeFieldName.
        out[0] = new String(result, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the original throwable is
        // thrown here. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
