/*
 * Shows the agenda filter categories passed in the fragment arguments, lets the user toggle their
 * options, and hands the edited categories back to the previous navigation entry through its
 * SavedStateHandle. Before normal creation, onCreate runs five reflective checks; each reuses a
 * state array cached in a static field for a short time window or rebuilds it, then compares an
 * expected and an actual int. onCreateView copies the categories, then builds a switch row for
 * each List-mode category and a chip row for each Tags-mode category, with separators. Both kinds
 * of row write selections straight into the shared FilterOption objects, so filterCategories is
 * the one state that clear-all, apply, analytics and the returned result all read. getFiltersData
 * must run before rows are built, and layout must be assigned before initFilters or clearAll use
 * it.
 */
package com.prirero.android.fragments.agenda;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.NullNode;
import com.google.android.flexbox.FlexboxLayout;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.utils.analytics.events.AgendaFiltersClearEvent;
import com.prirero.android.utils.analytics.events.AgendaFiltersCloseEvent;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import o.Pair2;
import o.ClassResolver;
import o.DatadogUserInfoProvider;
import o.DecodeState;
import o.ErrorReporter;
import o.IntegrityReport;
import o.PrireRoApplication;
import o.TrHelper;
import o.EventDispatcher;
import common.ViewAnimations;
import common.TagView;

public class AgendaFiltersFragment extends CoreFragment {
    /**
     * Read once when the fragment is constructed; every styling branch below compares its
     * appearance with Default and recolours text or backgrounds only when it differs.
     */
    private final ContrastModeHelper contrastModeHelper = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();
    /**
     * Argument key for the Serializable ArrayList of FilterCategory that is read at start. The
     * same key is used when the edited list is written to the previous entry's SavedStateHandle.
     */
    public static final String FILTERS_CATEGORY_ARG = "FiltersCategory";
    /**
     * Argument key for the list id. A non-null value is required before any analytics event is
     * built, and its string form becomes the event's id, falling back to an empty string.
     */
    public static final String FILTERS_LIST_ID_ARG = "FiltersListId";

    /**
     * Translation keys passed to TrHelper.translate for the title, the clear-all label, the apply
     * button and the tag rows' show-all label.
     */
    private static final String I18N_FILTER_TITLE = "agenda_nav.filters.title";
    private static final String I18N_FILTER_CLEAR_ALL = "agenda_nav.filters.clear_all";
    private static final String I18N_FILTER_APPLY = "agenda_nav.filters.apply_filters";
    private static final String I18N_FILTER_SHOW_ALL = "agenda_nav.filters.show_all";

    /**
     * Container (R.id.filtersList) that receives category rows and separators; clearAll later
     * walks its children to reset the visible controls.
     */
    private LinearLayout layout;
    private Button applyFiltersButton;
    private TextView clearAll;
    /**
     * Working copies of the categories. The view holders mutate their options in place, and
     * updateAgendaFilters hands this list back to the caller.
     */
    private ArrayList<FilterCategory> filterCategories = new ArrayList<>();
    /**
     * Each row-building loop overwrites this, so after initFilters it refers to the last category
     * row built, and removeListeners reaches only that holder.
     */
    private BaseFilterCategoryViewHolder filterCategoryHolder;
    /**
     * Result of the most recent selection scan in showOrHideClearAll.
     */
    private boolean isAnyFilterSelected;
    /**
     * Source tables and key values for the decode helpers at the end of the class: ENCODED_BYTES_A
     * feeds decodeLookupString, ENCODED_BYTES_D feeds decodeLookupStringD, lookupBytes feeds
     * decodeLookupBytes, and the four cipherKey chars feed decodeStringChars.
     */
    public static final byte[] ENCODED_BYTES_D = {};
    public static final int KEY_E = 118;
    public static final byte[] ENCODED_BYTES_A = {};
    public static final int KEY_B = 53;
    private static byte[] lookupBytes = {};
    /**
     * Masked with 0x3c in onCreate to form the start seed for a decodeLookupBytes call.
     */
    public static final int lookupOffset = 74;
    private static char cipherKeyA = '\uc1cd';
    private static char cipherKeyB = '\ua893';
    private static char cipherKeyC = '\u9910';
    private static char cipherKeyD = '\uddbe';

    @Override
    public void onCreate(Bundle bundle) {
        // Every throwable from the checks, including causes unwrapped from reflective calls,
        // reaches the outer catch and leaves through rethrow, so onCreate needs no throws clause.
        try {
            // The name of a class and of a no-argument static method on it are decoded here. Each
            // check invokes that method reflectively and uses the returned Long as the current
            // time for its cache window.
            int timeClassLength = 22 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            char[] timeClassChars = {};
            Object[] timeClassResult = new Object[1];
            // decodeStringChars returns its String through the one-slot array rather than a return
            // value.
            decodeStringChars(timeClassLength, timeClassChars, timeClassResult);
            String timeClassName = (String) timeClassResult[0];
            int timeMethodLength = 14 - TextUtils.lastIndexOf("", '0');
            char[] timeMethodChars = {};
            Object[] timeMethodResult = new Object[1];
            decodeStringChars(timeMethodLength, timeMethodChars, timeMethodResult);
            String timeMethodName = (String) timeMethodResult[0];
            Object[] firstState;
            // First check. The inner block is left by break to rebuild the state; falling through
            // it instead reads the cached state array, after which firstCheck is left with
            // firstState set.
            firstCheck: {
                firstRefresh: {
                    try {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        // The three arguments to ClassResolver.resolve select the class that holds
                        // the stored timestamp; the field name comes from decodeLookupString.
                        int classIndex = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 67;
                        char classKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long lastCheck = ((Class) ClassResolver.resolve(classIndex, classKey,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 3))
                                .getField(decodeLookupString((byte) -ENCODED_BYTES_A[62], (byte) ENCODED_BYTES_A[9],
                                (byte) -ENCODED_BYTES_A[6])).getLong(null);
                        // A stored timestamp of -1 means no state has been cached yet, so the
                        // state must be rebuilt.
                        if (lastCheck == -1L) {
                            break firstRefresh;
                        }
                        // The cached state is reused only within 1898 units of the stored time.
                        // For example, with a stored 10000 and a current 11000, 11898 is not below
                        // 11000 and the cache is read; at 12000 the state is rebuilt.
                        if (lastCheck + 1898L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName)
                                .invoke(null)).longValue()) {
                            break firstRefresh;
                        }
                    } catch (Exception e) {
                        // Any reflective failure while reading the timestamp or the clock becomes
                        // a RuntimeException without a message.
                        throw new RuntimeException();
                    }
                    // Cache-hit path: the state array is read from a static field on another
                    // resolved class.
                    int cachedIndex = View.combineMeasuredStates(0, 0) + 68;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class cachedClass = (Class) ClassResolver.resolve(cachedIndex,
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 4);
                    byte[] encoded = ENCODED_BYTES_A;
                    firstState = (Object[]) cachedClass.getField(decodeLookupString((byte) 30, (byte) (encoded[18] + 1),
                            (byte) encoded[108])).get(null);
                    break firstCheck;
                }
                Object checker;
                try {
                    // Rebuild path: a resolved class is instantiated through its no-argument
                    // constructor; the null arguments stand for an empty parameter list.
                    checker = ((Class) ClassResolver.resolve(TextUtils.lastIndexOf("", '0', 0, 0) + 149,
                            (char) TextUtils.indexOf("", "", 0, 0), KeyEvent.keyCodeFromString("") + 19))
                            .getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    // Reflection wraps errors thrown by the invoked code, so the cause is rethrown
                    // when present, leaving the caller with the original error; otherwise the
                    // reflective error itself is thrown.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int actualValue;
                try {
                    // The new instance is passed to a static method on another resolved class
                    // whose one parameter type is also resolved; its Integer result becomes the
                    // actual value.
                    Object[] checkerArgs = {checker};
                    int methodClassIndex = View.resolveSize(0, 0) + 68;
                    float length = PointF.length(0.0F, 0.0F);
                    Class methodClass = (Class) ClassResolver.resolve(methodClassIndex,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), Color.green(0) + 3);
                    byte key = (byte) KEY_B;
                    actualValue = (Integer) methodClass.getMethod(decodeLookupString(key, (byte) (key + 1),
                            (byte) ENCODED_BYTES_A[3]),
                            (Class) ClassResolver.resolve(View.MeasureSpec.getSize(0) + 71,
                            (char) (1383 - KeyEvent.normalizeMetaState(0)), Color.blue(0) + 35))
                            .invoke(null, checkerArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // State layout shared by every check: slot 0 holds the expected value and slot 1
                // the actual, each boxed in a one-element int array. Here expected is fixed at 0,
                // so this check passes only when the method returned 0.
                firstState = new Object[]{new int[1], new int[1]};
                ((int[]) firstState[0])[0] = 0;
                ((int[]) firstState[1])[0] = actualValue;
                // The new state is stored in the same static field the cache-hit path reads, so
                // later calls inside the window reuse it.
                Class stateClass = (Class) ClassResolver.resolve(68 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (char) (-1 - TextUtils.lastIndexOf("", '0')), TextUtils.getOffsetBefore("", 0) + 3);
                byte[] encodedBytes = ENCODED_BYTES_A;
                stateClass.getField(decodeLookupString((byte) 30, (byte) (encodedBytes[18] + 1), (byte) encodedBytes[108]))
                        .set(null, firstState);
                // The current time is written to the timestamp field, which starts a new window of
                // 1898 units.
                long currentTime;
                try {
                    currentTime = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = currentTime;
                Class timeClass = (Class) ClassResolver.resolve(68 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (char) (ViewConfiguration.getEdgeSlop() >> 16), TextUtils.indexOf("", '0', 0) + 4);
                byte[] timeBytes = ENCODED_BYTES_A;
                timeClass.getField(decodeLookupString((byte) -timeBytes[62], (byte) timeBytes[9], (byte) -timeBytes[6]))
                        .set(null, checkTime);
            }
            // Both paths meet here with firstState set.
            int firstActual = ((int[]) firstState[1])[0];
            int firstExpected = ((int[]) firstState[0])[0];
            // On a mismatch an IntegrityReport is built with the expected value, the actual value
            // and the code 4096.
            if (firstExpected != firstActual) {
                new IntegrityReport(firstExpected, firstActual, 4096);
                Toast.makeText(null, firstExpected + ((Integer) null).intValue(), 1).show();
            }
            // Second check, with the same cache pattern and a 1942-unit window. Its state is
            // rebuilt from an application Context and an int derived from this fragment.
            secondCheck: {
                Object[] secondState;
                secondCached: {
                    secondRefresh: {
                        try {
                            int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 106;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            long lastCheck = ((Class) ClassResolver.resolve(classIndex,
                                    (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                    TextUtils.getCapsMode("", 0, 0) + 24))
                                    .getField(decodeLookupString((byte) ENCODED_BYTES_A[17], (byte) (KEY_B & 0xef),
                                    (byte) -ENCODED_BYTES_A[34])).getLong(null);
                            if (lastCheck == -1L) {
                                break secondRefresh;
                            }
                            if (lastCheck + 1942L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName)
                                    .invoke(null)).longValue()) {
                                break secondRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class cachedClass = (Class) ClassResolver.resolve(105 - android.os.Process.getGidForName(""),
                                (char) View.resolveSize(0, 0), 24 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                        byte key = (byte) KEY_B;
                        secondState = (Object[]) cachedClass.getField(decodeLookupString(key, (byte) (key + 1),
                                (byte) ENCODED_BYTES_A[3])).get(null);
                        break secondCached;
                    }
                    // A Context is obtained by invoking a decoded static method on a decoded class
                    // with no arguments, then narrowed to its application context.
                    int contextClassLength = TextUtils.indexOf("", "", 0, 0) + 26;
                    char[] contextClassChars = {};
                    Object[] contextClassResult = new Object[1];
                    decodeStringChars(contextClassLength, contextClassChars, contextClassResult);
                    Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                    int contextMethodLength = android.os.Process.getGidForName("") + 19;
                    char[] contextMethodChars = {};
                    Object[] contextMethodResult = new Object[1];
                    decodeStringChars(contextMethodLength, contextMethodChars, contextMethodResult);
                    Context context = (Context) contextClass.getMethod((String) contextMethodResult[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // Without a Context the rest of the second check is skipped, including the
                    // comparison, and execution continues with the third check.
                    if (context == null) {
                        break secondCheck;
                    }
                    int instanceValue;
                    try {
                        // The fragment itself is passed to a static method taking Object whose
                        // class and method names come from decodeLookupBytes; its int result feeds
                        // the state method.
                        Object[] valueArgs = {this};
                        byte classLengthSeed = (byte) lookupBytes[9];
                        byte classStart = (byte) -lookupBytes[32];
                        Object[] valueClassResult = new Object[1];
                        decodeLookupBytes(classLengthSeed, (byte) (classLengthSeed | 0x24), classStart, valueClassResult);
                        Class<?> valueClass = Class.forName((String) valueClassResult[0]);
                        byte methodLengthSeed = (byte) lookupBytes[9];
                        byte methodOffset = (byte) -lookupBytes[35];
                        byte methodStart = (byte) (lookupOffset & 0x3c);
                        Object[] valueMethodResult = new Object[1];
                        decodeLookupBytes(methodLengthSeed, methodOffset, methodStart, valueMethodResult);
                        instanceValue = ((Integer) valueClass.getMethod((String) valueMethodResult[0], Object.class)
                                .invoke(null, valueArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Arguments are filled in the order matching the getMethod signature
                        // (Context, int).
                        Object[] stateArgs = new Object[2];
                        stateArgs[1] = instanceValue;
                        stateArgs[0] = context;
                        int stateIndex = ImageFormat.getBitsPerPixel(0) + 107;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        secondState = (Object[]) ((Class) ClassResolver.resolve(stateIndex,
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                TextUtils.getOffsetBefore("", 0) + 24))
                                .getMethod(decodeLookupString((byte) 30, (byte) (ENCODED_BYTES_A[18] + 1),
                                (byte) ENCODED_BYTES_A[108]), Context.class, int.class).invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The rebuilt state is cached in the same static field the cache-hit path
                    // reads.
                    int cacheIndex = 106 - KeyEvent.keyCodeFromString("");
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Class cacheClass = (Class) ClassResolver.resolve(cacheIndex,
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                            24 - ExpandableListView.getPackedPositionType(0L));
                    byte key = (byte) KEY_B;
                    cacheClass.getField(decodeLookupString(key, (byte) (key + 1), (byte) ENCODED_BYTES_A[3]))
                            .set(null, secondState);
                    long currentTime;
                    try {
                        currentTime = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Stores the time that starts the next 1942-unit window.
                    Long checkTime = currentTime;
                    int timeIndex = (ViewConfiguration.getFadingEdgeLength() >> 16) + 106;
                    char timeKey = (char) View.resolveSize(0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Class timeClass = (Class) ClassResolver.resolve(timeIndex, timeKey,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 23);
                    byte[] timeBytes = ENCODED_BYTES_A;
                    timeClass.getField(decodeLookupString((byte) timeBytes[17], (byte) (KEY_B & 0xef), (byte) -timeBytes[34]))
                            .set(null, checkTime);
                }
                // Both paths meet here with secondState set.
                int secondActual = ((int[]) secondState[1])[0];
                int secondExpected = ((int[]) secondState[0])[0];
                // Unlike the first check, a mismatch here throws a RuntimeException carrying the
                // expected value, which leaves onCreate through the outer catch before
                // super.onCreate runs.
                if (secondExpected != secondActual) {
                    new IntegrityReport(secondExpected, secondActual, 512);
                    throw new RuntimeException(String.valueOf(secondExpected));
                }
            }
            // Third check, built like the second with an 1877-unit window; without a Context it is
            // skipped entirely.
            thirdCheck: {
                Object[] thirdState;
                thirdCached: {
                    thirdRefresh: {
                        try {
                            long lastCheck = ((Class) ClassResolver.resolve(KeyEvent.getDeadChar(0, 0) + 106,
                                    (char) TextUtils.getOffsetAfter("", 0), TextUtils.indexOf("", '0', 0) + 25))
                                    .getField(decodeLookupString((byte) -ENCODED_BYTES_A[62], (byte) ENCODED_BYTES_A[9],
                                    (byte) -ENCODED_BYTES_A[6])).getLong(null);
                            if (lastCheck == -1L) {
                                break thirdRefresh;
                            }
                            if (lastCheck + 1877L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName)
                                    .invoke(null)).longValue()) {
                                break thirdRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // Cache-hit path for the third check; the state field name is decoded
                        // separately from the timestamp field name.
                        long uptimeMillis = SystemClock.uptimeMillis();
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class cachedClass = (Class) ClassResolver.resolve((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                + 105,
                                (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24);
                        byte[] encoded = ENCODED_BYTES_A;
                        thirdState = (Object[]) cachedClass.getField(decodeLookupString((byte) encoded[9], (byte) encoded[30],
                                (byte) encoded[9])).get(null);
                        break thirdCached;
                    }
                    int contextClassLength = TextUtils.lastIndexOf("", '0', 0, 0) + 27;
                    char[] contextClassChars = {};
                    Object[] contextClassResult = new Object[1];
                    decodeStringChars(contextClassLength, contextClassChars, contextClassResult);
                    Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int contextMethodLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 19;
                    char[] contextMethodChars = {};
                    Object[] contextMethodResult = new Object[1];
                    decodeStringChars(contextMethodLength, contextMethodChars, contextMethodResult);
                    Context context = (Context) contextClass.getMethod((String) contextMethodResult[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break thirdCheck;
                    }
                    int instanceValue;
                    try {
                        Object[] valueArgs = {this};
                        byte classLengthSeed = (byte) lookupBytes[9];
                        byte classStart = (byte) -lookupBytes[32];
                        Object[] valueClassResult = new Object[1];
                        decodeLookupBytes(classLengthSeed, (byte) (classLengthSeed | 0x24), classStart, valueClassResult);
                        Class<?> valueClass = Class.forName((String) valueClassResult[0]);
                        byte methodLengthSeed = (byte) lookupBytes[9];
                        byte methodOffset = (byte) -lookupBytes[35];
                        byte methodStart = (byte) (lookupOffset & 0x3c);
                        Object[] valueMethodResult = new Object[1];
                        decodeLookupBytes(methodLengthSeed, methodOffset, methodStart, valueMethodResult);
                        instanceValue = ((Integer) valueClass.getMethod((String) valueMethodResult[0], Object.class)
                                .invoke(null, valueArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The state is rebuilt from a static method taking a Context and an int, as in
                    // the second check.
                    try {
                        Object[] stateArgs = new Object[2];
                        stateArgs[1] = instanceValue;
                        stateArgs[0] = context;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        thirdState = (Object[]) ((Class) ClassResolver.resolve(107
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                24 - (android.os.Process.myTid() >> 22)))
                                .getMethod(decodeLookupString((byte) ENCODED_BYTES_A[17], (byte) (KEY_B & 0xef),
                                (byte) -ENCODED_BYTES_A[34]), Context.class, int.class).invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The rebuilt state is cached before the timestamp is refreshed.
                    Class cacheClass = (Class) ClassResolver.resolve(106
                            - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) (ViewConfiguration.getFadingEdgeLength() >> 16), 23 - TextUtils.lastIndexOf("", '0'));
                    byte[] encoded = ENCODED_BYTES_A;
                    cacheClass.getField(decodeLookupString((byte) encoded[9], (byte) encoded[30], (byte) encoded[9]))
                            .set(null, thirdState);
                    long currentTime;
                    try {
                        currentTime = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = currentTime;
                    Class timeClass = (Class) ClassResolver.resolve(105 - ExpandableListView.getPackedPositionChild(0L),
                            (char) Gravity.getAbsoluteGravity(0, 0), 24 - View.combineMeasuredStates(0, 0));
                    byte[] timeBytes = ENCODED_BYTES_A;
                    timeClass.getField(decodeLookupString((byte) -timeBytes[62], (byte) timeBytes[9], (byte) -timeBytes[6]))
                            .set(null, checkTime);
                }
                // Both paths meet here with thirdState set.
                int thirdActual = ((int[]) thirdState[1])[0];
                int thirdExpected = ((int[]) thirdState[0])[0];
                if (thirdExpected != thirdActual) {
                    // On a mismatch an IntegrityReport is built with the two values and the code
                    // 4.
                    new IntegrityReport(thirdExpected, thirdActual, 4);
                    int[] values = new int[thirdExpected];
                    int lastIndex = thirdExpected - 1;
                    values[lastIndex] = 1;
                    Toast.makeText(null, values[thirdExpected * lastIndex % 2 - 1], 1).show();
                }
            }
            // Fourth check, with a 1997-unit window. It needs no Context: the state comes from a
            // static method taking only the int derived from this fragment.
            Object[] fourthState;
            fourthCheck: {
                byte stateKey;
                fourthRefresh: {
                    try {
                        int classIndex = 106 - Color.alpha(0);
                        char classKey = (char) View.getDefaultSize(0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class timeClass = (Class) ClassResolver.resolve(classIndex, classKey,
                                25 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                        // stateKey is assigned before either break out of fourthRefresh and before
                        // the timestamp is read, so it is set whenever it is reused to name the
                        // timestamp field at the end of the block.
                        stateKey = (byte) 30;
                        long lastCheck = timeClass.getField(decodeLookupString(stateKey, (byte) (ENCODED_BYTES_A[18] + 1),
                                (byte) ENCODED_BYTES_A[108])).getLong(null);
                        if (lastCheck == -1L) {
                            break fourthRefresh;
                        }
                        if (lastCheck + 1997L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName)
                                .invoke(null)).longValue()) {
                            break fourthRefresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Cache-hit path for the fourth check.
                    int cachedIndex = ExpandableListView.getPackedPositionType(0L) + 106;
                    char cachedKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                    float maxVolume = AudioTrack.getMaxVolume();
                    fourthState = (Object[]) ((Class) ClassResolver.resolve(cachedIndex, cachedKey,
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 23))
                            .getField(decodeLookupString((byte) 83, (byte) (KEY_B + 1), (byte) -ENCODED_BYTES_A[106]))
                            .get(null);
                    break fourthCheck;
                }
                int instanceValue;
                try {
                    Object[] valueArgs = {this};
                    byte classLengthSeed = (byte) lookupBytes[9];
                    byte classStart = (byte) -lookupBytes[32];
                    Object[] valueClassResult = new Object[1];
                    decodeLookupBytes(classLengthSeed, (byte) (classLengthSeed | 0x24), classStart, valueClassResult);
                    Class<?> valueClass = Class.forName((String) valueClassResult[0]);
                    byte methodLengthSeed = (byte) lookupBytes[9];
                    byte methodOffset = (byte) -lookupBytes[35];
                    byte methodStart = (byte) (lookupOffset & 0x3c);
                    Object[] valueMethodResult = new Object[1];
                    decodeLookupBytes(methodLengthSeed, methodOffset, methodStart, valueMethodResult);
                    instanceValue = ((Integer) valueClass.getMethod((String) valueMethodResult[0], Object.class)
                            .invoke(null, valueArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The single int argument matches the getMethod signature that takes one int
                    // parameter.
                    Object[] stateArgs = {instanceValue};
                    Class stateClass = (Class) ClassResolver.resolve(106
                            - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (char) View.resolveSize(0, 0),
                            24 - View.MeasureSpec.getMode(0));
                    byte key = (byte) KEY_B;
                    fourthState = (Object[]) stateClass.getMethod(decodeLookupString(key, (byte) (key + 1),
                            (byte) ENCODED_BYTES_A[3]), int.class).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The rebuilt state is cached in the field the cache-hit path reads.
                int cacheIndex = 106 - View.resolveSize(0, 0);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                ((Class) ClassResolver.resolve(cacheIndex,
                        (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                        24 - Color.green(0))).getField(decodeLookupString((byte) 83, (byte) (KEY_B + 1),
                        (byte) -ENCODED_BYTES_A[106])).set(null, fourthState);
                long currentTime;
                try {
                    currentTime = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = currentTime;
                Class timeClass = (Class) ClassResolver.resolve((ViewConfiguration.getTouchSlop() >> 8) + 106,
                        (char) (ViewConfiguration.getLongPressTimeout() >> 16), 23 - TextUtils.indexOf("", '0', 0, 0));
                byte[] timeBytes = ENCODED_BYTES_A;
                // Reuses stateKey so the timestamp written here goes to the same field that was
                // read at the start of this check.
                timeClass.getField(decodeLookupString(stateKey, (byte) (timeBytes[18] + 1), (byte) timeBytes[108]))
                        .set(null, checkTime);
            }
            // Both paths meet here with fourthState set.
            int fourthActual = ((int[]) fourthState[1])[0];
            int fourthExpected = ((int[]) fourthState[0])[0];
            if (fourthExpected != fourthActual) {
                new ArrayList<>().add((String) fourthState[2]);
                Toast.makeText(null, fourthExpected / ((fourthExpected - 1) * fourthExpected % 2), 0).show();
            }
            // Fifth check, with an 1877-unit window, resolving classes and fields through its own
            // set of resolve arguments.
            Object[] fifthState;
            fifthCheck: {
                fifthRefresh: {
                    try {
                        long lastCheck = ((Class) ClassResolver.resolve((ViewConfiguration.getFadingEdgeLength() >> 16)
                                + 130, (char) (10748 - TextUtils.getTrimmedLength("")),
                                18 - TextUtils.getCapsMode("", 0, 0)))
                                .getField(decodeLookupString((byte) ENCODED_BYTES_A[9], (byte) ENCODED_BYTES_A[30],
                                (byte) ENCODED_BYTES_A[9])).getLong(null);
                        if (lastCheck == -1L) {
                            break fifthRefresh;
                        }
                        if (lastCheck + 1877L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName)
                                .invoke(null)).longValue()) {
                            break fifthRefresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Cache-hit path for the fifth check.
                    int cachedIndex = 130 - KeyEvent.normalizeMetaState(0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Class cachedClass = (Class) ClassResolver.resolve(cachedIndex,
                            (char) (10749
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                            18 - Color.red(0));
                    byte[] encoded = ENCODED_BYTES_A;
                    fifthState = (Object[]) cachedClass.getField(decodeLookupString((byte) -encoded[62], (byte) encoded[9],
                            (byte) -encoded[6])).get(null);
                    break fifthCheck;
                }
                // A Context is looked up as in the second and third checks, using different
                // decoded name lengths.
                int contextClassLength = 26 - (ViewConfiguration.getTapTimeout() >> 16);
                char[] contextClassChars = {};
                Object[] contextClassResult = new Object[1];
                decodeStringChars(contextClassLength, contextClassChars, contextClassResult);
                Class<?> contextClass = Class.forName((String) contextClassResult[0]);
                int contextMethodLength = 17 - android.os.Process.getGidForName("");
                char[] contextMethodChars = {};
                Object[] contextMethodResult = new Object[1];
                decodeStringChars(contextMethodLength, contextMethodChars, contextMethodResult);
                Context context = (Context) contextClass.getMethod((String) contextMethodResult[0])
                        .invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a Context this path still completes normal creation before returning
                // early, so the fragment can be created while the fifth comparison is skipped.
                if (context == null) {
                    super.onCreate(bundle);
                    hasToolbar = true;
                    return;
                }
                int instanceValue;
                try {
                    Object[] valueArgs = {this};
                    byte classLengthSeed = (byte) lookupBytes[9];
                    byte classStart = (byte) -lookupBytes[32];
                    Object[] valueClassResult = new Object[1];
                    decodeLookupBytes(classLengthSeed, (byte) (classLengthSeed | 0x24), classStart, valueClassResult);
                    Class<?> valueClass = Class.forName((String) valueClassResult[0]);
                    byte methodLengthSeed = (byte) lookupBytes[9];
                    byte methodOffset = (byte) -lookupBytes[35];
                    byte methodStart = (byte) (lookupOffset & 0x3c);
                    Object[] valueMethodResult = new Object[1];
                    decodeLookupBytes(methodLengthSeed, methodOffset, methodStart, valueMethodResult);
                    instanceValue = ((Integer) valueClass.getMethod((String) valueMethodResult[0], Object.class)
                            .invoke(null, valueArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // Three arguments: the application context, the fragment-derived int and the
                    // constant 4. The class and method names come from decodeLookupStringD, and
                    // the first parameter type is decoded through decodeLookupBytes.
                    Object[] stateArgs = new Object[3];
                    stateArgs[2] = 4;
                    stateArgs[1] = instanceValue;
                    stateArgs[0] = context;
                    byte classSeed = (byte) ENCODED_BYTES_D[18];
                    Class<?> stateClass = Class.forName(decodeLookupStringD(classSeed, (byte) (classSeed | 0x1a),
                            (byte) ENCODED_BYTES_D[18]));
                    String stateMethodName = decodeLookupStringD((byte) ENCODED_BYTES_D[64], (byte) ENCODED_BYTES_D[6],
                            (byte) ENCODED_BYTES_D[64]);
                    // The parameter types must match the argument order above: the decoded type
                    // first, then two ints.
                    Class[] parameterTypes = new Class[3];
                    byte typeSeed = (byte) lookupBytes[25];
                    byte typeOffset = (byte) typeSeed;
                    Object[] typeResult = new Object[1];
                    decodeLookupBytes(typeSeed, typeOffset, (byte) typeOffset, typeResult);
                    parameterTypes[0] = Class.forName((String) typeResult[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    fifthState = (Object[]) stateClass.getMethod(stateMethodName, parameterTypes).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The rebuilt state is cached, then the timestamp field is refreshed.
                int cacheIndex = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 130;
                long uptimeMillis = SystemClock.uptimeMillis();
                Class cacheClass = (Class) ClassResolver.resolve(cacheIndex,
                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10747),
                        17 - TextUtils.indexOf("", '0', 0, 0));
                byte[] encoded = ENCODED_BYTES_A;
                cacheClass.getField(decodeLookupString((byte) -encoded[62], (byte) encoded[9], (byte) -encoded[6]))
                        .set(null, fifthState);
                long currentTime;
                try {
                    currentTime = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = currentTime;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class timeClass = (Class) ClassResolver.resolve((currentThreadTimeMillis < -1L ? -1
                        : currentThreadTimeMillis == -1L ? 0 : 1) + 129,
                        (char) (10748 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
                        18 - KeyEvent.keyCodeFromString(""));
                byte[] timeBytes = ENCODED_BYTES_A;
                timeClass.getField(decodeLookupString((byte) timeBytes[9], (byte) timeBytes[30], (byte) timeBytes[9]))
                        .set(null, checkTime);
            }
            // Both paths meet here with fifthState set.
            int fifthActual = ((int[]) fifthState[1])[0];
            int fifthExpected = ((int[]) fifthState[0])[0];
            // On a mismatch the state array is passed to two static methods of one resolved class,
            // invoked by name, and their results are collected into a list.
            if (fifthExpected != fifthActual) {
                List list = new ArrayList<>();
                Object first;
                try {
                    Object[] reportArgs = {fifthState};
                    first = ((Class) ClassResolver.resolve(1155 - View.getDefaultSize(0, 0),
                            (char) (52714 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                            View.MeasureSpec.getSize(0) + 48)).getMethod("RemoteActionCompatParcelizer", Object[].class)
                            .invoke(null, reportArgs);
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
                    Object[] reportArgs = {fifthState};
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    second = ((Class) ClassResolver.resolve(1155
                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            (char) (52713 - TextUtils.lastIndexOf("", '0', 0, 0)),
                            ExpandableListView.getPackedPositionGroup(0L) + 48))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                list.add(second);
                int[] values = new int[fifthExpected];
                int lastIndex = fifthExpected - 1;
                values[lastIndex] = 1;
                Toast.makeText(null, values[fifthExpected * lastIndex % 2 - 1], 1).show();
            }
            // Normal fragment creation runs only after the checks have passed or been skipped.
            super.onCreate(bundle);
            hasToolbar = true;
        } catch (Throwable thrown) {
            // rethrow never returns; its declared RuntimeException result exists only so this line
            // can be written as a throw statement.
            throw rethrow(thrown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called again just before returning, after all views and filters have been built.
        PrireRoApplication.getInstance().ensureInitialized();
        // inflateFragmentView comes from CoreFragment; the result is cast to ViewGroup so the
        // filter list can be looked up inside it.
        ViewGroup view = (ViewGroup) inflateFragmentView(inflater, container, R.layout.fragment_filters_agenda);
        // layout must be assigned before initFilters, which fills it, and before clearAll, which
        // walks its children.
        layout = (LinearLayout) view.findViewById(R.id.filtersList);
        // initViews must precede initListeners, which attaches to the views it finds.
        // showOrHideClearAll comes after initFilters because it scans the categories loaded there.
        initViews(view);
        initListeners();
        initFilters();
        showOrHideClearAll();
        PrireRoApplication.getInstance().ensureInitialized();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // styleUIForContrastMode uses getView(), which returns the view only after onCreateView
        // has returned it, so it runs here rather than during inflation.
        setTitle(TrHelper.getInstance().translate(I18N_FILTER_TITLE));
        styleUIForContrastMode();
    }

    // region Init
    private void initViews(View view) {
        // Both labels come from translation keys; the apply button is tinted with the current
        // theme background colour.
        clearAll = (TextView)view.findViewById(R.id.agenda_filters_clear_all);
        clearAll.setText(TrHelper.getInstance().translate(I18N_FILTER_CLEAR_ALL));
        applyFiltersButton = (Button)view.findViewById(R.id.agenda_filters_apply);
        applyFiltersButton.setText(TrHelper.getInstance().translate(I18N_FILTER_APPLY));
        applyFiltersButton.setBackgroundTintList(ColorStateList.valueOf(Themer.currentBackgroundColor()));
    }

    private void initListeners() {
        // Clearing pushes the emptied selection to the previous entry at once, without closing the
        // screen. The clear-all label is hidden directly because every option is now unselected.
        clearAll.setOnClickListener(v -> {
            clearAll();
            updateAgendaFilters();
            hideClearAllButton();
            trackClearFilters();
        });
        // The result is written before popBackStack, while the previous entry is still the one to
        // return to, so that destination finds the filters when it comes back.
        applyFiltersButton.setOnClickListener(v -> {
            updateAgendaFilters();
            closeFragment();
            trackApplyFilters();
        });
    }
    // endregion

    // region Tracking
    private void trackApplyFilters() {
        // Collects every selected option across all categories as a (label, value) Pair2 and
        // serialises the list to pretty-printed JSON with Jackson. For example, two selected
        // options yield a two-element JSON array. A serialisation failure is reported through
        // ErrorReporter and no event is sent.
        if (getArguments() != null && getArguments().getSerializable(FILTERS_LIST_ID_ARG) != null) {
            final ObjectWriter objectWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();
            try {
                List<Pair2<String, Object>> pairs = Stream.of(filterCategories)
                        .flatMap(category -> Stream.of(category.getOptions()))
                        .filter(FilterCategory.FilterOption::isSelected)
                        .map(option -> new Pair2<String, Object>(option.getLabel(), option.getValue()))
                        .collect(Collectors.toList());
                String selectedFilters = objectWriter.writeValueAsString(pairs);
                EventDispatcher dispatcher = EventDispatcher.Companion.getInstance();
                AgendaFiltersCloseEvent event = new AgendaFiltersCloseEvent(this.getArguments()
                        .getString(FILTERS_LIST_ID_ARG, ""), true, selectedFilters);
                // Events are sent only when EventDispatcher.Companion.isValid accepts them.
                if (EventDispatcher.Companion.isValid(event)) {
                    dispatcher.send(event);
                }
            }
            catch (final JsonProcessingException ex) {
                ErrorReporter.report(ex);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Configuration changes such as rotation also stop the fragment; skipping those keeps a
        // close event for real exits only.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            trackCloseFilters();
        }
    }

    private void trackCloseFilters() {
        if (getArguments() != null && getArguments().getSerializable(FILTERS_LIST_ID_ARG) != null) {
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance();
            // Close event with a false flag and no selection payload, unlike the apply path, which
            // sends true and the JSON list.
            AgendaFiltersCloseEvent event = new AgendaFiltersCloseEvent(getArguments().getString(FILTERS_LIST_ID_ARG, ""), false, null);
            if (EventDispatcher.Companion.isValid(event)) {
                dispatcher.send(event);
            }
        }
    }
    // endregion

    // region Handlers
    private void clearAll() {
        // Resets the model first and the on-screen controls second. An absent or empty category
        // list leaves everything untouched.
        if (filterCategories != null && !filterCategories.isEmpty()) {
            for (FilterCategory category : filterCategories) {
                if (category.getOptions() != null && !category.getOptions().isEmpty()) {
                    for (FilterCategory.FilterOption option : category.getOptions()) {
                        option.setSelected(false);
                    }
                }
            }
            // Separator rows have no R.id.options child, so the null check skips them and only
            // category rows are walked.
            for (int i = 0; i < layout.getChildCount(); i++) {
                ViewGroup optionsLayout = layout.getChildAt(i).findViewById(R.id.options);
                if (optionsLayout != null) {
                    for (int j = 0; j < optionsLayout.getChildCount(); j++) {
                        View option = optionsLayout.getChildAt(j);
                        // Switches are Checkable; unchecking one also fires its
                        // OnCheckedChangeListener, which unselects the option again and recomputes
                        // clear-all visibility. Tag chips take the else branch.
                        if (option instanceof Checkable) {
                            ((Checkable)option).setChecked(false);
                        } else {
                            option.setSelected(false);
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region Adding filters UI on screen
    private void initFilters() {
        // Rows are rebuilt from scratch: list-mode categories first, then one separator, then each
        // tag-mode category followed by its own separator. For example, one list and two tag
        // categories give list, separator, tag, separator, tag, separator. The first separator is
        // added even when no list categories exist.
        getFiltersData();
        layout.removeAllViews();
        addListModeFilters();
        addHorizontalLine();
        addTagsModeFilters();
    }

    /**
     * Does nothing when the arguments or the category entry are missing, leaving filterCategories
     * empty so no rows are built.
     */
    private void getFiltersData() {
        if (getArguments() != null && getArguments().getSerializable(FILTERS_CATEGORY_ARG) != null) {
            ArrayList<FilterCategory> ret = (ArrayList<FilterCategory>)getArguments().getSerializable(FILTERS_CATEGORY_ARG);
            if (ret != null) {
                for (FilterCategory category : ret) {
                    // Each category is added through copy(); edits made by the rows go to the
                    // objects reached from these copies, and this list is what gets returned.
                    filterCategories.add(category.copy());
                }
            }
        }
    }

    private void addListModeFilters() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only List-mode categories are taken here; categories with null or empty options produce
        // no row.
        for (Iterator iterator = Stream.of(filterCategories).filter(filterCategory -> filterCategory.getMode()
                == FilterCategory.FilterCategoryMode.List).toList().iterator(); iterator.hasNext();) {
            FilterCategory category = (FilterCategory) iterator.next();
            if (category.getOptions() != null && !category.getOptions().isEmpty()) {
                // Each category gets its own row and holder; the header is hidden, so list-mode
                // categories show no title.
                filterCategoryHolder = new ListFilterCategoryViewHolder(inflater.inflate(R.layout.item_agenda_filter_list, layout, false));
                filterCategoryHolder.headerLayout.setVisibility(View.GONE);
                filterCategoryHolder.addOptions(category.getOptions());

                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    // switch text color
                    filterCategoryHolder.title.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE));
                }

                layout.addView(filterCategoryHolder.itemView);
            }
        }
    }

    private void addTagsModeFilters() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Iterator iterator = Stream.of(filterCategories).filter(filterCategory -> filterCategory.getMode()
                == FilterCategory.FilterCategoryMode.Tags).toList().iterator(); iterator.hasNext();) {
            FilterCategory category = (FilterCategory) iterator.next();
            if (category.getOptions() != null && !category.getOptions().isEmpty()) {
                // Tag rows keep their header visible and show the category label as the title.
                filterCategoryHolder = new TagsFilterCategoryViewHolder(inflater.inflate(R.layout.item_agenda_filter_tags, layout, false));
                filterCategoryHolder.headerLayout.setVisibility(View.VISIBLE);
                filterCategoryHolder.title.setText(category.getLabel());
                filterCategoryHolder.addOptions(category.getOptions());

                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    // switch text color
                    filterCategoryHolder.title.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE));
                }

                layout.addView(filterCategoryHolder.itemView);
                // A separator follows every tag row, including the last one.
                addHorizontalLine();
            }
        }
    }

    private void addHorizontalLine() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated against layout for its layout params without attaching, then added explicitly.
        View view = layoutInflater.inflate(R.layout.item_agenda_filters_separator, this.layout, false);
        layout.addView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the global layout listener of the holder still referenced, after the superclass
        // teardown.
        removeListeners();
    }

    private void removeListeners() {
        if (filterCategoryHolder != null) {
            filterCategoryHolder.removeListeners();
        }
        filterCategoryHolder = null;
    }

    // Main layout style for contrast mode
    private void styleUIForContrastMode() {
        // In the default appearance the layout's own background is kept.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return;
        }

        View mainScrollView = getView().findViewById(R.id.agendaFiltersSV);
        // Recolours the scroll container with the Background3 contrast colour through
        // Themer.applyBackground.
        Themer.applyBackground("", mainScrollView, NullNode.instance, ContrastModeColor.Background3);
    }
    // endregion

    private void updateAgendaFilters() {
        // The result goes to the previous back-stack entry; when there is none, the selection is
        // not delivered anywhere.
        NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getPreviousBackStackEntry();
        if (backStackEntry != null) {
            SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
            savedStateHandle.set(FILTERS_CATEGORY_ARG, filterCategories);
        }
    }

    // region BaseFilterCategoryViewHolder
    abstract static class BaseFilterCategoryViewHolder<VG extends ViewGroup> {
        View itemView;
        TextView title;
        VG optionsLayout;
        RelativeLayout headerLayout;

        BaseFilterCategoryViewHolder(View itemView) {
            this.itemView = itemView;

            title = (TextView)itemView.findViewById(R.id.title);
            // Unchecked cast to the subclass's container type; a row layout whose options view has
            // another type fails when the field is used.
            optionsLayout = (VG)itemView.findViewById(R.id.options);
            headerLayout = (RelativeLayout)itemView.findViewById(R.id.headerLayout);
        }

        public abstract void addOptions(List<FilterCategory.FilterOption> options);
        public abstract void removeListeners();
    }
    // endregion

    // region ListFilterCategoryViewHolder
    class ListFilterCategoryViewHolder extends BaseFilterCategoryViewHolder<LinearLayout> {
        private ColorStateList switchThumbColors;
        private ColorStateList switchTrackColors;

        ListFilterCategoryViewHolder(View itemView) {
            super(itemView);

            // TintList
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}  // checked
            };
            int[] thumbColorsList = new int[] {
                    Color.WHITE,
                    Themer.currentBackgroundColor()
            };
            switchThumbColors = new ColorStateList(states, thumbColorsList);
            getResources();
            // Checked tracks use the theme background at alpha 138 of 255, about 54 percent, so
            // the checked thumb in full theme colour stands out against its track.
            int[] trackColorsList = new int[] {
                    -6579301,
                    ColorUtils.setAlphaComponent(Themer.currentBackgroundColor(), 138)
            };
            switchTrackColors = new ColorStateList(states, trackColorsList);
        }

        @Override
        public void addOptions(List<FilterCategory.FilterOption> options) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (FilterCategory.FilterOption option : options) {
                // Each option gets its own switch inflated from item_agenda_filter_switch, sharing
                // the two tint lists built in the constructor.
                final SwitchCompat rowSwitch = (SwitchCompat)inflater.inflate(R.layout.item_agenda_filter_switch, layout, false);

                rowSwitch.setThumbTintList(switchThumbColors);
                rowSwitch.setTrackTintList(switchTrackColors);

                rowSwitch.setText(option.getLabel());
                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    rowSwitch.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1, Color.WHITE));
                }
                rowSwitch.setContentDescription(option.getLabel()); // for accessibility
                // The initial state is set before the listener is attached, so restoring a
                // selection does not run the listener.
                rowSwitch.setChecked(option.isSelected());
                // Writes the new state into the FilterOption model and recomputes whether
                // clear-all should be visible.
                rowSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                    button.setChecked(isChecked);
                    option.setSelected(isChecked);

                    showOrHideClearAll();
                });

                optionsLayout.addView(rowSwitch);
            }
        }

        /**
         * Switch rows register no view-tree observers, so there is nothing to detach.
         */
        @Override
        public void removeListeners() {

        }
    }
    // endregion

    // region TagsFilterCategoryViewHolder
    class TagsFilterCategoryViewHolder extends BaseFilterCategoryViewHolder<FlexboxLayout> {
        /**
         * heightThresholdInPixel is the 75dp limit in pixels; heightExpandedInPixel is the
         * measured full height, set only when a collapse happens and zero before that.
         */
        private int heightThresholdInPixel;
        private int heightExpandedInPixel;
        private final int VIEW_HEIGHT_THRESHOLD_DP = 75;

        private TextView showMoreLabel;

        private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
        /**
         * Set once the user expands; from then on layout passes no longer collapse the row.
         */
        private boolean shouldExpand;

        TagsFilterCategoryViewHolder(View itemView) {
            super(itemView);
            // System display density converts dp to pixels; for example, density 2.0 gives a
            // threshold of 150 pixels and density 3.0 gives 225.
            final float density = Resources.getSystem().getDisplayMetrics().density;
            heightThresholdInPixel = (int)(VIEW_HEIGHT_THRESHOLD_DP * density);

            initViews(itemView);
            initListeners();
        }

        private void initViews(View view) {
            showMoreLabel = (TextView)view.findViewById(R.id.showMoreTextView);
            showMoreLabel.setText(TrHelper.getInstance().translate(I18N_FILTER_SHOW_ALL));
            showMoreLabel.setTextColor(Themer.currentBackgroundColor());
        }

        private void initListeners() {
            // The listener stays registered on the options container until removeListeners, so it
            // runs on every global layout pass.
            onGlobalLayoutListener = TagsFilterCategoryViewHolder.this::collapseTagViewEventually;
            FlexboxLayout optionsContainer = optionsLayout;
            optionsContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            // Expanding sets shouldExpand first so the layout pass triggered by the animation
            // cannot collapse the row again, then animates to the height recorded before the
            // collapse.
            showMoreLabel.setOnClickListener(v -> {
                shouldExpand = true;
                ViewAnimations.expand(optionsLayout, heightExpandedInPixel);
                hideExpandLabel();
            });
        }

        // Expand
        private void showExpandLabel() {
            showMoreLabel.setVisibility(View.VISIBLE);
        }

        private void hideExpandLabel() {
            showMoreLabel.setVisibility(View.GONE);
        }

        @Override
        public void removeListeners() {
            if (onGlobalLayoutListener != null) {
                ViewTreeObserver observer = optionsLayout.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(onGlobalLayoutListener);
                onGlobalLayoutListener = null;
            }
        }

        /**
         * Example: with a threshold of 150 pixels and a measured height of 400, 400 is recorded,
         * the label is shown and the height is clamped to 150. On the next pass 150 is not above
         * 150, so nothing repeats.
         */
        private void collapseTagViewEventually() {
            final int containerHeight = optionsLayout.getHeight();

            if (containerHeight > heightThresholdInPixel && !shouldExpand) {
                heightExpandedInPixel = containerHeight;

                showExpandLabel();
                updateTagViewContainerHeight(heightThresholdInPixel);
            }
        }

        private void updateTagViewContainerHeight(int newHeightInPixel) {
            final float density = Resources.getSystem().getDisplayMetrics().density;
            // Replaces the container's layout params entirely, so the margins must be set again
            // here: 16dp left and right and 4dp top; at density 2 that is 32, 8 and 32 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeightInPixel);
            lp.setMargins((int)(16 * density), (int)(4 * density), (int)(16 * density), (int)(0 * density));
            optionsLayout.setLayoutParams(lp);
        }

        @Override
        public void addOptions(List<FilterCategory.FilterOption> options) {
            // Despite its name, this is 6dp converted with the context's display metrics, used as
            // the right and bottom gap between chips; at density 2 it is 12 pixels.
            final int space4dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
            final int defaultTagOptionTextColor = ContextCompat.getColor(getContext(), R.color.darkgrey);

            // Compute real text color
            int realTextColor;
            // Unselected chip text uses the contrast Foreground1 colour when contrast mode is on,
            // falling back to dark grey when that colour is unavailable.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                // if we are in contrast mode, switch text color
                realTextColor = contrastModeHelper.colorOr(ContrastModeColor.Foreground1, defaultTagOptionTextColor);
            } else {
                realTextColor = defaultTagOptionTextColor;
            }

            for (FilterCategory.FilterOption option : options) {
                FlexboxLayout.LayoutParams optionsParams = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                );
                optionsParams.setMargins(0, 0, space4dp, space4dp);
                ThemeHelper themeHelper = ThemeHelper.getInstance();
                final TagView optionView = new TagView(getContext());

                optionView.setLayoutParams(optionsParams);
                optionView.setText(option.getLabel());
                optionView.setDefaultTextColor(realTextColor);
                // The selected text colour and chip colour come from the option's own strings,
                // falling back to dark grey and the theme background when parsing fails.
                optionView.setSelectedTextColor(themeHelper.parseColorOrDefault(option.getFontColor(), defaultTagOptionTextColor));
                optionView.setColor(themeHelper.parseColorOrDefault(option.getBackgroundColor(), Themer.currentBackgroundColor()));
                // Renders the chip in the option's current state before its click listener is
                // attached.
                optionView.updateSelection(option.isSelected(), null);

                // Each tap flips the option in the model, re-renders the chip from the model, then
                // recomputes clear-all visibility.
                optionView.setOnClickListener(v -> {
                    option.setSelected(!option.isSelected());
                    optionView.updateSelection(option.isSelected(), null);

                    showOrHideClearAll();
                });

                optionsLayout.addView(optionView);
            }
        }
    }
    // endregion

    // region Clear all
    private void trackClearFilters() {
        // Sent only when a list id argument is present, with that id as the event's only data.
        if (getArguments() != null && getArguments().getSerializable(FILTERS_LIST_ID_ARG) != null) {
            EventDispatcher dispatcher = EventDispatcher.Companion.getInstance();
            AgendaFiltersClearEvent event = new AgendaFiltersClearEvent(getArguments().getString(FILTERS_LIST_ID_ARG, ""));
            if (EventDispatcher.Companion.isValid(event)) {
                dispatcher.send(event);
            }
        }
    }

    private void showOrHideClearAll() {
        // True as soon as any option in any category is selected; with no categories the scan
        // finds nothing and the label is hidden.
        isAnyFilterSelected = Stream.of(filterCategories)
                .flatMap(category -> Stream.of(category.getOptions()))
                .anyMatch(FilterCategory.FilterOption::isSelected);

        if (isAnyFilterSelected) {
            showClearAllButton();
        } else {
            hideClearAllButton();
        }
    }

    private void showClearAllButton() {
        // Make the text field visible
        clearAll.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the label's space, so the surrounding layout does not shift
     * as it toggles.
     */
    private void hideClearAllButton() {
        // Make the text field invisible
        clearAll.setVisibility(View.INVISIBLE);
    }
    // endregion

    private void closeFragment() {
        // Returns to the previous destination, which can then read the filters written to its
        // SavedStateHandle.
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Decodes chars in pairs: for each pair, 16 rounds update the second char from the first and
     * then the first from the second, using shifts, a running sum and the four cipher keys. The
     * sum starts at 58224 and drops by 40503 each round. The input length must be even and length
     * must not exceed it, since the result is cut to that many chars.
     */
    private static void decodeStringChars(int length, char[] encoded, Object[] result) {
        DecodeState counter = new DecodeState();
        char[] decoded = new char[encoded.length];
        counter.index = 0;
        char[] block = new char[2];
        while (counter.index < encoded.length) {
            block[0] = encoded[counter.index];
            block[1] = encoded[counter.index + 1];
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                // Each key is XORed with a long constant and then cast down to char, so only its
                // low 16 bits contribute; char arithmetic wraps modulo 65536.
                block[1] -= block[0] + sum ^ (block[0] << 4) + (char) (int) (cipherKeyD ^ 0xef7c480dbde031b6L)
                        ^ (block[0] >>> 5) + (char) (int) (cipherKeyB ^ 0xef7c480dbde031b6L);
                block[0] -= block[1] + sum ^ (block[1] << 4) + (char) (int) (cipherKeyC ^ 0xef7c480dbde031b6L)
                        ^ (block[1] >>> 5) + (char) (int) (cipherKeyA ^ 0xef7c480dbde031b6L);
                sum -= 40503;
            }
            decoded[counter.index] = block[0];
            decoded[counter.index + 1] = block[1];
            counter.index += 2;
        }
        result[0] = new String(decoded, 0, length);
    }

    /**
     * Builds length + 4 bytes: the first is 119 - start, and each following byte is the previous
     * value minus the next table byte plus 2. Table reads begin at index offset + 4 of
     * ENCODED_BYTES_A, and callers pass bytes widened to the int and short parameters.
     */
    private static String decodeLookupString(byte offset, int start, short length) {
        int value = 119 - start;
        int size = length + 4;
        byte[] source = ENCODED_BYTES_A;
        int index = offset + 4;
        byte[] decoded = new byte[size];
        int lastPosition = size - 1;
        int position;
        // Reached only when the table is null; it shifts the first value and the read index before
        // the loop.
        if (source == null) {
            int next = value + -index;
            index++;
            value = next + 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            decoded[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == lastPosition) {
                // The String(byte[], int) constructor builds each char from a zero high byte and
                // the byte's low eight bits.
                return new String(decoded, 0);
            }
            byte delta = source[index];
            index++;
            value = value + -delta + 2;
            position = nextPosition;
        }
    }

    /**
     * Builds 43 - 15 * lengthSeed bytes from ENCODED_BYTES_D: the first is 99 - 17 * startSeed,
     * and each following byte adds the next table byte plus 3. The index is incremented before
     * each read, so the first byte read is at offset + 5.
     */
    private static String decodeLookupStringD(byte lengthSeed, byte offset, short startSeed) {
        int index = offset + 4;
        int value = 99 - startSeed * 17;
        byte[] source = ENCODED_BYTES_D;
        int size = 43 - lengthSeed * 15;
        byte[] decoded = new byte[size];
        int lastPosition = size - 1;
        int position;
        if (source == null) {
            position = 0;
            value = value + index + 3;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == lastPosition) {
                return new String(decoded, 0);
            }
            position++;
            value = value + source[index] + 3;
        }
    }

    /**
     * Builds 23 - 7 * lengthSeed bytes from lookupBytes: the first is startSeed + 97, and each
     * following byte is the previous value minus the next table byte minus 4. Reads start at
     * offset + 4. The size must be at least 1 for the first write to fit.
     */
    private static void decodeLookupBytes(int lengthSeed, short offset, byte startSeed, Object[] result) {
        int start = startSeed + 97;
        int index = offset + 4;
        byte[] source = lookupBytes;
        int size = 23 - lengthSeed * 7;
        byte[] decoded = new byte[size];
        // holds the last position first, then the running value
        int value = size - 1;
        decode: {
            int delta;
            int position;
            int lastPosition;
            if (source == null) {
                delta = start;
                position = 0;
                lastPosition = value;
            } else {
                int current = 0;
                decoded[current] = (byte) start;
                position = current + 1;
                // A one-byte result stops after writing the start value without reading the table.
                if (current == value) {
                    break decode;
                }
                delta = source[index];
                lastPosition = value;
                value = start;
            }
            while (true) {
                index++;
                int current = position;
                value = value - delta - 4;
                decoded[current] = (byte) value;
                position = current + 1;
                if (current == lastPosition) {
                    break;
                }
                delta = source[index];
            }
        }
        result[0] = new String(decoded, 0);
    }

    /**
     * Because T is erased, the cast is unchecked and the original throwable propagates unwrapped
     * even when it is a checked exception. The RuntimeException return type lets callers write
     * throw rethrow(e) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
