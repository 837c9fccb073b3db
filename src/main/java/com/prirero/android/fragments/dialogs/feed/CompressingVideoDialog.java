/*
 * Shows a non-cancellable, untitled dialog from a layout, but first onCreate runs five checks in a
 * fixed order. Each check keeps a result and a timestamp in static fields that it finds by
 * reflection through ClassResolver.resolve, with field and method names decoded at runtime by
 * decodeChars, decodeStringA, decodeStringB and decodeStringC. A check reuses its stored result
 * while the timestamp is fresh. When the timestamp is -1 or older than its window, the check
 * computes a checksum, builds a new two-slot result and stores it and then the current time. Each
 * result is compared slot 0 against slot 1, and any throwable raised along the way leaves onCreate
 * through rethrow.
 */
package com.prirero.android.fragments.dialogs.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import o.DecodeState;
import o.ClassResolver;
import o.NetworkType;

/**
 * A plain DialogFragment with no arguments. Every read and write in the checks uses a null
 * receiver, so the results and timestamps are static fields of the resolved classes and outlive
 * any one dialog instance in the process.
 */
public class CompressingVideoDialog extends DialogFragment {
    /**
     * Difference table read by decodeStringB; its entry at index 19 also supplies every seed for
     * the class and method names that the fifth check passes to decodeStringB.
     */
    public static final byte[] emptyByteTable = {};
    public static final int seedA;
    /**
     * Difference table read by decodeStringA; its entries are also used directly as seeds, and
     * because decoding is deterministic the same seed triple yields the same name, which is how a
     * write and the later read agree on one field.
     */
    public static final byte[] byteTableA;
    /**
     * Used as seedB | 0x10 for a start seed and as seedB << 1 for a length seed; with 14 these
     * give 30 and 28.
     */
    public static final int seedB;
    /**
     * Difference table read by decodeStringC; its entries at 0, 9, 25 and 32 also serve as seeds
     * for the checksum class, method and parameter type names.
     */
    private static byte[] byteTableB;
    /**
     * Masked with 0x28 to seed the method name that decodeStringC produces for the checksum call.
     */
    public static final int seedC;
    /**
     * Substitution grid for decodeChars, stored XOR-masked; each call unmasks it into a new array,
     * so this static array is left as assigned.
     */
    private static char[] charTable;
    /**
     * Grid width for decodeChars, masked with the same long constant as the grid.
     */
    private static char charKey;

    static {
        // Runs once at class load, so the seeds and tables are set before onCreate or any decoder
        // reads them.
        seedA = 23;
        byteTableA = new byte[]{};
        seedB = 14;
        byteTableB = new byte[]{};
        seedC = 94;
        charTable = new char[]{};
        charKey = '\u5def';
    }

    /**
     * Builds the dialog with no argument bundle; all state the checks need is static, not per
     * instance.
     */
    public static CompressingVideoDialog newInstance() {
        return new CompressingVideoDialog();
    }

    // Runs several integrity checks, caching each result with a timestamp, before the usual setup.
    @Override
    public void onCreate(Bundle bundle) {
        // The whole body is inside one try so that any throwable, checked or not, is handed to
        // rethrow and leaves onCreate unchanged.
        try {
            // Shifting right by 16 keeps only bits 16 and up, so for any non-negative value below
            // 65536 the term adds 0 and the seed is just the constant; the same pattern recurs
            // throughout.
            byte timeClassSeed = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 31);
            char[] timeClassChars = {};
            int timeClassLength = 22 - TextUtils.indexOf("", "", 0);
            Object[] timeClassResult = new Object[1];
            // decodeChars writes its string into the one-slot array; this class name and the
            // method name below point to a static no-argument method returning a Long, and every
            // check reads the current time through it.
            decodeChars(timeClassSeed, timeClassChars, timeClassLength, timeClassResult);
            String timeClassName = (String) timeClassResult[0];
            byte timeMethodSeed = (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 108);
            char[] timeMethodChars = {};
            int timeMethodLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 15;
            Object[] timeMethodResult = new Object[1];
            decodeChars(timeMethodSeed, timeMethodChars, timeMethodLength, timeMethodResult);
            String timeMethodName = (String) timeMethodResult[0];
            byte timestampSeed;
            Object[] firstResult;
            // The labelled blocks act as jumps: break refreshFirst leaves the cached-read block
            // for the recompute path, while the cached path ends with break firstCheck and skips
            // recomputing.
            firstCheck: {
                refreshFirst: {
                    try {
                        Class holder = (Class) ClassResolver.resolve(68 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (char) Color.argb(0, 0, 0, 0), 2 - ExpandableListView.getPackedPositionChild(0L));
                        byte startSeed = (byte) -byteTableA[62];
                        byte lengthSeed = (byte) (seedB << 1);
                        // timestampSeed is assigned here before the first check can leave its try
                        // by any route, which is what lets the third and fifth checks reuse it for
                        // their field names.
                        timestampSeed = (byte) 54;
                        // getLong(null) reads a static long; the write at the end of this check
                        // decodes its name from the same three seeds, so both address one field.
                        long cachedAt = holder.getField(decodeStringA(startSeed, lengthSeed, timestampSeed)).getLong(null);
                        // -1 marks a timestamp that was never set and forces the first
                        // computation.
                        if (cachedAt == -1L) {
                            break refreshFirst;
                        }
                        // The stored result is reused only while the time is at most 1930 units
                        // past cachedAt, in whatever unit the reflected method returns; cachedAt
                        // 10000 with now 11931 gives 11930 < 11931 and so a refresh.
                        if (cachedAt + 1930L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break refreshFirst;
                        }
                    } catch (Exception e) {
                        // Any reflective failure here, such as a missing class, field or method,
                        // becomes a bare RuntimeException and the cause is dropped.
                        throw new RuntimeException();
                    }
                    Class holder = (Class) ClassResolver.resolve(View.getDefaultSize(0, 0) + 68,
                            (char) (TextUtils.indexOf("", '0', 0) + 1),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 3);
                    byte startSeed = (byte) (seedB | 0x10);
                    byte lengthSeed = (byte) byteTableA[15];
                    // The stored result is a static Object[] named from the seedB | 0x10 and
                    // byteTableA[15] seeds; the fourth check decodes the same name for its
                    // timestamp field.
                    firstResult = (Object[]) holder.getField(decodeStringA(startSeed, lengthSeed, (byte) (lengthSeed - 5))).get(null);
                    break firstCheck;
                }
                // Recompute path: create an instance of a resolved class through its no-argument
                // constructor, then pass it to a static checksum method.
                Object instance;
                try {
                    int classSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 148;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    instance = ((Class) ClassResolver.resolve(classSeed,
                            (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                            18 - TextUtils.indexOf("", '0', 0))).getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the target in
                    // InvocationTargetException; taking getCause unwraps it so the original
                    // throwable reaches rethrow, and a throwable with no cause is thrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int checksum;
                try {
                    Object[] arguments = {instance};
                    // The method is found by a decodeStringA name and one parameter type from
                    // ClassResolver; invoke with a null receiver calls it as static, and the
                    // Integer result is unboxed into checksum.
                    checksum = (Integer) ((Class) ClassResolver.resolve((ViewConfiguration.getKeyRepeatTimeout()
                            >> 16) + 68, (char) (TextUtils.lastIndexOf("", '0') + 1),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 3))
                            .getMethod(decodeStringA((byte) 53, (byte) byteTableA[63], (byte) byteTableA[9]),
                            (Class) ClassResolver.resolve(71 - Color.green(0),
                            (char) (1383 - (ViewConfiguration.getEdgeSlop() >> 16)),
                            AndroidCharacter.getMirror('0') - 13)).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A fresh result holds 0 as the observed value in slot 0 and the checksum as the
                // expected value in slot 1, so the comparison after this check matches only when
                // the checksum is 0.
                firstResult = new Object[]{new int[1], new int[1]};
                ((int[]) firstResult[0])[0] = 0;
                ((int[]) firstResult[1])[0] = checksum;
                Class holder = (Class) ClassResolver.resolve(View.MeasureSpec.getMode(0) + 68,
                        (char) KeyEvent.normalizeMetaState(0), 3 - Gravity.getAbsoluteGravity(0, 0));
                byte startSeed = (byte) (seedB | 0x10);
                byte lengthSeed = (byte) byteTableA[15];
                // The result field is set before the timestamp, so a failure between the two
                // stores leaves the old timestamp in place and the next run recomputes.
                holder.getField(decodeStringA(startSeed, lengthSeed, (byte) (lengthSeed - 5))).set(null, firstResult);
                long now;
                try {
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Boxing to Long is needed because Field.set takes an Object; setting a static
                // long field unboxes it again.
                Long timestamp = now;
                float minVolume = AudioTrack.getMinVolume();
                // getMinVolume and PointF.length(0, 0) contribute only their sign to the resolve
                // arguments; the timestamp is written under the same seeds read at the start of
                // this check.
                float length = PointF.length(0.0F, 0.0F);
                ((Class) ClassResolver.resolve((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 68,
                        (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        3 - (ViewConfiguration.getKeyRepeatDelay() >> 16)))
                        .getField(decodeStringA((byte) -byteTableA[62], (byte) (seedB << 1), timestampSeed)).set(null, timestamp);
            }
            // Slot 1 is the expected value and slot 0 the observed one, whether the result came
            // from the stored field or was just built.
            int firstExpected = ((int[]) firstResult[1])[0];
            int firstActual = ((int[]) firstResult[0])[0];
            if (firstActual != firstExpected) {
                new NetworkType(firstActual, firstExpected, 4096);
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }
            // This check needs a Context; if none can be obtained, break secondCheck skips it
            // entirely and the third check runs next.
            secondCheck: {
                Object[] secondResult;
                secondLoaded: {
                    refreshSecond: {
                        try {
                            long cachedAt = ((Class) ClassResolver.resolve(106 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (ViewConfiguration.getTapTimeout() >> 16), Color.green(0) + 24))
                                    .getField(decodeStringA((byte) byteTableA[17], (byte) byteTableA[30], (byte) byteTableA[11])).getLong(null);
                            if (cachedAt == -1L) {
                                break refreshSecond;
                            }
                            // Same freshness rule as the first check, with a window of 2046 units.
                            if (cachedAt + 2046L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break refreshSecond;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the first
                        // argument works out to -16777110 + 16777216 = 106.
                        Class holder = (Class) ClassResolver.resolve(-16777110 - Color.rgb(0, 0, 0),
                                (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                24 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte[] table = byteTableA;
                        // The stored second result is read under the seeds 53, byteTableA[63] and
                        // byteTableA[9], the same seeds the first check used for its checksum
                        // method name.
                        secondResult = (Object[]) holder.getField(decodeStringA((byte) 53, (byte) table[63], (byte) table[9])).get(null);
                        break secondLoaded;
                    }
                    // Context lookup: decodeChars names a class and a static no-argument method,
                    // and the method's return value is cast to Context.
                    byte contextClassSeed = (byte) (58 - View.resolveSize(0, 0));
                    char[] contextClassChars = {};
                    float minVolume = AudioTrack.getMinVolume();
                    int contextClassLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 26;
                    Object[] contextClassResult = new Object[1];
                    decodeChars(contextClassSeed, contextClassChars, contextClassLength, contextClassResult);
                    Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                    byte contextMethodSeed = (byte) (73 - Color.argb(0, 0, 0, 0));
                    char[] contextMethodChars = {};
                    int contextMethodLength = 18 - View.resolveSizeAndState(0, 0, 0);
                    Object[] contextMethodResult = new Object[1];
                    decodeChars(contextMethodSeed, contextMethodChars, contextMethodLength, contextMethodResult);
                    Context context = (Context) contextClass.getMethod((String) contextMethodResult[0]).invoke(null, (Object[]) null);
                    // A non-null Context is replaced by its application context before use; a null
                    // one falls through to the skip below.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break secondCheck;
                    }
                    int checksum;
                    try {
                        // The checksum here is taken over this dialog instance by a static method
                        // taking Object; decodeStringC names the class with 37 as index seed and
                        // names the method with seeds from seedC and byteTableB.
                        Object[] arguments = {this};
                        byte valueSeed = (byte) -byteTableB[32];
                        byte lengthSeed = (byte) byteTableB[25];
                        Object[] classNameResult = new Object[1];
                        decodeStringC(valueSeed, (short) 37, lengthSeed, classNameResult);
                        Class<?> checksumClass = Class.forName((String) classNameResult[0]);
                        byte methodValueSeed = (byte) (seedC & 0x28);
                        byte methodIndexSeed = (byte) byteTableB[0];
                        byte methodLengthSeed = (byte) byteTableB[25];
                        Object[] methodNameResult = new Object[1];
                        decodeStringC(methodValueSeed, methodIndexSeed, methodLengthSeed, methodNameResult);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, arguments)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Arguments are filled out of order but end up as (Context, int), matching
                        // the parameter types given to getMethod.
                        Object[] arguments = new Object[2];
                        arguments[1] = checksum;
                        arguments[0] = context;
                        int classSeed = 106 - Drawable.resolveOpacity(0, 0);
                        char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class holder = (Class) ClassResolver.resolve(classSeed, classKey,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 24);
                        byte startSeed = (byte) (seedB | 0x10);
                        byte lengthSeed = (byte) byteTableA[15];
                        // The method name is decoded from the same seeds as the first check's
                        // result field, but here it names a method on the class resolved for this
                        // check.
                        secondResult = (Object[]) holder.getMethod(decodeStringA(startSeed, lengthSeed, (byte) (lengthSeed - 5)), Context.class, int.class)
                                .invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int classSeed = TextUtils.indexOf("", '0', 0) + 107;
                    char classKey = (char) View.getDefaultSize(0, 0);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Class holder = (Class) ClassResolver.resolve(classSeed, classKey,
                            25 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                    byte[] table = byteTableA;
                    // The new result is stored under the seeds the stored-result read of this
                    // check uses, and the timestamp follows it under the seeds read at the start
                    // of the check.
                    holder.getField(decodeStringA((byte) 53, (byte) table[63], (byte) table[9])).set(null, secondResult);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    Class timestampHolder = (Class) ClassResolver.resolve((ViewConfiguration.getJumpTapTimeout() >> 16) + 106,
                            (char) TextUtils.indexOf("", ""), 24 - (ViewConfiguration.getTapTimeout() >> 16));
                    byte[] keys = byteTableA;
                    timestampHolder.getField(decodeStringA((byte) keys[17], (byte) keys[30], (byte) keys[11])).set(null, timestamp);
                }
                // Same slot layout as the first result: slot 1 expected, slot 0 observed.
                int secondExpected = ((int[]) secondResult[1])[0];
                int secondActual = ((int[]) secondResult[0])[0];
                if (secondActual != secondExpected) {
                    new NetworkType(secondActual, secondExpected, 512);
                    // A mismatch throws with the observed value as message, and the outer catch
                    // passes it on through rethrow.
                    throw new RuntimeException(String.valueOf(secondActual));
                }
            }
            thirdCheck: {
                Object[] thirdResult;
                thirdLoaded: {
                    refreshThird: {
                        try {
                            // The timestamp name reuses the first check's seeds, including
                            // timestampSeed, so this check depends on the first having run; only
                            // the class found by ClassResolver differs.
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            long cachedAt = ((Class) ClassResolver.resolve((packedPositionForGroup < 0L ? -1
                                    : packedPositionForGroup == 0L ? 0 : 1) + 106, (char) View.MeasureSpec.getSize(0),
                                    24 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                    .getField(decodeStringA((byte) -byteTableA[62], (byte) (seedB << 1), timestampSeed)).getLong(null);
                            if (cachedAt == -1L) {
                                break refreshThird;
                            }
                            // Refresh once more than 1959 units have passed since cachedAt.
                            if (cachedAt + 1959L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break refreshThird;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        int classSeed = android.os.Process.getGidForName("") + 107;
                        char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holder = (Class) ClassResolver.resolve(classSeed, classKey,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 25);
                        byte[] table = byteTableA;
                        // The result field is named by byteTableA[9], -byteTableA[106] and
                        // -byteTableA[62]; the fifth check decodes this same triple for its
                        // timestamp field.
                        thirdResult = (Object[]) holder.getField(decodeStringA((byte) table[9], (byte) -table[106], (byte) -table[62])).get(null);
                        break thirdLoaded;
                    }
                    byte contextClassSeed = (byte) (TextUtils.lastIndexOf("", '0') + 59);
                    char[] contextClassChars = {};
                    // myTid() >> 22 is 0 for any thread id below 4194304, leaving the length at
                    // 26.
                    int contextClassLength = (android.os.Process.myTid() >> 22) + 26;
                    Object[] contextClassResult = new Object[1];
                    decodeChars(contextClassSeed, contextClassChars, contextClassLength, contextClassResult);
                    Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                    byte contextMethodSeed = (byte) (73 - TextUtils.getOffsetBefore("", 0));
                    char[] contextMethodChars = {};
                    int contextMethodLength = 18 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    Object[] contextMethodResult = new Object[1];
                    decodeChars(contextMethodSeed, contextMethodChars, contextMethodLength, contextMethodResult);
                    Context context = (Context) contextClass.getMethod((String) contextMethodResult[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // As in the second check, a missing Context skips this check and control goes
                    // on to the fourth.
                    if (context == null) {
                        break thirdCheck;
                    }
                    int checksum;
                    try {
                        Object[] arguments = {this};
                        byte valueSeed = (byte) -byteTableB[32];
                        byte lengthSeed = (byte) byteTableB[25];
                        Object[] classNameResult = new Object[1];
                        decodeStringC(valueSeed, (short) 37, lengthSeed, classNameResult);
                        Class<?> checksumClass = Class.forName((String) classNameResult[0]);
                        byte methodValueSeed = (byte) (seedC & 0x28);
                        byte methodIndexSeed = (byte) byteTableB[0];
                        byte methodLengthSeed = (byte) byteTableB[25];
                        Object[] methodNameResult = new Object[1];
                        decodeStringC(methodValueSeed, methodIndexSeed, methodLengthSeed, methodNameResult);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, arguments)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] arguments = new Object[2];
                        arguments[1] = checksum;
                        arguments[0] = context;
                        // The (Context, int) method is named by the seeds the second check uses
                        // for its timestamp field.
                        thirdResult = (Object[]) ((Class) ClassResolver.resolve(106 - (android.os.Process.myTid() >> 22),
                                (char) Gravity.getAbsoluteGravity(0, 0), 23 - TextUtils.lastIndexOf("", '0')))
                                .getMethod(decodeStringA((byte) byteTableA[17], (byte) byteTableA[30], (byte) byteTableA[11]), Context.class,
                                int.class).invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class holder = (Class) ClassResolver.resolve(106 - View.resolveSizeAndState(0, 0, 0),
                            (char) (ViewConfiguration.getEdgeSlop() >> 16), Color.alpha(0) + 24);
                    byte[] table = byteTableA;
                    // Result first, then timestamp, as in the earlier checks.
                    holder.getField(decodeStringA((byte) table[9], (byte) -table[106], (byte) -table[62])).set(null, thirdResult);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The timestamp is written under the seeds read at the start of this check.
                    Long timestamp = now;
                    ((Class) ClassResolver.resolve((ViewConfiguration.getLongPressTimeout() >> 16) + 106,
                            (char) (-1 - TextUtils.indexOf("", '0')), 24 - View.resolveSizeAndState(0, 0, 0)))
                            .getField(decodeStringA((byte) -byteTableA[62], (byte) (seedB << 1), timestampSeed)).set(null, timestamp);
                }
                // Same slot layout: slot 1 expected, slot 0 observed.
                int thirdExpected = ((int[]) thirdResult[1])[0];
                int thirdActual = ((int[]) thirdResult[0])[0];
                if (thirdActual != thirdExpected) {
                    new NetworkType(thirdActual, thirdExpected, 4);
                    int[] markers = new int[thirdActual];
                    int lastIndex = thirdActual - 1;
                    markers[lastIndex] = 1;
                    Toast.makeText(null, markers[thirdActual * lastIndex % 2 - 1], 1).show();
                }
            }
            // The fourth check needs no Context: its checksum is the only argument to the method
            // that builds the result.
            Object[] fourthResult;
            fourthLoaded: {
                refreshFourth: {
                    try {
                        Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getTapTimeout() >> 16) + 106,
                                (char) KeyEvent.normalizeMetaState(0), Color.blue(0) + 24);
                        byte startSeed = (byte) (seedB | 0x10);
                        byte lengthSeed = (byte) byteTableA[15];
                        long cachedAt = holder.getField(decodeStringA(startSeed, lengthSeed, (byte) (lengthSeed - 5))).getLong(null);
                        if (cachedAt == -1L) {
                            break refreshFourth;
                        }
                        // Refresh once more than 2000 units have passed.
                        if (cachedAt + 2000L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break refreshFourth;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The sign of uptimeMillis is subtracted from 107; once the system has been up
                    // for at least a millisecond it is 1, giving 106.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class holder = (Class) ClassResolver.resolve(107
                            - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                            24 - Drawable.resolveOpacity(0, 0));
                    byte lengthSeed = (byte) byteTableA[9];
                    // The result field name starts from 83, and both of its other seeds come from
                    // byteTableA[9].
                    fourthResult = (Object[]) holder.getField(decodeStringA((byte) 83, lengthSeed, (byte) lengthSeed)).get(null);
                    break fourthLoaded;
                }
                int checksum;
                try {
                    Object[] arguments = {this};
                    byte valueSeed = (byte) -byteTableB[32];
                    byte lengthSeed = (byte) byteTableB[25];
                    Object[] classNameResult = new Object[1];
                    decodeStringC(valueSeed, (short) 37, lengthSeed, classNameResult);
                    Class<?> checksumClass = Class.forName((String) classNameResult[0]);
                    byte methodValueSeed = (byte) (seedC & 0x28);
                    byte methodIndexSeed = (byte) byteTableB[0];
                    byte methodLengthSeed = (byte) byteTableB[25];
                    Object[] methodNameResult = new Object[1];
                    decodeStringC(methodValueSeed, methodIndexSeed, methodLengthSeed, methodNameResult);
                    checksum = ((Integer) checksumClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, arguments)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // Only the checksum is passed, so the method is looked up with a single
                    // int.class parameter.
                    Object[] arguments = {checksum};
                    int classSeed = TextUtils.indexOf("", "") + 106;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    fourthResult = (Object[]) ((Class) ClassResolver.resolve(classSeed,
                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                            TextUtils.getOffsetAfter("", 0) + 24))
                            .getMethod(decodeStringA((byte) 53, (byte) byteTableA[63], (byte) byteTableA[9]), int.class).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class holder = (Class) ClassResolver.resolve(AndroidCharacter.getMirror('0') + 58,
                        (char) KeyEvent.keyCodeFromString(""), 24 - (ViewConfiguration.getEdgeSlop() >> 16));
                byte lengthSeed = (byte) byteTableA[9];
                // Stored under the same name the stored-result read of this check uses.
                holder.getField(decodeStringA((byte) 83, lengthSeed, (byte) lengthSeed)).set(null, fourthResult);
                long now;
                try {
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                int classSeed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 106;
                long uptimeMillis = SystemClock.uptimeMillis();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class timestampHolder = (Class) ClassResolver.resolve(classSeed,
                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        24 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                byte startSeed = (byte) (seedB | 0x10);
                byte timestampLengthSeed = (byte) byteTableA[15];
                // The timestamp uses the seedB | 0x10 and byteTableA[15] seeds, the name the first
                // check gives its result field, but on the class resolved here.
                timestampHolder.getField(decodeStringA(startSeed, timestampLengthSeed, (byte) (timestampLengthSeed - 5))).set(null, timestamp);
            }
            // Slot 1 expected, slot 0 observed; the result built here also carries a third slot
            // that is read only on a mismatch.
            int fourthExpected = ((int[]) fourthResult[1])[0];
            int fourthActual = ((int[]) fourthResult[0])[0];
            if (fourthActual != fourthExpected) {
                new ArrayList<>().add((String) fourthResult[2]);
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }
            Object[] fifthResult;
            fifthLoaded: {
                refreshFifth: {
                    try {
                        // The fifth timestamp name reuses the third check's result-field seeds.
                        long cachedAt = ((Class) ClassResolver.resolve(android.os.Process.getGidForName("") + 131,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 10748),
                                18 - View.MeasureSpec.getMode(0)))
                                .getField(decodeStringA((byte) byteTableA[9], (byte) -byteTableA[106], (byte) -byteTableA[62])).getLong(null);
                        if (cachedAt == -1L) {
                            break refreshFifth;
                        }
                        // Refresh once more than 2048 units have passed.
                        if (cachedAt + 2048L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break refreshFifth;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The stored fifth result is read under the first check's timestamp seeds,
                    // timestampSeed included.
                    fifthResult = (Object[]) ((Class) ClassResolver.resolve(View.combineMeasuredStates(0, 0) + 130,
                            (char) (View.combineMeasuredStates(0, 0) + 10748),
                            18 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                            .getField(decodeStringA((byte) -byteTableA[62], (byte) (seedB << 1), timestampSeed)).get(null);
                    break fifthLoaded;
                }
                float complexToFloat = TypedValue.complexToFloat(0);
                byte contextClassSeed = (byte) (58 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                char[] contextClassChars = {};
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // elapsedRealtime is positive on a running device, so its sign adds 1 and the
                // length becomes 26.
                int contextClassLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 25;
                Object[] contextClassResult = new Object[1];
                decodeChars(contextClassSeed, contextClassChars, contextClassLength, contextClassResult);
                Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                long uptimeMillis = SystemClock.uptimeMillis();
                byte contextMethodSeed = (byte) (74 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                char[] contextMethodChars = {};
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int contextMethodLength = 17 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                Object[] contextMethodResult = new Object[1];
                decodeChars(contextMethodSeed, contextMethodChars, contextMethodLength, contextMethodResult);
                Context context = (Context) contextClass.getMethod((String) contextMethodResult[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Unlike the second and third checks, a missing Context here ends the method: the
                // normal super.onCreate and setStyle still run, then it returns, since no check
                // follows.
                if (context == null) {
                    super.onCreate(bundle);
                    setStyle(0, android.R.style.Theme_Material_Light_Dialog);
                    return;
                }
                int checksum;
                try {
                    Object[] arguments = {this};
                    byte valueSeed = (byte) -byteTableB[32];
                    byte lengthSeed = (byte) byteTableB[25];
                    Object[] classNameResult = new Object[1];
                    decodeStringC(valueSeed, (short) 37, lengthSeed, classNameResult);
                    Class<?> checksumClass = Class.forName((String) classNameResult[0]);
                    byte methodValueSeed = (byte) (seedC & 0x28);
                    byte methodIndexSeed = (byte) byteTableB[0];
                    byte methodLengthSeed = (byte) byteTableB[25];
                    Object[] methodNameResult = new Object[1];
                    decodeStringC(methodValueSeed, methodIndexSeed, methodLengthSeed, methodNameResult);
                    checksum = ((Integer) checksumClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, arguments)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The call takes (Context, checksum, 4); the first parameter type is loaded by a
                // name from decodeStringC and the other two are int.class, so the argument order
                // must match.
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = 4;
                    arguments[1] = checksum;
                    arguments[0] = context;
                    byte classLengthSeed = (byte) emptyByteTable[19];
                    // Both the class and the method name come from decodeStringB, with every seed
                    // derived from emptyByteTable[19].
                    Class<?> checkerClass = Class.forName(decodeStringB(classLengthSeed, (byte) (classLengthSeed - 1), (byte) emptyByteTable[19]));
                    byte methodLengthSeed = (byte) (emptyByteTable[19] - 1);
                    byte methodIndexSeed = (byte) emptyByteTable[19];
                    String methodName = decodeStringB(methodLengthSeed, methodIndexSeed, (byte) (methodIndexSeed - 1));
                    Class[] parameterTypes = new Class[3];
                    byte typeSeed = (byte) byteTableB[25];
                    byte typeLengthSeed = (byte) byteTableB[9];
                    Object[] typeNameResult = new Object[1];
                    // decodeStringC is seeded with byteTableB[25] as both value and index seed for
                    // the first parameter type name.
                    decodeStringC(typeSeed, (byte) typeSeed, typeLengthSeed, typeNameResult);
                    parameterTypes[0] = Class.forName((String) typeNameResult[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    fifthResult = (Object[]) checkerClass.getMethod(methodName, parameterTypes).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((Class) ClassResolver.resolve(130 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (char) (10748 - TextUtils.getOffsetBefore("", 0)), 18 - (android.os.Process.myTid() >> 22)))
                        .getField(decodeStringA((byte) -byteTableA[62], (byte) (seedB << 1), timestampSeed)).set(null, fifthResult);
                // The fifth result has just been stored under the first check's timestamp seeds;
                // the time is read only after that store.
                long now;
                try {
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                int classSeed = AndroidCharacter.getMirror('0') + 82;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class holder = (Class) ClassResolver.resolve(classSeed,
                        (char) (10749 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                        18 - Drawable.resolveOpacity(0, 0));
                byte[] table = byteTableA;
                // The timestamp is stored under the seeds read at the start of this check.
                holder.getField(decodeStringA((byte) table[9], (byte) -table[106], (byte) -table[62])).set(null, timestamp);
            }
            int fifthExpected = ((int[]) fifthResult[1])[0];
            int fifthActual = ((int[]) fifthResult[0])[0];
            // On a mismatch the fifth result is passed to two static methods, named by the
            // literals below, and their return values are collected in a list.
            if (fifthActual != fifthExpected) {
                List parts = new ArrayList<>();
                Object firstPart;
                try {
                    Object[] arguments = {fifthResult};
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    firstPart = ((Class) ClassResolver.resolve(1156
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (char) (52714 - (ViewConfiguration.getTapTimeout() >> 16)), 48 - View.resolveSize(0, 0)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                parts.add(firstPart);
                Object secondPart;
                try {
                    Object[] arguments = {fifthResult};
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    secondPart = ((Class) ClassResolver.resolve((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                            + 1154, (char) ((byte) KeyEvent.getModifierMetaStateMask() + 52715),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 48))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                parts.add(secondPart);
                int[] markers = new int[fifthActual];
                int lastIndex = fifthActual - 1;
                markers[lastIndex] = 1;
                Toast.makeText(null, markers[fifthActual * lastIndex % 2 - 1], 1).show();
            }
            // Standard fragment setup after the checks; setStyle with 0 (STYLE_NORMAL) takes
            // effect because DialogFragment reads the style when it builds the dialog later.
            super.onCreate(bundle);
            setStyle(0, android.R.style.Theme_Material_Light_Dialog);
        } catch (Throwable throwable) {
            // rethrow throws its argument itself; its RuntimeException return type lets this line
            // be written as a throw, so the compiler treats the catch as ending abruptly.
            throw rethrow(throwable);
        }
    }

    /**
     * setCancelable(false) blocks dismissal by back press or outside touch, and the title feature
     * must be requested before the dialog's content is set, which this method precedes; the layout
     * is inflated without attaching, since the fragment attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return layoutInflater.inflate(R.layout.dialog_compressing_video, viewGroup, false);
    }

    // Decodes a pair-substituted char sequence into result[0].
    private static void decodeChars(byte offset, char[] encoded, int length, Object[] result) {
        DecodeState state = new DecodeState();
        char[] table = charTable;
        // A null table is left null, and only the odd-character and equal-pair branches avoid
        // indexing into it.
        if (table != null) {
            int tableLength = table.length;
            char[] decodedTable = new char[tableLength];
            for (int index = 0; index < tableLength; index++) {
                // Casting the long XOR to int and then to char keeps only its low 16 bits, so each
                // grid entry is unmasked by the low 16 bits of the constant.
                decodedTable[index] = (char) (int) (table[index] ^ 0xb5c833e5ef6e5deaL);
            }
            table = decodedTable;
        }
        // The grid is treated as gridSize by gridSize and indexed as row * gridSize + column.
        char gridSize = (char) (int) (0xb5c833e5ef6e5deaL ^ charKey);
        char[] decoded = new char[length];
        int pairLength;
        // With an odd length the last character has no partner and is decoded by subtracting
        // offset alone; a length of 1 gives pairLength 0 and skips the pair loop.
        if (length % 2 != 0) {
            pairLength = length - 1;
            decoded[pairLength] = (char) (encoded[pairLength] - offset);
        } else {
            pairLength = length;
        }
        if (pairLength > 1) {
            state.position = 0;
            while (state.position < pairLength) {
                state.first = encoded[state.position];
                state.second = encoded[state.position + 1];
                // A pair of equal characters is not looked up in the grid; both are shifted down
                // by offset.
                if (state.first == state.second) {
                    decoded[state.position] = (char) (state.first - offset);
                    decoded[state.position + 1] = (char) (state.second - offset);
                } else {
                    // Row and column are the quotient and remainder of each character by gridSize.
                    state.firstRow = state.first / gridSize;
                    state.firstColumn = state.first % gridSize;
                    state.secondRow = state.second / gridSize;
                    state.secondColumn = state.second % gridSize;
                    if (state.firstColumn == state.secondColumn) {
                        // Same column: each character moves up one row with wrap-around; adding
                        // gridSize before subtracting 1 keeps the value non-negative, so with
                        // gridSize 5 row 0 becomes (0 + 5 - 1) % 5 = 4.
                        state.firstRow = ((state.firstRow + gridSize) - 1) % gridSize;
                        state.secondRow = ((state.secondRow + gridSize) - 1) % gridSize;
                        decoded[state.position] = table[(state.firstRow * gridSize) + state.firstColumn];
                        decoded[state.position + 1] = table[(state.secondRow * gridSize) + state.secondColumn];
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each character moves one column left, wrapping the same way.
                        state.firstColumn = ((state.firstColumn + gridSize) - 1) % gridSize;
                        state.secondColumn = ((state.secondColumn + gridSize) - 1) % gridSize;
                        decoded[state.position] = table[(state.firstRow * gridSize) + state.firstColumn];
                        decoded[state.position + 1] = table[(state.secondRow * gridSize) + state.secondColumn];
                    } else {
                        // Different row and column: each keeps its own row and takes the other's
                        // column.
                        decoded[state.position] = table[(state.firstRow * gridSize) + state.secondColumn];
                        decoded[state.position + 1] = table[(state.secondRow * gridSize) + state.firstColumn];
                    }
                }
                state.position += 2;
            }
        }
        // Every character, including the odd last one, is XORed with 0x359a after substitution.
        for (int index = 0; index < length; index++) {
            decoded[index] ^= 0x359a;
        }
        // The string is returned through result[0] rather than as a return value.
        result[0] = new String(decoded);
    }

    // Decodes a string from the differences stored in byteTableA.
    private static String decodeStringA(short start, int lengthSeed, byte valueSeed) {
        // The length is 33 minus lengthSeed, so a lengthSeed of 28 gives a 5-character name.
        int length = 33 - lengthSeed;
        byte[] table = byteTableA;
        // Deltas are read from byteTableA starting at start + 4 and moving forward one entry per
        // character.
        int index = start + 4;
        // The first character is valueSeed + 65.
        int value = valueSeed + 65;
        byte[] decoded = new byte[length];
        int last = length - 1;
        decode: {
            int delta;
            int position;
            if (table == null) {
                delta = last;
                position = 0;
                value = index;
            } else {
                position = 0;
                // The first byte is written before any delta is read, so a length of 1 returns
                // after one byte.
                decoded[position] = (byte) value;
                if (position == last) {
                    break decode;
                }
                position++;
                delta = table[index];
            }
            while (true) {
                index++;
                // Each next byte is the previous value minus the delta plus 2; from 65 a delta of
                // 3 gives 64.
                value = value + -delta + 2;
                decoded[position] = (byte) value;
                if (position == last) {
                    break;
                }
                position++;
                delta = table[index];
            }
        }
        // The hibyte constructor with 0 turns each byte into a char from 0 to 255, so bytes are
        // not decoded with a charset.
        return new String(decoded, 0);
    }

    // Decodes a string from the differences stored in emptyByteTable.
    private static String decodeStringB(short lengthSeed, int indexSeed, byte valueSeed) {
        // The first delta is read at 23 - indexSeed * 19, because index is incremented before each
        // write; indexSeed 1 gives 4.
        int index = 22 - indexSeed * 19;
        // The length grows by 5 per lengthSeed step, so a lengthSeed of 1 gives 25.
        int length = lengthSeed * 5 + 20;
        // The first character is valueSeed * 38 + 73.
        int value = valueSeed * 38 + 73;
        byte[] table = emptyByteTable;
        byte[] decoded = new byte[length];
        int position;
        if (table == null) {
            value = length + value - 4;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            decoded[position] = (byte) value;
            // The loop returns as soon as length bytes are written, before reading the delta for a
            // byte it does not need.
            if (++position == length) {
                return new String(decoded, 0);
            }
            // Each next value is the previous plus the delta minus 4.
            value = value + table[index] - 4;
        }
    }

    // Decodes a string from the differences stored in byteTableB into result[0].
    private static void decodeStringC(int valueSeed, short indexSeed, short lengthSeed, Object[] result) {
        // Deltas are read from byteTableB starting at indexSeed + 4.
        int offset = indexSeed + 4;
        byte[] table = byteTableB;
        // The length is lengthSeed * 7 + 16, so a lengthSeed of 1 gives 23.
        int length = lengthSeed * 7 + 16;
        // The first byte is valueSeed + 97.
        int value = valueSeed + 97;
        byte[] decoded = new byte[length];
        // current first holds the last index; in the table branch that is moved to last and
        // current is reused for the running value.
        int current = length - 1;
        decode: {
            int cursor;
            int position;
            Object[] target;
            int last;
            if (table == null) {
                cursor = offset;
                position = 0;
                target = result;
                last = current;
            } else {
                int written = 0;
                decoded[written] = (byte) value;
                position = written + 1;
                if (written == current) {
                    break decode;
                }
                // offset is reused to hold the first delta once the start index has been copied
                // into cursor.
                byte delta = table[offset];
                last = current;
                current = value;
                cursor = offset;
                offset = delta;
                target = result;
            }
            while (true) {
                cursor++;
                result = target;
                int written = position;
                // Each next byte is the previous value minus the delta minus 4; from 100 a delta
                // of 2 gives 94.
                current = current + -offset - 4;
                decoded[written] = (byte) current;
                position = written + 1;
                if (written == last) {
                    break;
                }
                // The next delta is read at cursor, which was advanced at the top of the loop, so
                // deltas are consumed from indexSeed + 4 onward in order.
                offset = table[cursor];
                target = result;
            }
        }
        // As in decodeChars, the string is handed back through result[0].
        result[0] = new String(decoded, 0);
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so a checked throwable passes through
        // without a throws clause; the method never returns normally.
        throw (T) thrown;
    }
}
