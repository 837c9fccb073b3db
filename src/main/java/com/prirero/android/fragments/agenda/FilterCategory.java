/*
 * Holds one filter category read from JSON through Jackson's property annotations: a field name, a
 * label, a mode string and a list of options. Its copy method duplicates every option, so changing
 * a copy's selection state leaves the original alone. The mode string is parsed through the nested
 * enum on each getMode call. Each nested option carries a label, value and colours, plus a
 * selected flag kept only locally. Reading an option's background colour first runs a reflective
 * checksum comparison, which keeps its result and a timestamp in static fields of resolved classes
 * between calls.
 */
package com.prirero.android.fragments.agenda;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import guard.ChecksumMismatch;
import guard.CipherState;
import guard.ClassResolver;

public class FilterCategory implements Serializable {
    /**
     * Fixed stream identifier; changing it makes previously serialized categories fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5962064800859471066L;

    @JsonProperty("field")
    private String field;
    @JsonProperty("label")
    private String label;
    @JsonProperty("mode")
    private String mode;
    /**
     * copy iterates this list without a null check, so a category whose JSON had no options makes
     * copy throw NullPointerException.
     */
    @JsonProperty("options")
    private List<FilterOption> options;

    /**
     * Parses the raw string on every call: a missing mode gives null, an unknown one gives
     * UNDEFINED, and matching ignores case, so "LIST" yields List.
     */
    public FilterCategoryMode getMode() {
        return FilterCategoryMode.fromString(mode);
    }

    public String getField() {
        return field;
    }

    public String getLabel() {
        return label;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    /**
     * Strings are shared because they are immutable, while the list and each option are new
     * objects, so later setSelected calls on the copy never reach this instance.
     */
    public FilterCategory copy() {
        FilterCategory category = new FilterCategory();
        category.mode = this.mode;
        category.field = this.field;
        category.label = this.label;
        ArrayList<FilterOption> copiedOptions = new ArrayList<>();
        for (FilterOption option : this.options) {
            copiedOptions.add(option.copy());
        }
        category.options = copiedOptions;
        return category;
    }

    public static enum FilterCategoryMode {
        Tags("tags"),
        List("list"),
        UNDEFINED("");

        /**
         * Lower-case JSON spelling of the constant, compared by fromString.
         */
        private final String mode;

        private FilterCategoryMode(String mode) {
            this.mode = mode;
        }

        /**
         * Scans the constants in declaration order and returns the first case-insensitive match;
         * callers must treat null, returned only for null input, separately from UNDEFINED.
         */
        public static FilterCategoryMode fromString(String mode) {
            if (mode == null) {
                return null;
            }

            for (FilterCategoryMode modeFound : FilterCategoryMode.values()) {
                if (modeFound.getMode().equalsIgnoreCase(mode)) {
                    return modeFound;
                }
            }

            return FilterCategoryMode.UNDEFINED;
        }

        public final String getMode() {
            return mode;
        }
    }

    /**
     * One selectable option; only label, value and the two colours come from JSON, while the
     * selection flag is local state.
     */
    public static class FilterOption implements Serializable {
        private static final long serialVersionUID = 9155107207237185633L;

        /**
         * Static tables and constants used by the name helpers at the bottom of this class;
         * seedMask feeds buildName and the two byte arrays feed decodeName and decodeKeyName.
         */
        public static final byte[] cipherBytes = {};
        public static final int magicOffset;
        private static byte[] cipherKey;
        public static final int shiftCount;
        private static int seedMask;

        static {
            magicOffset = 46;
            cipherKey = new byte[]{};
            shiftCount = 6;
            seedMask = 1547775745;
        }

        @JsonProperty("label")
        private String label;
        @JsonProperty("value")
        private String value;
        @JsonProperty("background_color")
        private String backgroundColor;
        @JsonProperty("font_color")
        private String fontColor;

        /**
         * Starts unselected after deserialization and is carried over by copy.
         */
        private boolean selected = false;

        /**
         * Returns the stored colour only after a checksum pair has been obtained and its two first
         * ints compared. A recorded timestamp that is still inside its window makes it reuse the
         * cached pair; otherwise it reflectively gets the application context, derives a seed from
         * this option, asks a resolved class for a fresh pair, and stores the pair and the current
         * time for later calls. Without a context it returns the colour with no comparison. Every
         * throwable ends in the outer catch and leaves unchecked.
         */
        public String getBackgroundColor() {
            try {
                Object[] checksums;
                // Integrity check: reuse the cached checksum pair unless it is missing or stale
                loaded: {
                    // Leaving this block by break jumps to the recompute path below; falling off
                    // its end is not possible because the fresh path breaks out of the outer
                    // block.
                    stale: {
                        try {
                            double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class<?> stampHolder = (Class<?>) ClassResolver.resolveClass((quartSec > 0.0 ? 1
                                    : quartSec == 0.0 ? 0 : -1) + 106,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    24 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte stampKey = cipherBytes[18];
                            long stamp = stampHolder.getField(decodeName(stampKey, (byte) (stampKey & 8), cipherBytes[6]))
                                    .getLong(null);
                            // A stamp of -1 means no check has been recorded yet, so the pair must
                            // be computed.
                            if (stamp == -1L) {
                                break stale;
                            }
                            // The cached pair stays valid for 1905 units of the resolved clock;
                            // with a stamp of 1000 the expiry is 2905, and any later reading
                            // forces a recompute.
                            long expiry = stamp + 1905L;
                            int clockShift = 13 - TextUtils.lastIndexOf("", '0');
                            char[] clockChars = {};
                            int clockLength = 22 - Color.green(0);
                            double quartSecClock = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int clockOffset = 194 - (quartSecClock > 0.0 ? 1
                                    : quartSecClock == 0.0 ? 0 : -1);
                            Object[] clockClassName = new Object[1];
                            buildName(clockShift, clockChars, clockLength, clockOffset, false, clockClassName);
                            Class<?> clock = Class.forName((String) clockClassName[0]);
                            int timeShift = (ViewConfiguration.getFadingEdgeLength() >> 16) + 6;
                            char[] timeChars = {};
                            int timeLength = 14 - TextUtils.lastIndexOf("", '0');
                            float maxVolume = AudioTrack.getMaxVolume();
                            int timeOffset = 199 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            Object[] timeMethodName = new Object[1];
                            buildName(timeShift, timeChars, timeLength, timeOffset, false, timeMethodName);
                            if (expiry < ((Long) clock.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue()) {
                                break stale;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // Stamp is fresh: reuse the pair stored in the cache field and skip
                        // straight to the comparison.
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        Class<?> cacheHolder = (Class<?>) ClassResolver.resolveClass(107
                                - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1), (char) Color.red(0),
                                24 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        checksums = (Object[]) cacheHolder.getField(decodeName(cipherBytes[15], cipherBytes[58], cipherBytes[8]))
                                .get(null);
                        break loaded;
                    }
                    // Recompute path: first locate the application class and its static accessor
                    // that returns the current context.
                    int appShift = 11 - TextUtils.lastIndexOf("", '0');
                    char[] appChars = {};
                    int appLength = View.getDefaultSize(0, 0) + 26;
                    float minVolume = AudioTrack.getMinVolume();
                    int appOffset = 194 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    Object[] appClassName = new Object[1];
                    buildName(appShift, appChars, appLength, appOffset, true, appClassName);
                    Class<?> appClass = Class.forName((String) appClassName[0]);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int contextShift = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 17;
                    char[] contextChars = {};
                    int contextLength = 17 - (byte) KeyEvent.getModifierMetaStateMask();
                    int contextOffset = 201 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    Object[] contextMethodName = new Object[1];
                    buildName(contextShift, contextChars, contextLength, contextOffset, false, contextMethodName);
                    Context context = (Context) appClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                    // Narrowed to the application context so the checksum call never holds on to a
                    // shorter-lived context.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // No context is available yet, so the check is skipped and nothing is cached;
                    // the next call tries again.
                    if (context == null) {
                        return backgroundColor;
                    }
                    int seed;
                    // The seed comes from a static method of a resolved class that takes this
                    // option as its single Object argument.
                    try {
                        Object[] seedArgs = {this};
                        byte leftVal = (byte) -cipherKey[5];
                        byte length = (byte) (leftVal - 1);
                        Object[] seedClassName = new Object[1];
                        decodeKeyName(leftVal, length, length, seedClassName);
                        Class<?> seedClass = Class.forName((String) seedClassName[0]);
                        byte methodLeftVal = (byte) (cipherKey[5] + 1);
                        byte methodOffsetVal = (byte) -cipherKey[5];
                        Object[] seedMethodName = new Object[1];
                        decodeKeyName(methodLeftVal, methodLeftVal, methodOffsetVal, seedMethodName);
                        seed = ((Integer) seedClass.getMethod((String) seedMethodName[0], Object.class)
                                .invoke(null, seedArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Argument order must match the resolved method's (Context, int)
                        // signature.
                        Object[] checksumArgs = new Object[2];
                        checksumArgs[1] = seed;
                        checksumArgs[0] = context;
                        checksums = (Object[]) ((Class<?>) ClassResolver.resolveClass(106 - (ViewConfiguration.getTouchSlop() >> 8),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                View.combineMeasuredStates(0, 0) + 24))
                                .getMethod(decodeName((byte) 26, cipherBytes[6], cipherBytes[59]), Context.class, int.class)
                                .invoke(null, checksumArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class<?> cacheHolder = (Class<?>) ClassResolver.resolveClass(105 - TextUtils.indexOf("", '0', 0),
                            (char) ExpandableListView.getPackedPositionType(0L),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 24);
                    // The field name is decoded from the same three cipherBytes entries as the
                    // read on the fresh path, so both paths share one cache slot.
                    cacheHolder.getField(decodeName(cipherBytes[15], cipherBytes[58], cipherBytes[8])).set(null, checksums);
                    long now;
                    try {
                        float minVolumeClock = AudioTrack.getMinVolume();
                        int clockShift = (minVolumeClock > 0.0F ? 1 : minVolumeClock == 0.0F ? 0 : -1) + 14;
                        char[] clockChars = {};
                        int clockLength = View.resolveSize(0, 0) + 22;
                        int clockOffset = TextUtils.getCapsMode("", 0, 0) + 194;
                        Object[] clockClassName = new Object[1];
                        buildName(clockShift, clockChars, clockLength, clockOffset, false, clockClassName);
                        Class<?> clock = Class.forName((String) clockClassName[0]);
                        int timeShift = TextUtils.indexOf("", '0', 0, 0) + 7;
                        char[] timeChars = {};
                        float minVolumeTime = AudioTrack.getMinVolume();
                        int timeLength = (minVolumeTime > 0.0F ? 1 : minVolumeTime == 0.0F ? 0 : -1) + 15;
                        int timeOffset = 198 - Color.green(0);
                        Object[] timeMethodName = new Object[1];
                        buildName(timeShift, timeChars, timeLength, timeOffset, false, timeMethodName);
                        now = ((Long) clock.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Boxed because the stamp field is set through reflection; the next call
                    // compares against this value to decide whether the cached pair is still
                    // fresh.
                    Long stamp = now;
                    int stampHolderId = 106 - (ViewConfiguration.getTapTimeout() >> 16);
                    char stampHolderChar = (char) View.resolveSize(0, 0);
                    float complexToFloatStamp = TypedValue.complexToFloat(0);
                    Class<?> stampHolder = (Class<?>) ClassResolver.resolveClass(stampHolderId, stampHolderChar,
                            (complexToFloatStamp > 0.0F ? 1 : complexToFloatStamp == 0.0F ? 0 : -1) + 24);
                    byte stampKey = cipherBytes[18];
                    stampHolder.getField(decodeName(stampKey, (byte) (stampKey & 8), cipherBytes[6])).set(null, stamp);
                }
                // Each element of the pair is an int array whose first entry is the value
                // compared; index 1 holds the expected value and index 0 the computed one.
                int expected = ((int[]) checksums[1])[0];
                int actual = ((int[]) checksums[0])[0];
                if (actual != expected) {
                    new ChecksumMismatch(actual, expected, 512);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
                return backgroundColor;
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        public String getFontColor() {
            return fontColor;
        }

        /**
         * Field-by-field copy, including the local selection flag, used by FilterCategory.copy.
         */
        public FilterOption copy() {
            FilterOption option = new FilterOption();
            option.label = this.label;
            option.value = this.value;
            option.backgroundColor = this.backgroundColor;
            option.fontColor = this.fontColor;
            option.selected = this.selected;
            return option;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        // Decodes an obfuscated name: offsets each char, optionally rotates and reverses the result
        private static void buildName(int offsetVal, char[] nameTemp, int exactLength, int maxLength, boolean reverse, Object[] nameBuilder) {
            // Holds the loop index, the current character and the shift amount while the name is
            // built.
            CipherState state = new CipherState();
            char[] newName = new char[exactLength];

            // Reads exactly exactLength characters, so nameTemp must hold at least that many.
            for (state.index = 0; state.index < exactLength; state.index++) {
                state.current = nameTemp[state.index];

                newName[state.index] = (char) (state.current + maxLength);

                // The subtraction is done in long arithmetic and cast back to char, so only the
                // low 16 bits of the masked constant affect each character.
                newName[state.index] = (char) (newName[state.index] - (seedMask ^ 0x4a169bd5c412f5eL));
            }
            // A zero or negative offset leaves the order unchanged; a positive one rotates the
            // characters left.
            if (offsetVal > 0) {
                state.shift = offsetVal;
                newName = shiftCharacters(state.shift, newName);
            }
            // Reversal runs after the rotation, so the two steps are not interchangeable.
            if (reverse) {
                newName = reverseName(exactLength, newName);
            }

            nameBuilder[0] = new String(newName);
        }

        /**
         * Rotates the array left by shift in place: "abcde" with shift 2 becomes "cdeab". A shift
         * larger than the length makes System.arraycopy throw.
         */
        private static char[] shiftCharacters(int shift, char[] processed) {
            char[] original = new char[processed.length];
            // A snapshot is needed because the two copies below overwrite processed while still
            // reading the old order.
            System.arraycopy(processed, 0, original, 0, original.length);

            System.arraycopy(original, 0, processed, processed.length - shift, shift);
            System.arraycopy(original, shift, processed, 0, processed.length - shift);

            return processed;
        }

        /**
         * Returns a new array in reverse order, e.g. "abc" becomes "cba"; exactLength is expected
         * to equal original.length.
         */
        private static char[] reverseName(int exactLength, char[] original) {
            char[] newName = new char[exactLength];

            for (int c = 0; c < newName.length; c++) {
                newName[c] = original[original.length - c - 1];
            }

            return newName;
        }

        // Builds a name byte by byte from running differences stored in cipherBytes
        private static String decodeName(byte versionKey, short skipCount, int length) {
            // Output has skipCount + 20 bytes. The first byte is 82 - length, and each later byte
            // is the previous one minus the next table entry plus 2, reading from index 5 +
            // versionKey onward; a table entry of 5 therefore lowers the running value by 3.
            byte[] key = cipherBytes;
            int size = skipCount + 20;
            int index = 4 + versionKey;
            int val = 82 - length;
            byte[] tempBytes = new byte[size];
            int last = size - 1;
            int c1 = 0;
            if (key == null) {
                val = val - index + 2;
            }
            while (true) {
                // The index is advanced before each read, so the entry at 4 + versionKey itself is
                // never used.
                index++;
                tempBytes[c1] = (byte) val;
                int next = c1 + 1;
                if (c1 == last) {
                    // The two-argument String constructor sets the high byte of each char to 0, so
                    // each byte maps to the char with its unsigned value.
                    return new String(tempBytes, 0);
                }
                byte step = key[index];
                c1 = next;
                val = val - step + 2;
            }
        }

        // Builds a name byte by byte from running differences stored in cipherKey
        private static void decodeKeyName(byte leftVal, int length, byte offsetVal, Object[] builder) {
            // Output has 16 - 2 * length bytes and starts at 105 + leftVal. Each later byte is the
            // previous one plus the next cipherKey entry plus 2, read from index 19 - 15 *
            // offsetVal onward; the result is written to builder[0] instead of being returned.
            byte[] currentKey = cipherKey;
            int c1 = 0;
            int val = 105 + leftVal;

            int startIndex = 18 - offsetVal * 15;

            byte[] tBytes = new byte[16 - length * 2];
            if (currentKey == null) {
                val = startIndex + val + 2;
            }
            while (true) {
                int d = c1 + 1;
                tBytes[c1] = (byte) val;
                startIndex++;
                // Stops once the last slot is filled, so exactly tBytes.length table entries minus
                // one are read.
                if (d == tBytes.length) {
                    builder[0] = new String(tBytes, 0);
                    return;
                }

                val = val + currentKey[startIndex] + 2;
                c1 = d;
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased, so a checked throwable passes through unchanged. The
            // RuntimeException return type only lets callers write "throw rethrowUnchecked(...)",
            // which tells the compiler that the statement never completes normally.
            throw (T) thrown;
        }
    }
}
