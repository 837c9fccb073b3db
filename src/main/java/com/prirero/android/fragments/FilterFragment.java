/*
 * Shows an expandable list of filters taken from a FiltersDocument in the fragment arguments and
 * lets the user pick choices in each group. On Done or Clear all, it writes the selections back
 * into the document and hands the document to the navigation controller's saved state. Before the
 * base setup, onCreate runs five checks; each loads or recomputes an Object[] holding two int
 * values, cached in static fields of classes obtained from ClassResolver together with a clock
 * reading. Each compared pair that differs leads to an exception. Names reached by reflection come
 * from the decoder methods at the end, which read the static tables and keys declared above them.
 * Arguments should be built with filterArgs, because getFiltersDoc and getFilteringFragmentId read
 * its two keys.
 */
package com.prirero.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.patched.ArrayMap;
import com.prirero.android.utils.analytics.events.FilterEvent;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import o.ClassResolver;
import o.DecodeState;
import o.EventDispatcher;
import o.FilterListAdapter;
import o.FilterViewHolder;
import o.HostActivity;
import o.LocalizedStrings;
import o.NavController;
import o.SavedStateHandle;
import o.ValueChecker;
import o.VitalLogger;

/**
 * Extends CoreFragment and uses its hasToolbar field, inflateFragmentView, inflateMenu and
 * clearMenu. The selection state lives in the adapter's selectedChoices map, not in a field of
 * this class.
 */
public class FilterFragment extends CoreFragment {

    private static final String TAG = "FilterFragment";
    /**
     * Created in onCreateView. Its selectedChoices map, keyed by group position with a set of
     * child positions, is the live selection that the click listeners edit and that
     * saveFiltersAndPopBack stores.
     */
    private FilterListAdapter filtersAdapter;
    /**
     * Read from the arguments in onCreateView. It is null when filterArgs was given no document,
     * and saveFiltersAndPopBack only writes back when it is set.
     */
    private FiltersDocument filtersDoc;
    /**
     * Holder around the inflated root that exposes the list binding, the contrast helper and
     * save(). It is assigned in onCreateView, and the menu and click handlers use it afterwards.
     */
    FilterViewHolder view;
    /**
     * Set to true on a child click in any handled choice mode and never reset here. It is sent
     * with the analytics event when the screen is left through the menu.
     */
    private boolean isAFilterModified;

    /**
     * Builds this fragment's arguments from the id of the fragment being filtered and, when
     * non-null, the filter document. If the document is left out, getFiltersDoc returns null,
     * because getSerializable gives null for a missing key.
     */
    public static Bundle filterArgs(String fragmentId, FiltersDocument document) {
        Bundle args = new Bundle();
        args.putString("nav_fragment_under_filtering_id", fragmentId);
        if (document != null) {
            args.putSerializable("doc_of_filters_with_choices", document);
        }

        return args;
    }


    /**
     * Runs five checks in order and only then calls super.onCreate and sets hasToolbar. Each check
     * reads a cached clock value, reuses a cached Object[] while that value is recent, and
     * otherwise computes a new array and stores it with a fresh clock value. It then compares
     * element [0][0] with element [1][0].
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The clock class and method names come from decodeWithKeys, which puts its result in
            // slot 0 of a one-element array; the length argument sets how many chars are kept.
            // Both names are used by every freshness test and every timestamp write below.
            int clockClassLength = (byte) KeyEvent.getModifierMetaStateMask() + 23;
            char[] clockClassData = {};
            Object[] clockClassOut = new Object[1];
            decodeWithKeys(clockClassLength, clockClassData, clockClassOut);
            String clockClassName = (String) clockClassOut[0];
            int clockMethodLength = 14 - android.os.Process.getGidForName("");
            char[] clockMethodData = {};
            Object[] clockMethodOut = new Object[1];
            decodeWithKeys(clockMethodLength, clockMethodData, clockMethodOut);
            String clockMethodName = (String) clockMethodOut[0];

            // Integrity checks: each result is cached together with a timestamp and recomputed once it is missing or expired
            Object[] firstCheck;
            // firstCheck gets a value on both exits of this block: the break after loading the
            // cached array, or the end of the recompute code that follows the stale block.
            firstCheckLoaded:
            {
                firstCheckStale:
                {
                    // Reflection failures while reading the timestamp are replaced by a bare
                    // RuntimeException that carries neither the original message nor the original
                    // cause.
                    try {
                        Class holder = (Class) ClassResolver.resolve(67 - TextUtils.indexOf("", '0', 0, 0),
                                (char) TextUtils.getOffsetAfter("", 0), View.resolveSize(0, 0) + 3);
                        byte lengthKey = (byte) -dataA[6];
                        byte offsetKey = (byte) -dataA[102];
                        // The field name is decoded from dataA, using key bytes that are
                        // themselves entries of dataA. decodeStringA returns lengthKey + 4 chars.
                        long timestamp = holder.getField(decodeStringA(lengthKey, offsetKey, (byte) (offsetKey | 0x14))).getLong(null);
                        // A stored value of -1 means nothing has been cached yet, so the array has
                        // to be computed.
                        if (timestamp == -1L) {
                            break firstCheckStale;
                        }
                        // The cache is stale when the stored clock value plus 1967 is below the
                        // current one. For example, stored 10000 and current 12000 give 11967 <
                        // 12000, so the array is recomputed, while a current 11000 keeps the
                        // cached array.
                        if (timestamp + 1967L < ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                            break firstCheckStale;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // Fresh path: loads the cached Object[] from a static field of another
                    // resolved class and skips the recompute code.
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Class holder = (Class) ClassResolver.resolve(69
                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1), 3 - Color.red(0));
                    byte lengthKey = (byte) dataA[108];
                    firstCheck = (Object[]) holder.getField(decodeStringA(lengthKey, (byte) (lengthKey | 0x25), (byte) (saltB & 0x2c))).get(null);
                    break firstCheckLoaded;
                }
                // Stale path: creates an instance of a resolved class through its no-argument
                // constructor. If creation fails, the wrapper's cause is thrown when there is one,
                // so the constructor's own exception comes out rather than the reflective wrapper.
                Object checker;
                try {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    checker = ((Class) ClassResolver.resolve((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                            + 147, (char) Color.blue(0), 19 - Drawable.resolveOpacity(0, 0)))
                            .getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int computedValue;
                try {
                    Object[] checkerArgs = {checker};
                    // Passes the new instance to a static method whose single parameter type is
                    // also resolved, and takes its Integer result as the expected value. With
                    // lengthKey 27 and offset key 30, the method name has 31 chars and is built
                    // from dataA[57] through dataA[86].
                    Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getScrollDefaultDelay() >> 16) + 68,
                            (char) (android.os.Process.myTid() >> 22), TextUtils.lastIndexOf("", '0') + 4);
                    byte lengthKey = (byte) 27;
                    computedValue = (Integer) holder.getMethod(decodeStringA(lengthKey, (byte) (lengthKey + 3), (byte) dataA[9]),
                            (Class) ClassResolver.resolve(71 - Color.blue(0),
                            (char) (1383 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                            35 - (ViewConfiguration.getScrollDefaultDelay() >> 16))).invoke(null, checkerArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The new array pairs an actual value of 0 with the computed expected value, so
                // the check below passes only when the method returned 0. A result of 5 gives
                // {[0], [5]}, which fails.
                firstCheck = new Object[]{new int[1], new int[1]};
                ((int[]) firstCheck[0])[0] = 0;
                ((int[]) firstCheck[1])[0] = computedValue;
                // The array is stored in the same field that the fresh path reads, so a later
                // onCreate within the window reuses it instead of recomputing.
                Class holder = (Class) ClassResolver.resolve(View.resolveSizeAndState(0, 0, 0) + 68,
                        (char) View.MeasureSpec.getSize(0), 3 - (ViewConfiguration.getLongPressTimeout() >> 16));
                byte lengthKey = (byte) dataA[108];
                holder.getField(decodeStringA(lengthKey, (byte) (lengthKey | 0x25), (byte) (saltB & 0x2c))).set(null, firstCheck);
                long now;
                try {
                    // Reads the current clock value for the timestamp field; a failing clock call
                    // becomes a bare RuntimeException.
                    now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                // The comparisons on elapsed CPU time and the converted coordinate each reduce to
                // -1, 0 or 1 before being added to the constants passed to ClassResolver.
                Class timestampHolder = (Class) ClassResolver.resolve((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                        + 67,
                        (char) (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1),
                        2 - android.os.Process.getGidForName(""));
                byte[] table = dataA;
                byte timestampLengthKey = (byte) -table[6];
                byte timestampOffsetKey = (byte) -table[102];
                timestampHolder.getField(decodeStringA(timestampLengthKey, timestampOffsetKey, (byte) (timestampOffsetKey | 0x14))).set(null, timestamp);
            }
            // Compares whichever array was loaded or built; the casts expect element 0 and element
            // 1 to be int arrays of at least one entry.
            int firstExpected = ((int[]) firstCheck[1])[0];
            int firstActual = ((int[]) firstCheck[0])[0];
            if (firstActual != firstExpected) {
                // On a mismatch, a ValueChecker is built from both values and 4096. The toast text
                // then adds a null Integer, and unboxing it throws NullPointerException before
                // makeText runs, so onCreate ends before the base setup.
                new ValueChecker(firstActual, firstExpected, 4096);
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }
            // Assigned during the second check's timestamp read, which runs on every path to the
            // code after it. It supplies the offset key for names in both the second and the third
            // check, so it is declared outside the second check's blocks.
            byte sharedOffsetKey;
            // Breaking out through this label skips the rest of the second check, comparison
            // included, when no application context can be obtained.
            secondCheckDone:
            {
                Object[] secondCheck;
                secondCheckLoaded:
                {
                    secondCheckStale:
                    {
                        try {
                            long packedGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class holder = (Class) ClassResolver.resolve(106
                                    - (packedGroupPosition < 0L ? -1 : packedGroupPosition == 0L ? 0 : 1),
                                    (char) (1
                                    - (threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1)),
                                    24 - TextUtils.getOffsetAfter("", 0));
                            byte lengthKey = (byte) -dataA[34];
                            sharedOffsetKey = (byte) 80;
                            long timestamp = holder.getField(decodeStringA(lengthKey, sharedOffsetKey, (byte) dataA[11])).getLong(null);
                            if (timestamp == -1L) {
                                break secondCheckStale;
                            }
                            // Same freshness rule as the first check, but with a window of 1977.
                            if (timestamp + 1977L < ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                                break secondCheckStale;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class holder = (Class) ClassResolver.resolve(106 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) (ViewConfiguration.getTapTimeout() >> 16), Color.rgb(0, 0, 0) + 16777240);
                        byte lengthKey = (byte) 27;
                        // Fresh path of the second check: a 31-char field name from dataA, built
                        // with the same key bytes as the compute method name in the first check.
                        secondCheck = (Object[]) holder.getField(decodeStringA(lengthKey, (byte) (lengthKey + 3), (byte) dataA[9])).get(null);
                        break secondCheckLoaded;
                    }
                    // Stale path: gets a Context by calling a static no-argument method on a
                    // class, with both names from decodeWithKeys, and narrows it to its
                    // application context. A null result leaves the check without storing
                    // anything.
                    int contextClassLength = TextUtils.indexOf("", '0', 0) + 27;
                    char[] contextClassData = {};
                    Object[] contextClassOut = new Object[1];
                    decodeWithKeys(contextClassLength, contextClassData, contextClassOut);
                    Class<?> contextProvider = Class.forName((String) contextClassOut[0]);
                    int contextMethodLength = TextUtils.lastIndexOf("", '0') + 19;
                    char[] contextMethodData = {};
                    Object[] contextMethodOut = new Object[1];
                    decodeWithKeys(contextMethodLength, contextMethodData, contextMethodOut);
                    Context context = (Context) contextProvider.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break secondCheckDone;
                    }
                    // This reflective lookup turns the fragment into an int and is repeated in
                    // checks two to five. The class and method names come from decodeStringB with
                    // key bytes from dataC, and the method takes one Object parameter.
                    int fragmentValue;
                    try {
                        Object[] lookupArgs = {this};
                        byte classOffsetKey = (byte) dataC[25];
                        byte classStartKey = (byte) dataC[32];
                        byte classLengthKey = (byte) dataC[25];
                        Object[] lookupClassOut = new Object[1];
                        decodeStringB(classOffsetKey, classStartKey, classLengthKey, lookupClassOut);
                        Class<?> lookupClass = Class.forName((String) lookupClassOut[0]);
                        byte methodOffsetKey = (byte) dataC[31];
                        byte methodLengthKey = (byte) dataC[25];
                        Object[] lookupMethodOut = new Object[1];
                        decodeStringB(methodOffsetKey, (byte) (methodOffsetKey & 0x38), methodLengthKey, lookupMethodOut);
                        fragmentValue = ((Integer) lookupClass.getMethod((String) lookupMethodOut[0], Object.class).invoke(null, lookupArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The context and the fragment value are passed to a static method that takes
                    // a Context and an int; its Object[] result becomes the second check's array.
                    try {
                        Object[] checkArgs = new Object[2];
                        checkArgs[1] = fragmentValue;
                        checkArgs[0] = context;
                        Class holder = (Class) ClassResolver.resolve(TextUtils.getCapsMode("", 0, 0) + 106,
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                TextUtils.getOffsetAfter("", 0) + 24);
                        byte lengthKey = (byte) dataA[108];
                        secondCheck = (Object[]) holder.getMethod(decodeStringA(lengthKey, (byte) (lengthKey | 0x25), (byte) (saltB & 0x2c)), Context.class,
                                int.class).invoke(null, checkArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Stores the new array first and then the clock value, matching the order the
                    // fresh path expects when it reads the timestamp and then the array.
                    Class holder = (Class) ClassResolver.resolve(106 - TextUtils.indexOf("", "", 0, 0),
                            (char) (ViewConfiguration.getScrollBarSize() >> 8), Color.green(0) + 24);
                    byte lengthKey = (byte) 27;
                    holder.getField(decodeStringA(lengthKey, (byte) (lengthKey + 3), (byte) dataA[9])).set(null, secondCheck);
                    long now;
                    try {
                        now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    Class timestampHolder = (Class) ClassResolver.resolve(106 - TextUtils.getOffsetAfter("", 0),
                            (char) ExpandableListView.getPackedPositionGroup(0L),
                            (ViewConfiguration.getEdgeSlop() >> 16) + 24);
                    byte[] table = dataA;
                    timestampHolder.getField(decodeStringA((byte) -table[34], sharedOffsetKey, (byte) table[11])).set(null, timestamp);
                }
                // On a mismatch, a ValueChecker is built with 512, and then a RuntimeException is
                // thrown whose message is the actual value.
                int secondExpected = ((int[]) secondCheck[1])[0];
                int secondActual = ((int[]) secondCheck[0])[0];
                if (secondActual != secondExpected) {
                    new ValueChecker(secondActual, secondExpected, 512);
                    throw new RuntimeException(String.valueOf(secondActual));
                }
            }
            // Third check: same structure as the second, with a window of 1997, other fields, and
            // a different reaction to a mismatch.
            thirdCheckDone:
            {
                Object[] thirdCheck;
                thirdCheckLoaded:
                {
                    thirdCheckStale:
                    {
                        try {
                            long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class holder = (Class) ClassResolver.resolve((threadTimeMillis < -1L ? -1
                                    : threadTimeMillis == -1L ? 0 : 1) + 105,
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (ViewConfiguration.getEdgeSlop() >> 16) + 24);
                            byte lengthKey = (byte) -dataA[6];
                            byte offsetKey = (byte) -dataA[102];
                            long timestamp = holder.getField(decodeStringA(lengthKey, offsetKey, (byte) (offsetKey | 0x14))).getLong(null);
                            if (timestamp == -1L) {
                                break thirdCheckStale;
                            }
                            if (timestamp + 1997L < ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                                break thirdCheckStale;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class holder = (Class) ClassResolver.resolve(106 - TextUtils.indexOf("", ""),
                                (char) (48 - AndroidCharacter.getMirror('0')), Color.rgb(0, 0, 0) + 16777240);
                        byte[] table = dataA;
                        // The field name uses dataA[9] as length key and dataA[0] as offset key;
                        // the same name is used for the store on the stale path.
                        thirdCheck = (Object[]) holder.getField(decodeStringA((byte) table[9], (byte) table[0], (byte) -table[62])).get(null);
                        break thirdCheckLoaded;
                    }
                    int contextClassLength = 74 - AndroidCharacter.getMirror('0');
                    char[] contextClassData = {};
                    Object[] contextClassOut = new Object[1];
                    decodeWithKeys(contextClassLength, contextClassData, contextClassOut);
                    Class<?> contextProvider = Class.forName((String) contextClassOut[0]);
                    int contextMethodLength = 18 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    char[] contextMethodData = {};
                    Object[] contextMethodOut = new Object[1];
                    decodeWithKeys(contextMethodLength, contextMethodData, contextMethodOut);
                    Context context = (Context) contextProvider.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // As in the second check, a missing application context skips the whole third
                    // check.
                    if (context == null) {
                        break thirdCheckDone;
                    }
                    int fragmentValue;
                    try {
                        Object[] lookupArgs = {this};
                        byte classOffsetKey = (byte) dataC[25];
                        byte classStartKey = (byte) dataC[32];
                        byte classLengthKey = (byte) dataC[25];
                        Object[] lookupClassOut = new Object[1];
                        decodeStringB(classOffsetKey, classStartKey, classLengthKey, lookupClassOut);
                        Class<?> lookupClass = Class.forName((String) lookupClassOut[0]);
                        byte methodOffsetKey = (byte) dataC[31];
                        byte methodLengthKey = (byte) dataC[25];
                        Object[] lookupMethodOut = new Object[1];
                        decodeStringB(methodOffsetKey, (byte) (methodOffsetKey & 0x38), methodLengthKey, lookupMethodOut);
                        fragmentValue = ((Integer) lookupClass.getMethod((String) lookupMethodOut[0], Object.class).invoke(null, lookupArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] checkArgs = new Object[2];
                        checkArgs[1] = fragmentValue;
                        checkArgs[0] = context;
                        // The compute method's name reuses sharedOffsetKey from the second check,
                        // with the same length and start keys as the second check's timestamp
                        // field name.
                        thirdCheck = (Object[]) ((Class) ClassResolver.resolve(TextUtils.lastIndexOf("", '0', 0) + 107,
                                (char) (ViewConfiguration.getEdgeSlop() >> 16), -16777192 - Color.rgb(0, 0, 0)))
                                .getMethod(decodeStringA((byte) -dataA[34], sharedOffsetKey, (byte) dataA[11]), Context.class, int.class)
                                .invoke(null, checkArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class holder = (Class) ClassResolver.resolve(106 - TextUtils.getOffsetBefore("", 0),
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            23 - ExpandableListView.getPackedPositionChild(0L));
                    byte[] table = dataA;
                    holder.getField(decodeStringA((byte) table[9], (byte) table[0], (byte) -table[62])).set(null, thirdCheck);
                    long now;
                    try {
                        now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    Class timestampHolder = (Class) ClassResolver.resolve(Color.alpha(0) + 106, (char) Color.blue(0),
                            24 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    byte[] timestampTable = dataA;
                    byte timestampLengthKey = (byte) -timestampTable[6];
                    byte timestampOffsetKey = (byte) -timestampTable[102];
                    timestampHolder.getField(decodeStringA(timestampLengthKey, timestampOffsetKey, (byte) (timestampOffsetKey | 0x14))).set(null, timestamp);
                }
                int thirdExpected = ((int[]) thirdCheck[1])[0];
                int thirdActual = ((int[]) thirdCheck[0])[0];
                if (thirdActual != thirdExpected) {
                    new ValueChecker(thirdActual, thirdExpected, 4);
                    // After a ValueChecker with 4, the index thirdActual * (thirdActual - 1) % 2 -
                    // 1 is always -1, because the product of two consecutive ints is even, even
                    // after overflow. For 3 it is 6 % 2 - 1 = -1, so the read throws
                    // ArrayIndexOutOfBoundsException. A zero or negative value already fails when
                    // the array is created or filled.
                    int[] values = new int[thirdActual];
                    int lastIndex = thirdActual - 1;
                    values[lastIndex] = 1;
                    Toast.makeText(null, values[thirdActual * lastIndex % 2 - 1], 1).show();
                }
            }
            // Fourth check: needs no context, passes only the fragment value to the compute
            // method, and uses a window of 2015.
            Object[] fourthCheck;
            fourthCheckLoaded:
            {
                fourthCheckStale:
                {
                    try {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int classKey = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 105;
                        char classSalt = (char) (-1 - TextUtils.indexOf("", '0'));
                        long packedChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holder = (Class) ClassResolver.resolve(classKey, classSalt,
                                23 - (packedChildPosition < 0L ? -1 : packedChildPosition == 0L ? 0 : 1));
                        byte lengthKey = (byte) dataA[108];
                        long timestamp = holder.getField(decodeStringA(lengthKey, (byte) (lengthKey | 0x25), (byte) (saltB & 0x2c))).getLong(null);
                        if (timestamp == -1L) {
                            break fourthCheckStale;
                        }
                        if (timestamp + 2015L < ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                            break fourthCheckStale;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getTouchSlop() >> 8) + 106,
                            (char) KeyEvent.normalizeMetaState(0), 24 - Gravity.getAbsoluteGravity(0, 0));
                    byte[] table = dataA;
                    byte lengthKey = (byte) -table[106];
                    byte offsetKey = (byte) table[9];
                    // The cached array's field name uses dataA[9] as both the offset key and the
                    // start key, with the length key taken from the negated dataA[106].
                    fourthCheck = (Object[]) holder.getField(decodeStringA(lengthKey, offsetKey, (byte) offsetKey)).get(null);
                    break fourthCheckLoaded;
                }
                int fragmentValue;
                try {
                    Object[] lookupArgs = {this};
                    byte classOffsetKey = (byte) dataC[25];
                    byte classStartKey = (byte) dataC[32];
                    byte classLengthKey = (byte) dataC[25];
                    Object[] lookupClassOut = new Object[1];
                    decodeStringB(classOffsetKey, classStartKey, classLengthKey, lookupClassOut);
                    Class<?> lookupClass = Class.forName((String) lookupClassOut[0]);
                    byte methodOffsetKey = (byte) dataC[31];
                    byte methodLengthKey = (byte) dataC[25];
                    Object[] lookupMethodOut = new Object[1];
                    decodeStringB(methodOffsetKey, (byte) (methodOffsetKey & 0x38), methodLengthKey, lookupMethodOut);
                    fragmentValue = ((Integer) lookupClass.getMethod((String) lookupMethodOut[0], Object.class).invoke(null, lookupArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The compute method is looked up with a single int parameter, unlike the
                    // Context-and-int versions in the second and third checks.
                    Object[] checkArgs = {fragmentValue};
                    Class holder = (Class) ClassResolver.resolve(View.MeasureSpec.getSize(0) + 106,
                            (char) View.resolveSize(0, 0), 24 - TextUtils.indexOf("", ""));
                    byte lengthKey = (byte) 27;
                    fourthCheck = (Object[]) holder.getMethod(decodeStringA(lengthKey, (byte) (lengthKey + 3), (byte) dataA[9]), int.class).invoke(null, checkArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int classKey = 106 - ExpandableListView.getPackedPositionGroup(0L);
                long packedChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                Class holder = (Class) ClassResolver.resolve(classKey,
                        (char) ((packedChildPosition < 0L ? -1 : packedChildPosition == 0L ? 0 : 1) + 1),
                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 23);
                byte[] table = dataA;
                byte lengthKey = (byte) -table[106];
                byte offsetKey = (byte) table[9];
                // Stores the array in the field the fresh path reads, and then records the clock
                // value under the name built from dataA[108] and saltB.
                holder.getField(decodeStringA(lengthKey, offsetKey, (byte) offsetKey)).set(null, fourthCheck);
                long now;
                try {
                    now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                float pointLength = PointF.length(0.0F, 0.0F);
                Class timestampHolder = (Class) ClassResolver.resolve(106 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                        (char) (android.os.Process.myPid() >> 22), 24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                byte timestampLengthKey = (byte) dataA[108];
                timestampHolder.getField(decodeStringA(timestampLengthKey, (byte) (timestampLengthKey | 0x25), (byte) (saltB & 0x2c))).set(null, timestamp);
            }
            int fourthExpected = ((int[]) fourthCheck[1])[0];
            int fourthActual = ((int[]) fourthCheck[0])[0];
            if (fourthActual != fourthExpected) {
                // On a mismatch, the array's third element is cast to String and added to a new
                // list. Then the divisor (fourthActual - 1) * fourthActual % 2 is always 0, for
                // example 4 * 3 % 2 = 0, so the division throws ArithmeticException.
                new ArrayList<>().add((String) fourthCheck[2]);
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }
            // Fifth check: window 2043. Unlike the second and third checks, a missing context here
            // still leads to the normal setup.
            Object[] fifthCheck;
            fifthCheckLoaded:
            {
                fifthCheckStale:
                {
                    try {
                        long timestamp = ((Class) ClassResolver.resolve(Color.rgb(0, 0, 0) + 16777346,
                                (char) (10748 - Color.blue(0)), View.MeasureSpec.makeMeasureSpec(0, 0) + 18))
                                .getField(decodeStringA((byte) dataA[9], (byte) dataA[0], (byte) -dataA[62])).getLong(null);
                        if (timestamp == -1L) {
                            break fifthCheckStale;
                        }
                        if (timestamp + 2043L < ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                            break fifthCheckStale;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    int classKey = (KeyEvent.getMaxKeyCode() >> 16) + 130;
                    char classSalt = (char) (ExpandableListView.getPackedPositionChild(0L) + 10749);
                    long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Class holder = (Class) ClassResolver.resolve(classKey, classSalt,
                            19 - (threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1));
                    byte[] table = dataA;
                    byte lengthKey = (byte) -table[6];
                    byte offsetKey = (byte) -table[102];
                    fifthCheck = (Object[]) holder.getField(decodeStringA(lengthKey, offsetKey, (byte) (offsetKey | 0x14))).get(null);
                    break fifthCheckLoaded;
                }
                int contextClassLength = 26 - Color.red(0);
                char[] contextClassData = {};
                Object[] contextClassOut = new Object[1];
                decodeWithKeys(contextClassLength, contextClassData, contextClassOut);
                Class<?> contextProvider = Class.forName((String) contextClassOut[0]);
                int contextMethodLength = 18 - TextUtils.indexOf("", "", 0);
                char[] contextMethodData = {};
                Object[] contextMethodOut = new Object[1];
                decodeWithKeys(contextMethodLength, contextMethodData, contextMethodOut);
                Context context = (Context) contextProvider.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a context, the check ends early, but super.onCreate and hasToolbar still
                // run before returning, so the fragment is set up as on the normal path.
                if (context == null) {
                    super.onCreate(savedInstanceState);
                    hasToolbar = true;
                    return;
                }
                int fragmentValue;
                try {
                    Object[] lookupArgs = {this};
                    byte classOffsetKey = (byte) dataC[25];
                    byte classStartKey = (byte) dataC[32];
                    byte classLengthKey = (byte) dataC[25];
                    Object[] lookupClassOut = new Object[1];
                    decodeStringB(classOffsetKey, classStartKey, classLengthKey, lookupClassOut);
                    Class<?> lookupClass = Class.forName((String) lookupClassOut[0]);
                    byte methodOffsetKey = (byte) dataC[31];
                    byte methodLengthKey = (byte) dataC[25];
                    Object[] lookupMethodOut = new Object[1];
                    decodeStringB(methodOffsetKey, (byte) (methodOffsetKey & 0x38), methodLengthKey, lookupMethodOut);
                    fragmentValue = ((Integer) lookupClass.getMethod((String) lookupMethodOut[0], Object.class).invoke(null, lookupArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Calls a static method with the context, the fragment value and the constant 4.
                // The class and method names come from decodeStringD over dataD, and only the
                // first parameter type is resolved by name.
                try {
                    Object[] checkArgs = new Object[3];
                    checkArgs[2] = 4;
                    checkArgs[1] = fragmentValue;
                    checkArgs[0] = context;
                    Class<?> checkClass = Class.forName(decodeStringD((byte) dataD[18], (byte) dataD[64], (byte) dataD[18]));
                    String checkMethodName = decodeStringD((byte) dataD[64], (byte) dataD[18], (byte) dataD[64]);
                    Class[] parameterTypes = new Class[3];
                    // key 237 masked with 0x37 gives 37, so decodeStringB starts reading dataC at
                    // index 41 - 37 = 4 for the first parameter's class name.
                    byte classOffsetKey = (byte) (key & 0x37);
                    byte classStartKey = (byte) dataC[25];
                    byte classLengthKey = (byte) dataC[7];
                    Object[] parameterClassOut = new Object[1];
                    decodeStringB(classOffsetKey, classStartKey, classLengthKey, parameterClassOut);
                    parameterTypes[0] = Class.forName((String) parameterClassOut[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    fifthCheck = (Object[]) checkClass.getMethod(checkMethodName, parameterTypes).invoke(null, checkArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Class holder = (Class) ClassResolver.resolve((ViewConfiguration.getDoubleTapTimeout() >> 16) + 130,
                        (char) (10748 - Drawable.resolveOpacity(0, 0)), TextUtils.getOffsetAfter("", 0) + 18);
                byte[] table = dataA;
                byte lengthKey = (byte) -table[6];
                byte offsetKey = (byte) -table[102];
                // Stores the new array, and then the clock value under the field name that the
                // fresh path checks first.
                holder.getField(decodeStringA(lengthKey, offsetKey, (byte) (offsetKey | 0x14))).set(null, fifthCheck);
                long now;
                try {
                    now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                Class timestampHolder = (Class) ClassResolver.resolve((scrollFriction > 0.0F ? 1
                        : scrollFriction == 0.0F ? 0 : -1) + 129, (char) (View.resolveSizeAndState(0, 0, 0) + 10748),
                        MotionEvent.axisFromString("") + 19);
                byte[] timestampTable = dataA;
                timestampHolder.getField(decodeStringA((byte) timestampTable[9], (byte) timestampTable[0], (byte) -timestampTable[62])).set(null, timestamp);
            }
            int fifthExpected = ((int[]) fifthCheck[1])[0];
            int fifthActual = ((int[]) fifthCheck[0])[0];
            // On a mismatch, static methods named RemoteActionCompatParcelizer and
            // IconCompatParcelizer on a resolved class each receive the whole array as their
            // single Object[] argument, and their results go into a list. The array read that
            // follows then throws by the same parity reasoning as in the third check.
            if (fifthActual != fifthExpected) {
                List<Object> reports = new ArrayList<>();
                Object firstReport;
                try {
                    Object[] reportArgs = {fifthCheck};
                    firstReport = ((Class) ClassResolver.resolve(TextUtils.getOffsetAfter("", 0) + 1155,
                            (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 52714),
                            48 - KeyEvent.normalizeMetaState(0)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, reportArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                reports.add(firstReport);
                Object secondReport;
                try {
                    Object[] reportArgs = {fifthCheck};
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int classKey = 1156 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                    char classSalt = (char) (52714 - (ViewConfiguration.getScrollBarSize() >> 8));
                    float complexValue = TypedValue.complexToFloat(0);
                    secondReport = ((Class) ClassResolver.resolve(classKey, classSalt,
                            (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 48))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                reports.add(secondReport);
                int[] values = new int[fifthActual];
                int lastIndex = fifthActual - 1;
                values[lastIndex] = 1;
                Toast.makeText(null, values[fifthActual * lastIndex % 2 - 1], 1).show();
            }
            // Reached only when every compared pair matched or the second or third check was
            // skipped; the base setup and the toolbar flag come last.
            super.onCreate(savedInstanceState);
            hasToolbar = true;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves onCreate unchanged through rethrow,
            // including the bare RuntimeExceptions thrown for timestamp failures.
            throw rethrow(thrown);
        }
    }

    /**
     * Calls the base class's clearMenu before super adds its items, and then adds this screen's
     * Done and Clear all items on top.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        clearMenu();
        super.onCreateOptionsMenu(menu, inflater);
        inflateActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout for the given resource id through the base class and enables the
        // options menu, so onCreateOptionsMenu is called for this fragment.
        ViewGroup root = (ViewGroup) inflateFragmentView(inflater, container, 2131624112);
        setHasOptionsMenu(true);


        view = new FilterViewHolder(root);
        // In any contrast appearance other than Default, both the container and the list get the
        // Background3 color, with black as the fallback.
        if (view.contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            view.binding.root.findViewById(R.id.filtersCL).setBackgroundColor(view.contrastHelper.getColor(ContrastModeColor.Background3, Color.BLACK));
            view.binding.root.findViewById(R.id.filters_list).setBackgroundColor(view.contrastHelper.getColor(ContrastModeColor.Background3, Color.BLACK));
        }

        filtersDoc = getFiltersDoc();
        HostActivity activity = getActivity();

        // A missing document, filter list or selection map is replaced by an empty one, so the
        // adapter always receives non-null collections.
        ArrayList<Filter> availableFilters = (filtersDoc != null && filtersDoc.getAvailableFilters() != null) ? filtersDoc.getAvailableFilters() : new ArrayList<>();
        ArrayMap<Integer, HashSet<Integer>> selectedChoices = (filtersDoc != null && filtersDoc.getSelectedFilterChoices() != null) ?
                filtersDoc.getSelectedFilterChoices() : new ArrayMap<>();

        filtersAdapter = new FilterListAdapter(activity, availableFilters, selectedChoices);
        view.binding.list.setAdapter(filtersAdapter);

        // A child click updates the adapter's selection according to its choiceMode, refreshes the
        // list, logs the map and marks the screen as modified. Returning false leaves the click
        // unconsumed.
        view.binding.list.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            FilterListAdapter adapter = filtersAdapter;
            switch (adapter.choiceMode) {
                // none
                case 0:
                    // With no choice mode, a click empties the whole selection instead of
                    // selecting anything.
                    adapter.selectedChoices.clear();
                    break;

                // single
                case 1:
                    // Single mode keeps at most one child per group. Clicking another child
                    // replaces the group's set, and clicking the selected child again keeps it, so
                    // a choice cannot be removed this way. With {0=[2]}, clicking child 3 of group
                    // 0 gives {0=[3]}.
                    HashSet<Integer> checkedPositionsForGroup = adapter.selectedChoices.get(groupPosition);
                    if (checkedPositionsForGroup == null) {
                        checkedPositionsForGroup = new HashSet<>();
                        checkedPositionsForGroup.add(childPosition);
                        adapter.selectedChoices.put(groupPosition, checkedPositionsForGroup);
                    } else {
                        if (!checkedPositionsForGroup.contains(childPosition)) {
                            checkedPositionsForGroup.clear();
                            checkedPositionsForGroup.add(childPosition);
                        }
                    }
                    break;

                // multiple
                case 2:
                    // Multiple mode toggles the child, and removing the last child leaves an empty
                    // set under the group key. For example, {1=[4]} clicked at 4 becomes {1=[]}.
                    // remove boxes the int, so it removes that value and not an index.
                    checkedPositionsForGroup = adapter.selectedChoices.get(groupPosition);
                    if (checkedPositionsForGroup == null) {
                        checkedPositionsForGroup = new HashSet<>();
                        checkedPositionsForGroup.add(childPosition);
                        adapter.selectedChoices.put(groupPosition, checkedPositionsForGroup);
                    } else {
                        if (checkedPositionsForGroup.contains(childPosition)) {
                            checkedPositionsForGroup.remove(childPosition);
                        } else {
                            checkedPositionsForGroup.add(childPosition);
                        }
                    }
                    break;

                // multiple modal
                case 3:
                    // Mode 3 ends the click with this exception before the list is refreshed or
                    // the modified flag is set.
                    throw new RuntimeException("The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet");

                // a single choice across all groups
                case 10001:
                    // Mode 10001 keeps one choice across all groups, dropping every group's
                    // selection before storing the clicked child. For example, {0=[1], 2=[5]}
                    // clicked at group 1, child 0 becomes {1=[0]}.
                    adapter.selectedChoices.clear();
                    HashSet<Integer> positions = new HashSet<>();
                    positions.add(childPosition);
                    adapter.selectedChoices.put(groupPosition, positions);
                    break;
            }

            // Choice modes with no case leave the map unchanged but still refresh the list, log
            // and mark the screen as modified.
            adapter.notifyDataSetChanged();

            VitalLogger.log(FilterListAdapter.TAG, "List position updated: " + adapter.selectedChoices);

            isAFilterModified = true;
            return false;
        });
        // Group clicks are only logged; returning false lets the list expand or collapse the group
        // in the usual way.
        view.binding.list.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id) -> {

            VitalLogger.log(TAG, (groupPosition + " : " + groupPosition + " ids: " + Arrays.toString(view.binding.list.getCheckedItemIds()) + '\n' + "" + id));
            return false;
        });

        // Opens each group whose filter is not marked collapsed. The index i is used both for the
        // adapter's groups and for the document's filter list, so the two must be in the same
        // order.
        for (int i = 0; i < filtersAdapter.getGroupCount(); i++) {
            boolean isGroupOpen = !filtersDoc.getAvailableFilters().get(i).isCollapsed();
            if (isGroupOpen) {
                view.binding.list.expandGroup(i);
            }
        }

        return root;
    }


    private void inflateActionBar() {
        // Inflates the menu resource through the base class; a null menu leaves the action bar
        // without these items and listeners.
        Menu menu = inflateMenu(2131689477);
        if (menu == null) {
            return;
        }
        MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
        // Titles come from LocalizedStrings keys, replacing whatever titles the menu resource
        // defines.
        doneMenuItem.setTitle(LocalizedStrings.getInstance().getString("general.done"));
        doneMenuItem.setOnMenuItemClickListener(menuItem -> {
            saveFiltersAndPopBack();
            return true;
        });

        MenuItem clearAllMenuItem = menu.findItem(R.id.menu_clear_all);
        clearAllMenuItem.setTitle(LocalizedStrings.getInstance().getString("filters.clear_all"));
        // Clear all empties the selection and immediately saves and leaves, so an empty selection
        // is what gets written back.
        clearAllMenuItem.setOnMenuItemClickListener(menuItem -> {
            FilterListAdapter adapter = filtersAdapter;
            adapter.selectedChoices.clear();
            adapter.notifyDataSetChanged();
            saveFiltersAndPopBack();
            return true;
        });

        // Tints the menu after both titles and listeners are set, using the Primary contrast
        // color.
        Themer.tintMenu(menu, ContrastModeColor.Primary);
    }

    private void saveFiltersAndPopBack() {
        // view.save() runs first and the analytics event second. The document then receives the
        // adapter's map, but only when a document exists.
        view.save();
        trackFilterEvent();
        NavController navController = NavHostFragment.findNavController(this);
        if (filtersDoc != null) {
            filtersDoc.setSelectedFilterChoices(filtersAdapter.selectedChoices);
            // Hand the updated filters back through the back stack entry's saved state
            SavedStateHandle navigationData = (SavedStateHandle) navController.MediaBrowserCompat$ItemReceiver().AudioAttributesImplApi26Parcelizer.getValue();
            // The key is the name of the filterable fragment class, and the receiving side must
            // read with the same string.
            navigationData.read("com.prirero.android.fragments.FilterableNavFragment", filtersDoc);
        }

        // Runs whether or not a document was handed back, so leaving never depends on having a
        // document.
        navController.MediaBrowserCompat$CustomActionResultReceiver();
    }

    /**
     * The event carries true and the modified flag, and is dispatched only when
     * EventDispatcher.isEnabled accepts it.
     */
    private void trackFilterEvent() {
        EventDispatcher eventDispatcher = EventDispatcher.getInstance();
        FilterEvent event = new FilterEvent(true, isAFilterModified);
        if (EventDispatcher.isEnabled(event)) {
            eventDispatcher.dispatch(event);
        }
    }

    /**
     * Expects arguments set up as filterArgs does; returns null when no document was added.
     */
    protected FiltersDocument getFiltersDoc() {
        return (FiltersDocument) getArguments().getSerializable("doc_of_filters_with_choices");
    }

    /**
     * Returns the id stored by filterArgs, or null when that key is missing from the arguments.
     */
    protected String getFilteringFragmentId() {
        return getArguments().getString("nav_fragment_under_filtering_id");

    }

    public static final int offsetE = 3;

    /**
     * Byte table for decodeStringA. onCreate also reads single entries from it, such as indexes 6,
     * 9, 11, 34, 62, 102, 106 and 108, as key bytes.
     */
    public static final byte[] dataA = new byte[]{};
    /**
     * Masked with 0x2c to form the start key for names decoded from dataA together with the
     * dataA[108] length key.
     */
    public static final int saltB = 154;
    /**
     * Byte table for decodeStringB. onCreate takes its lookup key bytes from entries 7, 25, 31 and
     * 32.
     */
    private static byte[] dataC = new byte[]{};

    /**
     * Masked with 0x37 in the fifth check to give the offset key for the first parameter type's
     * name.
     */
    public static final int key = 237;
    /**
     * XORed with each char key in decodeWithKeys; after the casts to int and then char, only the
     * low 16 bits of the result are used.
     */
    private static final long key0 = 0xef7c480dbde031b6L;
    /**
     * Starting value of the round sum in decodeWithKeys, reduced by delta after each of the 16
     * rounds.
     */
    private static final int seed = 58224;
    private static final int delta = 40503;
    private static final int rounds = 16;

    /**
     * Four char keys set by initKeys. decodeWithKeys mixes keyC and keyD into the second char of
     * each pair and keyA and keyB into the first.
     */
    private static char keyD;
    private static char keyA;
    private static char keyC;
    private static char keyB;

    /**
     * Byte table for decodeStringD; the fifth check uses entries 18 and 64 as its keys.
     */
    public static final byte[] dataD = new byte[]{};

    static {
        // Runs after the field initializers above, so the keys are set before any instance's
        // onCreate can call decodeWithKeys.
        initKeys();
    }


    /**
     * Decodes data two chars at a time: each pair goes through 16 rounds of subtraction, with a
     * running sum that starts at seed. The result keeps the first len chars, so data needs an even
     * length (the loop reads index i + 1) and at least len entries, or the String constructor
     * throws.
     */
    private static void decodeWithKeys(int len, char[] data, Object[] sink) {
        // DecodeState serves only as the holder of the loop index here.
        DecodeState state = new DecodeState();
        char[] out = new char[data.length];

        state.i = 0;
        char[] v = new char[2];
        while (state.i < data.length) {
            v[0] = data[state.i];
            v[1] = data[state.i + 1];
            int sum = seed;
            for (int j = 0; j < rounds; j++) {
                // Because + binds tighter than ^, each update is (v + sum) ^ ((v << 4) + k1) ^ ((v
                // >>> 5) + k2), where k1 and k2 are the low 16 bits of a key XORed with key0. The
                // compound assignment then narrows the result to 16 bits.
                v[1] -= v[0] + sum ^ (v[0] << 4) + (char) (int) (keyC ^ key0)
                        ^ (v[0] >>> 5) + (char) (int) (keyD ^ key0);
                v[0] -= v[1] + sum ^ (v[1] << 4) + (char) (int) (keyA ^ key0)
                        ^ (v[1] >>> 5) + (char) (int) (keyB ^ key0);
                // sum can go negative: after 16 rounds it is 58224 - 16 * 40503 = -589824. Only
                // its low bits affect the chars once each update is narrowed.
                sum -= delta;
            }
            out[state.i] = v[0];
            out[state.i + 1] = v[1];
            state.i += 2;
        }

        sink[0] = new String(out, 0, len);
    }

    static void initKeys() {
        keyB = '\ufde3';
        keyD = '\u99ae';
        keyA = '\u69c7';
        keyC = '\ub9b0';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Builds lengthKey + 4 bytes. The first is startKey + 65, and each next one subtracts the
     * following dataA entry and adds 2, with the first read at index 87 - offsetKey. For example,
     * lengthKey 27 with offset key 30 gives 31 bytes built from dataA[57] through dataA[86].
     */
    private static String decodeStringA(int lengthKey, byte offsetKey, int startKey) {
        int index = 86 - offsetKey;
        int count = lengthKey + 4;
        byte[] table = dataA;
        int value = startKey + 65;
        byte[] result = new byte[count];
        int position;
        if (table == null) {
            value = index + -value + 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (++position == count) {
                // new String(bytes, 0) uses 0 as the high byte of every char, so each char equals
                // its byte taken as 0 to 255.
                return new String(result, 0);
            }
            value = value + -table[index] + 2;
        }
    }

    /**
     * Builds 43 - lengthKey * 15 bytes. The first is startKey * 17 + 82, and each next one adds a
     * dataD entry plus 3, reading from index 31 - offsetKey * 27 itself. A lengthKey of 2 would
     * give 13 bytes; the short parameters keep the sign of byte arguments.
     */
    private static String decodeStringD(short offsetKey, short startKey, int lengthKey) {
        byte[] table = dataD;
        int count = 43 - lengthKey * 15;
        int value = startKey * 17 + 82;
        int index = 31 - offsetKey * 27;
        byte[] result = new byte[count];
        int position = -1;
        int last = count - 1;
        if (table == null) {
            value = index++ + value + 3;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            byte step = table[index];
            index++;
            value = value + step + 3;
        }
    }

    /**
     * Writes lengthKey * 7 + 16 chars into arr[0]. The first is startKey + 97, and each next one
     * adds a dataC entry minus 4, with the first read at 41 - offsetKey because index is
     * incremented before each read.
     */
    private static void decodeStringB(short offsetKey, short startKey, byte lengthKey, Object[] arr) {
        int index = 40 - offsetKey;
        byte[] table = dataC;
        int count = lengthKey * 7 + 16;
        int value = startKey + 97;
        byte[] result = new byte[count];
        int last = count - 1;
        int position;
        if (table == null) {
            position = 0;
            value = index + value - 4;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                arr[0] = new String(result, 0);
                return;
            }
            position++;
            value = value + table[index] - 4;
        }
    }
}
