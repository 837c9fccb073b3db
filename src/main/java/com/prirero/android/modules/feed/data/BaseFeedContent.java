/*
 * Feed content model that Jackson fills from the "inline_blocks", "time", "links" and
 * "previous_page" keys, with plain getters for the first three. getPreviousPage returns its map
 * only after a reflective check. It resolves classes and members by names decoded from the static
 * byte tables, then obtains a result array either from a cached static field or by calling a
 * method with a Context. It then compares the first int of two entries of that array. The cached
 * array and a long stamp live in static fields of one resolved class and are written together,
 * array first.
 */
package com.prirero.android.modules.feed.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.LinkedText;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.modules.feed.InlineBlockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o.ClassResolver;
import o.DecodeState;

/**
 * Abstract base, so concrete feed content types inherit the JSON-mapped fields and the checked
 * previous-page getter.
 */
public abstract class BaseFeedContent extends BlockContent {
    private static short[] shortTable;
    /**
     * Read only by decodeMemberName and by index in getPreviousPage, where its entries seed the
     * class and method names for the array-producing call.
     */
    public static final byte[] memberNameBytes = {};
    public static final int nameSeed;
    /**
     * Read by decodeFieldName as step values; entry 5 also seeds the name of the cached-array
     * field.
     */
    public static final byte[] fieldNameBytes;
    public static final int fieldNameSeed;
    /**
     * Read by decodeClassName as step values; entries 9, 25, 31 and 32 seed the helper class,
     * method and parameter-type names.
     */
    private static byte[] classNameTable;
    public static final int tableSeed;
    private static int tableOffset;
    private static int charBase;
    /**
     * Primary table for decodeString; each element is XORed with the long constant when read, and
     * shortTable is used when this is null.
     */
    private static byte[] byteTable;
    /**
     * XORed with the long constant in decodeString; only the low 32 bits, taken by the int cast,
     * shift the requested length.
     */
    private static int lengthKey;

    /**
     * Initialised to an empty list, so getInlineBlocks returns a non-null list when the JSON has
     * no such key.
     */
    @JsonProperty("inline_blocks")
    private List<InlineBlockInfo> inlineBlocks = new ArrayList<>();

    @JsonProperty("time")
    private String time;
    @JsonProperty("links")
    private List<LinkedText> links;
    @JsonProperty("previous_page")
    private Map<String, Object> previousPage;

    static {
        nameSeed = 85;
        fieldNameBytes = new byte[]{};
        fieldNameSeed = 159;
        classNameTable = new byte[]{};
        tableSeed = 144;
        tableOffset = -2143769025;
        charBase = -2015997646;
        byteTable = new byte[]{};
        lengthKey = -971641353;
    }

    public List<InlineBlockInfo> getInlineBlocks() {
        return inlineBlocks;
    }

    public List<LinkedText> getLinks() {
        return links;
    }

    public String getTime() {
        return time;
    }

    /**
     * Result is always the stored previousPage map or an exception; everything else is a side
     * effect. Any Throwable, checked or not, leaves through sneakyThrow at the end.
     */
    public Map<String, Object> getPreviousPage() {
        try {
            Object[] checksums;
            // Breaking out of refresh recomputes the array, and breaking out of loaded skips
            // straight to the comparison with the cached array. Falling through refresh's end is
            // impossible because of the break to loaded.
            loaded: {
                refresh: {
                    // Reuse the cached checksums while the stored timestamp is still valid
                    try {
                        // With normal Android values the three arguments evaluate to 130, 10748
                        // and 18. The shifts of the max key code and of the process id yield 0.
                        // The same triple is produced at each of the later holder lookups, so all
                        // of them reach one class.
                        Class holder = (Class) ClassResolver.resolve(View.combineMeasuredStates(0, 0) + 130,
                                (char) ((KeyEvent.getMaxKeyCode() >> 16) + 10748),
                                18 - (android.os.Process.myPid() >> 22));
                        // key is 159 & 1 = 1, so the call below is decodeFieldName(1, -1, 1),
                        // producing a 5 - 1 = 4-character field name holding the stamp.
                        byte key = (byte) (fieldNameSeed & 1);
                        byte negatedKey = (byte) -key;
                        long stamp = holder.getField(decodeFieldName(key, negatedKey, (byte) -negatedKey)).getLong(null);
                        // A stamp of -1 means none has been stored, so the array must be computed.
                        if (stamp == -1L) {
                            break refresh;
                        }
                        // The cached array is reused only while the long from the decoded static
                        // method is at most stamp + 1932. For example, a stamp of 10000 stays
                        // valid up to a reading of 11932.
                        long deadline = stamp + 1932L;
                        byte clockKey = (byte) (-1 - TextUtils.lastIndexOf("", '0'));
                        float maxVolume = AudioTrack.getMaxVolume();
                        int clockStart = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1177371574;
                        short clockDelta = (short) (ImageFormat.getBitsPerPixel(0) - 30);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int clockLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 104;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int clockChar = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 1103346775;
                        Object[] clockClassName = new Object[1];
                        decodeString(clockKey, clockStart, clockDelta, clockLength, clockChar, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        byte methodKey = (byte) TextUtils.getCapsMode("", 0, 0);
                        int methodStart = -1177371552 - TextUtils.getOffsetAfter("", 0);
                        short methodDelta = (short) (-22 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        int methodLength = -111 - TextUtils.indexOf("", '0');
                        int methodChar = KeyEvent.normalizeMetaState(0) - 1103346771;
                        Object[] clockMethodName = new Object[1];
                        decodeString(methodKey, methodStart, methodDelta, methodLength, methodChar, clockMethodName);
                        if (deadline < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure in the freshness test becomes a RuntimeException
                        // with no cause or message.
                        throw new RuntimeException();
                    }
                    Class holder = (Class) ClassResolver.resolve(130 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (char) (10748 - TextUtils.indexOf("", "")),
                            18 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                    byte start = (byte) fieldNameBytes[5];
                    // Same field-name scheme with lengthOffset 0, so a 5-character name; the field
                    // must hold an Object[].
                    checksums = (Object[]) holder.getField(decodeFieldName((byte) 0, start, (byte) (start - 2))).get(null);
                    break loaded;
                }
                // Refresh path: the decoded class and static no-arg method must return a Context,
                // which is narrowed to its application context.
                byte contextKey = (byte) Color.blue(0);
                int contextStart = Color.argb(0, 0, 0, 0) - 1177371538;
                float minVolume = AudioTrack.getMinVolume();
                short contextDelta = (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 102);
                int contextLength = -99 - Gravity.getAbsoluteGravity(0, 0);
                int contextChar = -1103346775 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] contextClassName = new Object[1];
                decodeString(contextKey, contextStart, contextDelta, contextLength, contextChar, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                byte getterKey = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int getterStart = -1177371512 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                short getterDelta = (short) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 92);
                int getterLength = -107 - View.getDefaultSize(0, 0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int getterChar = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1103346774;
                Object[] getterName = new Object[1];
                decodeString(getterKey, getterStart, getterDelta, getterLength, getterChar, getterName);
                Context context = (Context) contextClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a Context the check is skipped and neither static field is written, so
                // the next call tries again.
                if (context == null) {
                    return previousPage;
                }
                int intValue;
                // A helper resolved by decoded names turns this object into the int that is passed
                // as the second argument below.
                try {
                    Object[] arguments = {this};
                    byte classSeed = (byte) classNameTable[25];
                    byte classLength = (byte) classNameTable[9];
                    Object[] className = new Object[1];
                    decodeClassName(classSeed, (byte) classSeed, classLength, className);
                    Class<?> helperClass = Class.forName((String) className[0]);
                    byte methodStart = (byte) -classNameTable[31];
                    byte methodSeed = (byte) classNameTable[9];
                    Object[] methodName = new Object[1];
                    decodeClassName(methodStart, methodSeed, (byte) methodSeed, methodName);
                    intValue = ((Integer) helperClass.getMethod((String) methodName[0], Object.class).invoke(null, arguments)).intValue();
                } catch (Throwable e) {
                    // Invocation failures usually wrap the real exception as their cause, so the
                    // cause is rethrown when present, else the wrapper itself.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Calls the decoded static method with (context, intValue, 4). getMethod needs the
                // exact parameter types: the decoded first class, int and int.
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = 4;
                    arguments[1] = intValue;
                    arguments[0] = context;
                    Class<?> checksumClass = Class.forName(decodeMemberName((byte) memberNameBytes[19],
                            (byte) (memberNameBytes[26] - 1), (byte) (memberNameBytes[19] - 1)));
                    String methodName = decodeMemberName((byte) (memberNameBytes[19] - 1), (byte) memberNameBytes[44],
                            (byte) memberNameBytes[19]);
                    Class[] parameterTypes = new Class[3];
                    byte paramSeed = (byte) -classNameTable[32];
                    byte paramLength = (byte) classNameTable[25];
                    Object[] paramClassName = new Object[1];
                    decodeClassName(37, paramSeed, paramLength, paramClassName);
                    parameterTypes[0] = Class.forName((String) paramClassName[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    checksums = (Object[]) checksumClass.getMethod(methodName, parameterTypes).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
                Class cacheHolder = (Class) ClassResolver.resolve(131
                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                        (char) ((zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1) + 10747),
                        -16777198 - Color.rgb(0, 0, 0));
                byte cacheStart = (byte) fieldNameBytes[5];
                // The array is written before the stamp, so a stamp never marks a window in which
                // the cache field was not yet set.
                cacheHolder.getField(decodeFieldName((byte) 0, cacheStart, (byte) (cacheStart - 2))).set(null, checksums);
                long longValue;
                // Reads the current long through the same kind of decoded static method used for
                // the freshness test, and stores it below as the new stamp.
                try {
                    byte clockKey = (byte) (ViewConfiguration.getWindowTouchSlop() >> 8);
                    float length = PointF.length(0.0F, 0.0F);
                    int clockStart = -1177371573 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    short clockDelta = (short) (-31 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                    int clockLength = (ViewConfiguration.getEdgeSlop() >> 16) - 103;
                    int clockChar = Color.rgb(0, 0, 0) - 1086569559;
                    Object[] clockClassName = new Object[1];
                    decodeString(clockKey, clockStart, clockDelta, clockLength, clockChar, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    byte methodKey = (byte) (ViewConfiguration.getScrollBarSize() >> 8);
                    int methodStart = (ViewConfiguration.getTapTimeout() >> 16) - 1177371552;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    short methodDelta = (short) (-21 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                    int methodLength = -16777326 - Color.rgb(0, 0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int methodChar = -1103346770 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    Object[] clockMethodName = new Object[1];
                    decodeString(methodKey, methodStart, methodDelta, methodLength, methodChar, clockMethodName);
                    longValue = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long stamp = longValue;
                int stampIndex = TextUtils.getOffsetAfter("", 0) + 130;
                float maxVolume = AudioTrack.getMaxVolume();
                Class stampHolder = (Class) ClassResolver.resolve(stampIndex,
                        (char) (10749 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                        18 - Color.argb(0, 0, 0, 0));
                byte key = (byte) (fieldNameSeed & 1);
                byte negatedKey = (byte) -key;
                stampHolder.getField(decodeFieldName(key, negatedKey, (byte) -negatedKey)).set(null, stamp);
            }
            // Each of the first two entries must be an int[] with at least one element, or a
            // ClassCastException or index exception propagates.
            int expected = ((int[]) checksums[1])[0];
            int actual = ((int[]) checksums[0])[0];
            if (actual != expected) {
                // On a mismatch, two named static methods of the class resolved from (1155, 52714,
                // 48) each receive the whole array, and their results are collected.
                List arrayList = new ArrayList<>();
                Object first;
                try {
                    Object[] arguments = {checksums};
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    // getPackedPositionForGroup(0) is 0, so index is 1155, matching the second
                    // lookup where keyCodeFromString("") gives 0.
                    int index = 1155 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                    char key = (char) (View.MeasureSpec.getSize(0) + 52714);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    first = ((Class) ClassResolver.resolve(index, key,
                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 47))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(first);
                Object second;
                try {
                    Object[] arguments = {checksums};
                    second = ((Class) ClassResolver.resolve(1155 - KeyEvent.keyCodeFromString(""),
                            (char) (View.resolveSizeAndState(0, 0, 0) + 52714), 48 - Color.alpha(0)))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                arrayList.add(second);
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return previousPage;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes a string from the byte table (or the short table if there is none) into {@code out[0]}.
     */
    private static void decodeString(byte key, int start, short delta, int lengthSeed, int charSeed, Object[] out) {
        // Builds one string from a requested length and writes it into out[0].
        DecodeState state = new DecodeState();
        StringBuilder builder = new StringBuilder();
        // Length is lengthSeed plus the low 32 bits of lengthKey XOR the constant. A result of -1
        // selects a length stored in the table itself.
        int length = lengthSeed + (int) (lengthKey ^ 0xb851419bc615ed8aL);
        int lengthFromTable;
        if (length == -1) {
            lengthFromTable = 1;
        } else {
            lengthFromTable = 0;
        }
        // For a stored length, the entry at start plus the offset term is XOR-decoded and narrowed
        // to byte or short. lengthFromTable then shifts the read index by one so that entry is not
        // read as a character.
        if (lengthFromTable != 0) {
            byte[] table = byteTable;
            if (table != null) {
                int tableLength = table.length;
                // The XOR-decoded copy only decides whether the byte table is present; later reads
                // index the original table and XOR each element themselves.
                byte[] decoded = new byte[tableLength];
                for (int n = 0; n < tableLength; n++) {
                    decoded[n] = (byte) (int) (table[n] ^ 0xb851419bc615ed8aL);
                }
                table = decoded;
            }
            if (table != null) {
                length = (byte) ((byte) (int) (byteTable[start
                        + (int) (tableOffset ^ 0xb851419bc615ed8aL)] ^ 0xb851419bc615ed8aL)
                        + (int) (lengthKey ^ 0xb851419bc615ed8aL));
            } else {
                length = (short) ((short) (int) (shortTable[start
                        + (int) (tableOffset ^ 0xb851419bc615ed8aL)] ^ 0xb851419bc615ed8aL)
                        + (int) (lengthKey ^ 0xb851419bc615ed8aL));
            }
        }
        // A length of zero or less leaves the builder empty, so out[0] receives an empty string.
        if (length > 0) {
            // Characters are read backwards, starting from the last table slot belonging to this
            // string and decrementing state.index after each read.
            state.index = start + length - 2
                    + (int) (tableOffset ^ 0xb851419bc615ed8aL) + lengthFromTable;
            // The first character comes from charSeed and charBase alone, with no table read.
            state.current = (char) (charSeed + (int) (charBase ^ 0xb851419bc615ed8aL));
            builder.append(state.current);
            state.previous = state.current;
            byte[] table = byteTable;
            if (table != null) {
                int tableLength = table.length;
                byte[] decoded = new byte[tableLength];
                for (int n = 0; n < tableLength; n++) {
                    decoded[n] = (byte) (int) (table[n] ^ 0xb851419bc615ed8aL);
                }
                table = decoded;
            }
            int useBytes = table != null ? 1 : 0;
            state.count = 1;
            while (state.count < length) {
                if (useBytes != 0) {
                    byte value = (byte) (int) (byteTable[state.index--]
                            ^ 0xb851419bc615ed8aL);
                    // Each later character is the previous one plus the entry shifted by delta and
                    // XORed with key. The char cast wraps the sum into 0..65535.
                    state.current = (char) (state.previous + ((byte) (value + delta) ^ key));
                } else {
                    short value = (short) (int) (shortTable[state.index--]
                            ^ 0xb851419bc615ed8aL);
                    state.current = (char) (state.previous + ((short) (value + delta) ^ key));
                }
                builder.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }
        out[0] = builder.toString();
    }

    /**
     * Decodes a field name from {@link #fieldNameBytes}.
     */
    private static String decodeFieldName(int lengthOffset, short start, short seed) {
        // Length is 5 - lengthOffset, so offsets 0 and 1 give 5 and 4 characters; the first
        // character is 119 - seed * 5.
        int length = 5 - lengthOffset;
        byte[] table = fieldNameBytes;
        int value = 119 - seed * 5;
        // position is pre-incremented in the loop, so the first table read is at start + 6. The
        // first increment happens before the first byte is stored.
        int position = start + 4;
        byte[] bytes = new byte[length];
        int n;
        if (table == null) {
            value = length + -value - 2;
            n = 0;
        } else {
            n = 0;
        }
        while (true) {
            position++;
            int next = n + 1;
            bytes[n] = (byte) value;
            if (next == length) {
                // The hibyte-0 String constructor maps each byte to a char in 0..255 without a
                // charset.
                return new String(bytes, 0);
            }
            // Each next byte is the previous value minus the table step minus 2. For example, a
            // value of 100 and a step of 3 give 95.
            value = value + -table[position] - 2;
            n = next;
        }
    }

    /**
     * Decodes a class or method name from {@link #memberNameBytes}.
     */
    private static String decodeMemberName(short lengthSeed, byte start, short seed) {
        // First byte is 111 - seed * 38, and the length is lengthSeed * 5 + 20. For instance,
        // lengthSeed 2 and seed 1 give 30 bytes starting at 73.
        int value = 111 - seed * 38;
        int length = lengthSeed * 5 + 20;
        int position = start + 4;
        byte[] table = memberNameBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int n;
        if (table == null) {
            n = 0;
            value = value + last - 4;
        } else {
            n = 0;
        }
        while (true) {
            position++;
            // The byte is stored before the end test, so exactly length bytes are written and the
            // last table read is at start + 4 + length.
            bytes[n] = (byte) value;
            if (n == last) {
                return new String(bytes, 0);
            }
            n++;
            // Steps are added here minus 4, unlike the subtracting steps in the other two
            // decoders.
            value = value + table[position] - 4;
        }
    }

    /**
     * Decodes a name from {@link #classNameTable} into {@code out[0]}.
     */
    private static void decodeClassName(int start, byte seed, int lengthSeed, Object[] out) {
        byte[] table = classNameTable;
        // First byte is 106 - seed, and the length is 23 - lengthSeed * 7. For example, lengthSeed
        // 2 gives 9 characters.
        int value = 106 - seed;
        int length = 23 - lengthSeed * 7;
        // Reading begins at 40 - start + 1. The call with start 37 therefore first reads entry 4.
        int position = 40 - start;
        byte[] bytes = new byte[length];
        int n;
        if (table == null) {
            n = 0;
            value = value - position - 4;
        } else {
            n = 0;
        }
        while (true) {
            int next = n + 1;
            bytes[n] = (byte) value;
            if (next == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte step = table[position];
            n = next;
            // Each next byte is the previous value minus the step minus 4; the byte cast wraps
            // results outside -128..127.
            value = value - step - 4;
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable, checked or not, is
        // thrown unchanged.
        throw (T) thrown;
    }
}
