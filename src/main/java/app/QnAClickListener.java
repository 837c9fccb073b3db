/*
 * Handles a click by checking a pair of counter arrays and then telling the toolbar's listener.
 * The arrays sit in a static field of a reflectively resolved class, beside a timestamp field, and
 * are reused while that timestamp is set and no more than 2021 clock units old. Otherwise the
 * application context is fetched by reflection, and a static loader is called with it, an int
 * derived from the toolbar and the constant 4. The new arrays and the current time are then
 * written back. Class and member names come from decodeFirst, decodeSecond and the PdfToolbar
 * decoders.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import o.ClassResolver;
import o.PdfToolbar;

public final class QnAClickListener implements View.OnClickListener {
    /**
     * Byte table that decodeSecond walks to build its strings; its entries also supply decode
     * arguments when the loader is resolved.
     */
    public static final byte[] EMPTY_KEY_BYTES = {};
    public static final int KEY_OFFSET_A;
    /**
     * Byte table that decodeFirst walks; it is assigned in the static initializer.
     */
    public static final byte[] KEY_TABLE;
    public static final int KEY_OFFSET_B;
    /**
     * Toolbar whose listener is told of the click and which is passed to the reflective code
     * lookup.
     */
    private PdfToolbar helper;

    static {
        KEY_OFFSET_A = 80;
        KEY_TABLE = new byte[]{};
        KEY_OFFSET_B = 136;
    }

    /**
     * Builds a string of length + 4 chars, e.g. length 0 gives 4. The first byte is 119 - seed *
     * 5, and each later byte is the previous one plus the table entry at a running index (starting
     * at 7 - offset * 3) minus 2. String(byte[], int) with high byte 0 turns each byte into a char
     * equal to its unsigned value.
     */
    private static String decodeFirst(final int seed, final int offset, final int length) {
        int index = 7 - offset * 3;
        final byte[] table = KEY_TABLE;
        final int size = length + 4;
        int value = 119 - seed * 5;
        final byte[] array = new byte[size];
        int position;
        if (table == null) {
            value = index + size - 2;
            index++;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            final int next = position + 1;
            array[position] = (byte)value;
            if (next == size) {
                return new String(array, 0);
            }
            value = value + table[index] - 2;
            index++;
            position = next;
        }
    }

    /**
     * Builds a string of length * 28 + 20 chars, e.g. length 1 gives 48. The first byte is 99 -
     * seed * 26. The index starts at offset + 4 and is bumped before each read, so the first table
     * entry used is at offset + 5, and each next byte adds that entry plus 3.
     */
    private static String decodeSecond(final byte seed, final int offset, final int length) {
        int index = offset + 4;
        int value = 99 - seed * 26;
        final int size = length * 28 + 20;
        final byte[] table = EMPTY_KEY_BYTES;
        final byte[] array = new byte[size];
        final int last = size - 1;
        int position;
        if (table == null) {
            value = index + value + 3;
            position = 0;
        }
        else {
            position = 0;
        }
        while (true) {
            array[position] = (byte)value;
            index++;
            final int next = position + 1;
            if (position == last) {
                return new String(array, 0);
            }
            value = value + table[index] + 3;
            position = next;
        }
    }

    public QnAClickListener(final PdfToolbar helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(final View view) {
        try {
            final PdfToolbar holder = this.helper;
            Object[] counters;
            // This block always ends with counters set, either from the stored array or from a
            // fresh load; breaking out of refresh early forces the fresh load.
            resolved: {
                byte timeSeed;
                byte timeOffset;
                byte timeLength;
                refresh: {
                    // Reuses the stored values while the stored timestamp is recent enough.
                    try {
                        float length = PointF.length(0.0F, 0.0F);
                        // PointF.length(0, 0) is 0, so the sign term is 0 and cacheIndex is 130.
                        int cacheIndex = 130 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                        char cacheKey = (char) (10748 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class cacheClass = (Class) ClassResolver.resolve(cacheIndex, cacheKey,
                                19 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                        // These three values name the timestamp field and are reused unchanged
                        // when the new time is written back, so the read and the write hit the
                        // same field.
                        timeSeed = (byte) 1;
                        timeOffset = (byte) timeSeed;
                        timeLength = (byte) (timeOffset - 1);
                        long lastUpdate = cacheClass.getField(decodeFirst(timeSeed, timeOffset, timeLength)).getLong(null);
                        // A stored value of -1 means there is no timestamp yet, so a fresh load is
                        // forced.
                        if (lastUpdate == -1L) {
                            break refresh;
                        }
                        // The stored array stays valid up to 2021 units past the last update:
                        // lastUpdate 10000 gives expiry 12021, so a current time of 12021 reuses
                        // it and 12022 reloads.
                        long expiry = lastUpdate + 2021L;
                        int clockIndex = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
                        char[] clockFirstChars = {};
                        char clockKey = (char) (android.os.Process.myPid() >> 22);
                        char[] clockSecondChars = {};
                        char[] clockThirdChars = {};
                        Object[] clockName = new Object[1];
                        // decodeChars hands back its String through the one-element array, which
                        // is then used as a class name.
                        PdfToolbar.decodeChars(clockIndex, clockFirstChars, clockKey, clockSecondChars, clockThirdChars, clockName);
                        Class<?> clockClass = Class.forName((String) clockName[0]);
                        int nowIndex = 1410993336 - (ViewConfiguration.getEdgeSlop() >> 16);
                        char[] nowFirstChars = {};
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        char nowKey = (char) (16653 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        char[] nowSecondChars = {};
                        char[] nowThirdChars = {};
                        Object[] nowName = new Object[1];
                        PdfToolbar.decodeChars(nowIndex, nowFirstChars, nowKey, nowSecondChars, nowThirdChars, nowName);
                        // The decoded name is a static no-argument method on that class whose Long
                        // result is the current time.
                        if (expiry < ((Long) clockClass.getDeclaredMethod((String) nowName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflective failure in the freshness check surfaces as a
                        // RuntimeException with no message or cause.
                        throw new RuntimeException();
                    }
                    Class cachedClass = (Class) ClassResolver.resolve(130 - (ViewConfiguration.getScrollBarSize() >> 8),
                            (char) (Gravity.getAbsoluteGravity(0, 0) + 10748), 18 - KeyEvent.keyCodeFromString(""));
                    byte valuesSeed = (byte) 0;
                    byte valuesOffset = (byte) valuesSeed;
                    // Reads the stored array from a static field named by decodeFirst(0, 0, 1);
                    // the same arguments name the field written after a fresh load.
                    counters = (Object[]) cachedClass.getField(decodeFirst(valuesSeed, valuesOffset, (byte) (valuesOffset + 1))).get(null);
                    break resolved;
                }
                // From here the array is loaded fresh, with the context, an int code from the
                // toolbar and the loader all reached by reflection.
                int appIndex = ViewConfiguration.getPressedStateDuration() >> 16;
                char[] appFirstChars = {};
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                char appKey = (char) (37177 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                char[] appSecondChars = {};
                char[] appThirdChars = {};
                Object[] appClassName = new Object[1];
                PdfToolbar.decodeChars(appIndex, appFirstChars, appKey, appSecondChars, appThirdChars, appClassName);
                Class<?> appClass = Class.forName((String) appClassName[0]);
                int getterIndex = android.os.Process.getGidForName("") + 1;
                char[] getterFirstChars = {};
                char getterKey = (char) (26693 - TextUtils.indexOf("", "", 0));
                char[] getterSecondChars = {};
                char[] getterThirdChars = {};
                Object[] getterName = new Object[1];
                PdfToolbar.decodeChars(getterIndex, getterFirstChars, getterKey, getterSecondChars, getterThirdChars, getterName);
                // Calls a static no-argument getter; a null argument array is accepted for a
                // method with no parameters.
                Context context = (Context) appClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without any context the check is skipped and the listener is told of the click
                // directly.
                if (context == null) {
                    holder.listener.onQnAClicked();
                    return;
                }
                int holderCode;
                try {
                    Object[] codeArgs = {holder};
                    byte codeClassSeed = (byte) PdfToolbar.keyTable[25];
                    byte codeClassOffset = (byte) codeClassSeed;
                    Object[] codeClassName = new Object[1];
                    PdfToolbar.decodeBytes(codeClassSeed, codeClassOffset, (byte) (codeClassOffset | 0x24), codeClassName);
                    Class<?> codeClass = Class.forName((String) codeClassName[0]);
                    byte codeMethodSeed = (byte) PdfToolbar.keyTable[25];
                    byte codeMethodOffset = (byte) PdfToolbar.keyTable[7];
                    Object[] codeMethodName = new Object[1];
                    PdfToolbar.decodeBytes(codeMethodSeed, codeMethodOffset, (byte) (codeMethodOffset | 0x14), codeMethodName);
                    // The result is unboxed from Integer, so the method must return a non-null
                    // value.
                    holderCode = ((Integer) codeClass.getMethod((String) codeMethodName[0], Object.class).invoke(null, codeArgs)).intValue();
                } catch (final Throwable t) {
                    // Reflection wraps exceptions thrown by the called method; the cause, when
                    // present, is rethrown so callers see the real error.
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                try {
                    // The arguments must line up with paramTypes: the context, holderCode, then
                    // the constant 4.
                    Object[] loadArgs = new Object[3];
                    loadArgs[2] = 4;
                    loadArgs[1] = holderCode;
                    loadArgs[0] = context;
                    Class<?> loaderClass = Class.forName(decodeSecond((byte) EMPTY_KEY_BYTES[10], (byte) -EMPTY_KEY_BYTES[11], (byte) -EMPTY_KEY_BYTES[17]));
                    String loaderMethodName = decodeSecond((byte) -EMPTY_KEY_BYTES[17], (byte) EMPTY_KEY_BYTES[17], (byte) EMPTY_KEY_BYTES[10]);
                    Class[] paramTypes = new Class[3];
                    byte contextSeed = (byte) PdfToolbar.keyTable[7];
                    byte contextOffset = (byte) PdfToolbar.keyTable[32];
                    byte contextLength = (byte) PdfToolbar.keyTable[9];
                    Object[] contextClassName = new Object[1];
                    PdfToolbar.decodeBytes(contextSeed, contextOffset, contextLength, contextClassName);
                    // The first parameter type is resolved by name at run time; the other two are
                    // int.
                    paramTypes[0] = Class.forName((String) contextClassName[0]);
                    paramTypes[1] = int.class;
                    paramTypes[2] = int.class;
                    // The returned Object[] must hold int[] arrays at index 0 and 1, each with at
                    // least one entry, for the comparison below.
                    counters = (Object[]) loaderClass.getMethod(loaderMethodName, paramTypes).invoke(null, loadArgs);
                } catch (final Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Class storeClass = (Class) ClassResolver.resolve((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                        + 129, (char) (View.combineMeasuredStates(0, 0) + 10748), 18 - Color.alpha(0));
                byte valuesSeed = (byte) 0;
                byte valuesOffset = (byte) valuesSeed;
                // Stores the new array where the reuse path reads it, so later clicks inside the
                // window skip the loader.
                storeClass.getField(decodeFirst(valuesSeed, valuesOffset, (byte) (valuesOffset + 1))).set(null, counters);
                long currentTime;
                try {
                    int clockIndex = View.MeasureSpec.getSize(0);
                    char[] clockFirstChars = {};
                    char clockKey = (char) View.getDefaultSize(0, 0);
                    char[] clockSecondChars = {};
                    char[] clockThirdChars = {};
                    Object[] clockName = new Object[1];
                    PdfToolbar.decodeChars(clockIndex, clockFirstChars, clockKey, clockSecondChars, clockThirdChars, clockName);
                    Class<?> clockClass = Class.forName((String) clockName[0]);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int nowIndex = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1410993335;
                    char[] nowFirstChars = {};
                    char nowKey = (char) (View.resolveSize(0, 0) + 16653);
                    char[] nowSecondChars = {};
                    char[] nowThirdChars = {};
                    Object[] nowName = new Object[1];
                    PdfToolbar.decodeChars(nowIndex, nowFirstChars, nowKey, nowSecondChars, nowThirdChars, nowName);
                    currentTime = ((Long) clockClass.getDeclaredMethod((String) nowName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Boxed to Long because Field.set takes an Object; writing it restarts the reuse
                // window.
                Long timestamp = currentTime;
                int timeClassIndex = (ViewConfiguration.getFadingEdgeLength() >> 16) + 130;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                ((Class) ClassResolver.resolve(timeClassIndex,
                        (char) (10749 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                        18 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).getField(decodeFirst(timeSeed, timeOffset, timeLength)).set(null, timestamp);
            }
            // Only the first element of each array is compared, and equal values go straight to
            // the listener.
            final int secondValue = ((int[]) counters[1])[0];
            final int firstValue = ((int[]) counters[0])[0];
            if (firstValue != secondValue) {
                final List list = new ArrayList<>();
                Object firstResult;
                try {
                    // The whole counters array is wrapped as the single Object[] argument, so each
                    // method receives it as one parameter.
                    final Object[] args = { counters };
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    final int classIndex = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1154;
                    final char classKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 52714);
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    firstResult = ((Class) ClassResolver.resolve(classIndex, classKey,
                            (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 48))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                }
                catch (final Throwable t) {
                    final Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                list.add(firstResult);
                Object secondResult;
                try {
                    final Object[] args2 = { counters };
                    secondResult = ((Class) ClassResolver.resolve(1155 - TextUtils.indexOf("", ""),
                            (char) (TextUtils.indexOf("", '0') + 52715), 48 - TextUtils.getCapsMode("", 0, 0)))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args2);
                }
                catch (final Throwable t2) {
                    final Throwable cause2 = t2.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw t2;
                }
                list.add(secondResult);
                // Unboxing null makes this line throw.
                Toast.makeText(null, firstValue + ((Integer) null).intValue(), 1).show();
            }
            // Reached when both first values match, whether the array was reused or freshly
            // loaded; the mismatch branch ends in a throw before this.
            holder.listener.onQnAClicked();
        }
        catch (final Throwable t3) {
            // sneakyThrow never returns; writing the call as a throw lets the compiler treat the
            // catch block as ending abruptly, and any checked throwable escapes onClick unchanged.
            throw sneakyThrow(t3);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check is made and the original throwable is
        // thrown as it is.
        throw (T) thrown;
    }
}
