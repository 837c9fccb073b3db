/*
 * Displays session rows in an expandable list whose adapter filters them by search text, search
 * template and a filters document, and reports the outcome back so the fragment can switch between
 * a progress bar, the list and a no-results placeholder. Search text and filter documents arrive
 * as local broadcasts registered in onCreate and removed in onDestroy. Both feed the adapter's
 * filter and then post the same message code to a Handler, so a newer request cancels a pending
 * one. State starts either in fields set by newInstance or, after the system recreates the
 * fragment, in the arguments bundle. Before setup in onCreate, and before the progress bar is
 * shown, several checks keep a pair of numbers in static fields of classes that ClassResolver
 * resolves, refresh that pair when its timestamp is missing or too old, and end in an exception
 * when the two numbers differ. Private static helpers build the class, method and field names
 * those checks use from byte tables.
 */
package com.prirero.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.adapters.listviews.FilteringFinishedListener;
import com.prirero.android.adapters.listviews.SessionsModelAdapter;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.NavView;
import o.AppContextHolder;
import o.ClassResolver;
import o.DecodeState;
import o.IntegrityReport;
import o.VitalLogger;

/**
 * Lifecycle order matters here. newInstance fills the fields and arguments. onCreate runs the
 * checks, restores the fields and registers the receivers. onCreateView builds the holder, the
 * adapter and the Handler that search, filter and the progress-bar methods all rely on. Until the
 * adapter exists, incoming search and filter requests are dropped.
 */
public class SessionsListFragment extends CoreFragment implements FilteringFinishedListener {

    /**
     * Action string of the search broadcast. The field is public and not final, and onCreate reads
     * it once when building the IntentFilter, so assigning it after onCreate does not change what
     * an already registered receiver listens for.
     */
    public static String SEARCH_RECEIVER = "search-receiver";
    /**
     * Action string of the filter broadcast; like the search action, onCreate reads it only once,
     * at registration.
     */
    public static String FILTER_RECEIVER = "filter-receiver";

    // Encoded data for the name decoders below
    private static boolean decodeFromBytes;
    /**
     * When decodeFromBytes is false, this flag makes decodeString read the char index array, and
     * when both flags are false the int index array is read. initDecoder sets both to true, so
     * decodeString takes its byte path.
     */
    private static boolean decodeFromChars;
    /**
     * Alphabet stored in masked form; decodeString unmasks a fresh copy on each call and never
     * writes back to this field.
     */
    private static char[] decodeAlphabet;
    /**
     * Key stored XORed with the same long constant used for the alphabet; decodeString undoes the
     * XOR, keeps the low 32 bits through the int cast, and subtracts the result from every
     * alphabet entry it picks.
     */
    private static int decodeKey;
    /**
     * Step table for lookupName, which adds each byte it reads, plus 3, to the previous character.
     * Callers also take seeds from fixed positions in it, so reordering entries changes both the
     * steps and the seeds.
     */
    public static final byte[] lookupBytes = {};
    public static final int LOOKUP_BYTES_SEED;
    /**
     * Step table for memberName, which subtracts each byte it reads and adds 2. The checks also
     * read entries at fixed positions as seeds for memberName, so both the contents and the
     * positions of the entries matter.
     */
    public static final byte[] memberNameBytes;
    public static final int MEMBER_NAME_BYTES_SEED;
    /**
     * Step table for reflectName, which adds each byte it reads and then subtracts 4. Unlike the
     * other two tables it is not final, and the checks read entries at fixed positions from it as
     * reflectName seeds.
     */
    private static byte[] reflectBytes;
    public static final int REFLECT_BYTES_SEED;

    static {
        // Seeds and tables are assigned first and initDecoder runs last. All of this finishes
        // during class initialization, before onCreate or showProgressBar can call any of the
        // decoders.
        LOOKUP_BYTES_SEED = 192;
        memberNameBytes = new byte[]{};
        MEMBER_NAME_BYTES_SEED = 193;
        reflectBytes = new byte[]{};
        REFLECT_BYTES_SEED = 57;
        initDecoder();
    }

    /**
     * Null until onCreateView builds it. setSearchTemplate, search and filter return early while
     * it is null, and SearchHandler checks it again when a message runs.
     */
    protected SessionsModelAdapter sessionsModelAdapter;
    /**
     * Created together with the adapter in onCreateView, so whenever sessionsModelAdapter is
     * non-null this Handler is non-null too, and search and filter can post to it.
     */
    protected SessionsListFragment.SearchHandler searchHandler;

    /**
     * Last requested search text. search updates it, and onCreateView replays it through search
     * once the view is built.
     */
    protected String searchText;
    /**
     * Search template taken from the nav doc, either in newInstance or when onCreate restores the
     * fields; onCreateView passes it to the adapter's filter.
     */
    protected String searchTemplate;
    /**
     * Last filters document applied. filter updates it, and onCreateView replays it through
     * filter.
     */
    protected FiltersDocument filtersDocument;
    /**
     * Rows shown by the list. newInstance assigns the caller's own list here, while a recreated
     * fragment gets the ArrayList copy kept in its arguments. onCreateView builds no view while
     * this is null.
     */
    protected List<BaseRowInfo> sessionsData;

    /**
     * Built by the first onCreateView that has data and then reused, so later onCreateView calls
     * return the same root view.
     */
    private SessionsListFragment.SessionsListViewHolder sessionsListViewHolder;

    /**
     * Forwards the "search" extra of each SEARCH_RECEIVER broadcast; the extra is null when the
     * sender leaves it out. search ignores the request until the adapter exists.
     */
    private BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String search = intent.getStringExtra("search");

            search(search);
        }
    };


    /**
     * Forwards the "filter" extra of each FILTER_RECEIVER broadcast. The cast throws
     * ClassCastException if the extra holds another Serializable type, and a missing extra is
     * passed on as null.
     */
    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FiltersDocument filter = (FiltersDocument) intent.getSerializableExtra("filter");

            filter(filter);
        }
    };

    public List<BaseRowInfo> getSessionsData() {
        return sessionsData;
    }

    /**
     * Read from the arguments on every call rather than cached, so it works both for a fragment
     * made by newInstance and for one the system recreated; it needs the "nav_doc" entry that
     * newInstance stores.
     */
    public SessionsNavDoc getNavDoc() {
        return (SessionsNavDoc) getArguments().getSerializable("nav_doc");
    }

    /**
     * Stores every input twice: in the arguments bundle, which the system keeps when it recreates
     * the fragment, and in fields, which onCreate then leaves alone because sessionsData is
     * already non-null. The list is copied into an ArrayList so that the bundle holds a
     * Serializable value, while the field keeps the caller's list. navDoc and sessionsData must be
     * non-null, since getSearchTemplate and the ArrayList copy constructor dereference them.
     */
    public static SessionsListFragment newInstance(SessionsNavDoc navDoc,
                                                   List<BaseRowInfo> sessionsData,
                                                   String searchText,
                                                   FiltersDocument filtersDocument
    ) {
        SessionsListFragment fragment = new SessionsListFragment();

        Bundle args = new Bundle();
        args.putSerializable("nav_doc", navDoc);
        args.putSerializable("sessions_data", new ArrayList<>(sessionsData));
        args.putString("search_text", searchText);
        args.putSerializable("filters_document", filtersDocument);
        fragment.setArguments(args);

        fragment.searchTemplate = navDoc.getSearchTemplate();
        fragment.searchText = searchText;
        fragment.filtersDocument = filtersDocument;
        fragment.sessionsData = sessionsData;

        return fragment;
    }

    /**
     * Runs five checks, then turns the toolbar off, calls the base onCreate, restores the fields
     * from the arguments when needed, and registers both receivers. The whole body sits inside a
     * try that passes every Throwable to sneakyThrow, so checked exceptions rethrown from the
     * reflective calls leave onCreate unchanged and undeclared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The clock class and method names decoded here serve every freshness test and every
            // timestamp write in onCreate. Each test compares a stored value with the long
            // returned by this static no-argument method.
            Object[] clockClassOut = new Object[1];
            decodeString((byte) KeyEvent.getModifierMetaStateMask() + 128, null, new byte[]{}, null, clockClassOut);
            String clockClassName = (String) clockClassOut[0];
            Object[] clockMethodOut = new Object[1];
            decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, null, new byte[]{}, null,
                    clockMethodOut);
            String clockMethodName = (String) clockMethodOut[0];

            // Integrity check: reuse the stored state while its timestamp is fresh, otherwise recompute and store it
            Object[] firstState;
            // Labeled blocks give each check its control flow. Breaking out of recomputeFirst
            // skips the cached read and falls into the recompute code. Finishing the cached read
            // breaks out of firstCheck and skips the recompute code. Finishing the recompute code
            // simply leaves firstCheck. Both paths assign firstState before the comparison that
            // follows.
            firstCheck:
            {
                recomputeFirst:
                {
                    try {
                        // The classes that hold the timestamp and the state are looked up through
                        // ClassResolver with three arguments computed from platform calls. The
                        // fields are static, so they are read and written with a null target.
                        int classId = 68 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class stateClass = (Class) ClassResolver.resolve(classId,
                                (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                                TextUtils.lastIndexOf("", '0', 0) + 4);
                        // A stored value of -1 marks a timestamp that was never written, and it
                        // forces a recompute.
                        long checkedAt = stateClass.getField(memberName((byte) 54, (byte) -memberNameBytes[102],
                                (byte) 28)).getLong(null);
                        if (checkedAt == -1L) {
                            break recomputeFirst;
                        }
                        // A cached state counts as fresh for 1890 clock units after it was stored.
                        // Example: stored 1000 and now 2900 gives 2890 < 2900, so the state is
                        // recomputed; with now 2800 the test fails and the cached state is used.
                        if (checkedAt + 1890L < ((Long) Class.forName(clockClassName)
                                .getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                            break recomputeFirst;
                        }
                    } catch (Exception e) {
                        // Any failure while reading the timestamp or calling the clock becomes a
                        // RuntimeException with no message and no cause.
                        throw new RuntimeException();
                    }
                    // The timestamp is fresh, so the state array is read from a static field
                    // instead of being rebuilt.
                    float maxVolume = AudioTrack.getMaxVolume();
                    int classId = 69 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    char classKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    float complexFloat = TypedValue.complexToFloat(0);
                    Class stateClass = (Class) ClassResolver.resolve(classId, classKey,
                            3 - (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1));
                    firstState = (Object[]) stateClass.getField(memberName((byte) (memberNameBytes[66] - 1),
                            (byte) (memberNameBytes[1] + 1), (byte) memberNameBytes[15])).get(null);
                    break firstCheck;
                }
                // The checksum method below takes as its input an instance of a resolved class,
                // created through that class's no-argument constructor.
                Object checksumSource;
                try {
                    int classId = View.combineMeasuredStates(0, 0) + 148;
                    float minVolume = AudioTrack.getMinVolume();
                    checksumSource = ((Class) ClassResolver.resolve(classId,
                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            19 - (ViewConfiguration.getEdgeSlop() >> 16))).getDeclaredConstructor((Class[]) null)
                            .newInstance((Object[]) null);
                } catch (Throwable e) {
                    // Reflective calls wrap the target's own exception, so the cause is rethrown
                    // when there is one; otherwise the reflective exception itself goes up. The
                    // enclosing try hands either one to sneakyThrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int checksum;
                try {
                    // The checksum comes from a public static method whose single parameter type
                    // is another class resolved by ClassResolver. The Integer result is unboxed
                    // into an int, so a null return would throw NullPointerException.
                    Object[] checksumArgs = {checksumSource};
                    Class checksumClass = (Class) ClassResolver.resolve(
                            68 - (ViewConfiguration.getLongPressTimeout() >> 16),
                            (char) TextUtils.getOffsetBefore("", 0),
                            3 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    byte nameKey = (byte) memberNameBytes[9];
                    checksum = (Integer) checksumClass.getMethod(memberName(nameKey, (byte) (nameKey | 0x1e),
                            (byte) memberNameBytes[63]),
                            (Class) ClassResolver.resolve(71 - (android.os.Process.myTid() >> 22),
                                    (char) (1383 - View.combineMeasuredStates(0, 0)),
                                    35 - (ViewConfiguration.getScrollBarSize() >> 8))).invoke(null, checksumArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A recomputed state is two one-element int arrays. Slot 0 is the actual value,
                // starting at 0 here, and slot 1 is the expected checksum.
                firstState = new Object[]{new int[1], new int[1]};
                ((int[]) firstState[0])[0] = 0;
                ((int[]) firstState[1])[0] = checksum;
                // The new state goes into a field whose name is built with the same memberName
                // arguments as the cached read above. The next onCreate within the freshness
                // window therefore reuses it.
                int stateClassId = -16777148 - Color.rgb(0, 0, 0);
                char stateClassKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                Class stateClass = (Class) ClassResolver.resolve(stateClassId, stateClassKey,
                        3 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
                stateClass.getField(memberName((byte) (memberNameBytes[66] - 1), (byte) (memberNameBytes[1] + 1),
                        (byte) memberNameBytes[15])).set(null, firstState);
                // The timestamp is written only after the state has been stored, so a failure
                // while storing the state leaves the old timestamp untouched.
                long now;
                try {
                    now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // The long is boxed because Field.set takes an Object. The receiving field is
                // named with the same memberName arguments as the timestamp read at the start of
                // the check.
                Long stamp = now;
                ((Class) ClassResolver.resolve(68 - Color.argb(0, 0, 0, 0), (char) View.MeasureSpec.getSize(0),
                        2 - TextUtils.indexOf("", '0'))).getField(memberName((byte) 54, (byte) -memberNameBytes[102],
                        (byte) 28)).set(null, stamp);
            }
            // Cached and recomputed states are read the same way: slot 1 is expected and slot 0 is
            // actual.
            int firstExpected = ((int[]) firstState[1])[0];
            int firstActual = ((int[]) firstState[0])[0];
            if (firstActual != firstExpected) {
                // On a mismatch an IntegrityReport is constructed with both values and a code.
                // Unboxing the null Integer then throws NullPointerException before Toast.makeText
                // runs, so onCreate ends there.
                new IntegrityReport(firstActual, firstExpected, 4096);
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }

            // Second integrity check, skipped when no application context is available
            secondCheck:
            {
                // Breaking out of secondCheck skips both the recompute code and the comparison.
                // That happens only when no application context can be obtained further down.
                Object[] secondState;
                cachedSecond:
                {
                    recomputeSecond:
                    {
                        // Same cached-or-recompute pattern as the first check, with a freshness
                        // window of 1950 clock units and its own field names.
                        try {
                            Class stateClass = (Class) ClassResolver.resolve(
                                    106 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 24);
                            long checkedAt = stateClass.getField(memberName((byte) memberNameBytes[11], (byte) 80,
                                    (byte) memberNameBytes[30])).getLong(null);
                            if (checkedAt == -1L) {
                                break recomputeSecond;
                            }
                            if (checkedAt + 1950L < ((Long) Class.forName(clockClassName)
                                    .getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                                break recomputeSecond;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // On the cached path the state array is read from a field named with the
                        // same memberName arguments that the recompute path writes to later.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class stateClass = (Class) ClassResolver.resolve(
                                107 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) Drawable.resolveOpacity(0, 0),
                                24 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte nameKey = (byte) memberNameBytes[9];
                        secondState = (Object[]) stateClass.getField(memberName(nameKey, (byte) (nameKey | 0x1e),
                                (byte) memberNameBytes[63])).get(null);
                        break cachedSecond;
                    }
                    // The context comes from a static no-argument method on a class whose names
                    // decodeString produces. When the result is non-null it is narrowed to the
                    // application context.
                    Object[] contextClassOut = new Object[1];
                    decodeString(127 - (ViewConfiguration.getWindowTouchSlop() >> 8), null, new byte[]{}, null,
                            contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Object[] contextMethodOut = new Object[1];
                    decodeString(127 - (complexFraction > 0.0F ? 1 : complexFraction == 0.0F ? 0 : -1), null,
                            new byte[]{}, null, contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // Without a context this check is skipped entirely: no state or timestamp is
                    // written, and the comparison does not run.
                    if (context == null) {
                        break secondCheck;
                    }
                    int checksum;
                    try {
                        // Here the checksum is computed from this fragment instance, through a
                        // public static method with one Object parameter, on a class whose name
                        // reflectName builds.
                        Object[] checksumArgs = {this};
                        byte classKey = (byte) reflectBytes[25];
                        Object[] classNameOut = new Object[1];
                        reflectName(classKey, classKey, classKey, classNameOut);
                        Class<?> checksumClass = Class.forName((String) classNameOut[0]);
                        Object[] methodNameOut = new Object[1];
                        reflectName((byte) reflectBytes[25], (byte) reflectBytes[31], (byte) reflectBytes[7],
                                methodNameOut);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameOut[0], Object.class)
                                .invoke(null, checksumArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The state is built by a public static method taking a Context and an int,
                    // called with the application context and the checksum. Its result is cast to
                    // Object[] and read below as two int arrays.
                    try {
                        Object[] stateArgs = new Object[2];
                        stateArgs[1] = checksum;
                        stateArgs[0] = context;
                        secondState = (Object[]) ((Class) ClassResolver.resolve(
                                106 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                24 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                .getMethod(memberName((byte) (memberNameBytes[66] - 1), (byte) (memberNameBytes[1] + 1),
                                        (byte) memberNameBytes[15]), Context.class, int.class)
                                .invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Stores the state into the field the cached path reads and then writes the
                    // timestamp, in the same order as the first check.
                    Class stateClass = (Class) ClassResolver.resolve(106 - Color.blue(0),
                            (char) (ImageFormat.getBitsPerPixel(0) + 1), 24 - TextUtils.indexOf("", "", 0, 0));
                    byte nameKey = (byte) memberNameBytes[9];
                    stateClass.getField(memberName(nameKey, (byte) (nameKey | 0x1e), (byte) memberNameBytes[63]))
                            .set(null, secondState);
                    long now;
                    try {
                        now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long stamp = now;
                    int stampClassId = 106 - (ViewConfiguration.getTapTimeout() >> 16);
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class stampClass = (Class) ClassResolver.resolve(stampClassId,
                            (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                            24 - View.MeasureSpec.getSize(0));
                    stampClass.getField(memberName((byte) memberNameBytes[11], (byte) 80, (byte) memberNameBytes[30]))
                            .set(null, stamp);
                }
                int secondExpected = ((int[]) secondState[1])[0];
                int secondActual = ((int[]) secondState[0])[0];
                // On a mismatch an IntegrityReport is constructed, and then a RuntimeException is
                // thrown whose message is the actual value.
                if (secondActual != secondExpected) {
                    new IntegrityReport(secondActual, secondExpected, 512);
                    throw new RuntimeException(String.valueOf(secondActual));
                }
            }

            // Third integrity check, skipped when no application context is available
            thirdCheck:
            {
                // Same cached-or-recompute structure as the second check, with a freshness window
                // of 1962 clock units and its own field names and ClassResolver arguments.
                Object[] thirdState;
                cachedThird:
                {
                    recomputeThird:
                    {
                        try {
                            int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 106;
                            char classKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            long checkedAt = ((Class) ClassResolver.resolve(classId, classKey,
                                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 24))
                                    .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28))
                                    .getLong(null);
                            if (checkedAt == -1L) {
                                break recomputeThird;
                            }
                            if (checkedAt + 1962L < ((Long) Class.forName(clockClassName)
                                    .getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                                break recomputeThird;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        int classId = 106 - TextUtils.indexOf("", "", 0);
                        char classKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class stateClass = (Class) ClassResolver.resolve(classId, classKey,
                                24 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1));
                        thirdState = (Object[]) stateClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                                (byte) -memberNameBytes[106])).get(null);
                        break cachedThird;
                    }
                    // Recompute path: obtain the application context, then compute the checksum
                    // from this fragment exactly as the second check does.
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Object[] contextClassOut = new Object[1];
                    decodeString(128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), null,
                            new byte[]{}, null, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    Object[] contextMethodOut = new Object[1];
                    decodeString(126 - TextUtils.indexOf("", '0', 0), null, new byte[]{}, null, contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break thirdCheck;
                    }
                    int checksum;
                    try {
                        Object[] checksumArgs = {this};
                        byte classKey = (byte) reflectBytes[25];
                        Object[] classNameOut = new Object[1];
                        reflectName(classKey, classKey, classKey, classNameOut);
                        Class<?> checksumClass = Class.forName((String) classNameOut[0]);
                        Object[] methodNameOut = new Object[1];
                        reflectName((byte) reflectBytes[25], (byte) reflectBytes[31], (byte) reflectBytes[7],
                                methodNameOut);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameOut[0], Object.class)
                                .invoke(null, checksumArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The state method again takes a Context and an int. Its name is built with
                    // the same memberName arguments the second check uses for its timestamp field.
                    try {
                        Object[] stateArgs = new Object[2];
                        stateArgs[1] = checksum;
                        stateArgs[0] = context;
                        int classId = TextUtils.lastIndexOf("", '0') + 107;
                        char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        float friction = ViewConfiguration.getScrollFriction();
                        thirdState = (Object[]) ((Class) ClassResolver.resolve(classId, classKey,
                                (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 23))
                                .getMethod(memberName((byte) memberNameBytes[11], (byte) 80, (byte) memberNameBytes[30]),
                                        Context.class, int.class)
                                .invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int stateClassId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 106;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Class stateClass = (Class) ClassResolver.resolve(stateClassId,
                            (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                            TextUtils.getOffsetBefore("", 0) + 24);
                    stateClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                            (byte) -memberNameBytes[106])).set(null, thirdState);
                    long now;
                    try {
                        now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long stamp = now;
                    ((Class) ClassResolver.resolve((ViewConfiguration.getTouchSlop() >> 8) + 106,
                            (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                            23 - ExpandableListView.getPackedPositionChild(0L)))
                            .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28))
                            .set(null, stamp);
                }
                int thirdExpected = ((int[]) thirdState[1])[0];
                int thirdActual = ((int[]) thirdState[0])[0];
                if (thirdActual != thirdExpected) {
                    new IntegrityReport(thirdActual, thirdExpected, 4);
                    // The code below throws for every mismatched value. For n of at least 1, n *
                    // (n - 1) is a product of consecutive ints and therefore even, even after int
                    // overflow, so the index is 0 - 1 = -1. Example: n = 5 gives 5 * 4 = 20, 20 %
                    // 2 = 0, and the index is -1. For n = 0 the store into values[-1] throws
                    // first, and a negative n fails when the array is allocated.
                    int[] values = new int[thirdActual];
                    int lastIndex = thirdActual - 1;
                    values[lastIndex] = 1;
                    Toast.makeText(null, values[thirdActual * lastIndex % 2 - 1], 1).show();
                }
            }

            // Fourth integrity check
            Object[] fourthState;
            // This check has no context test, so it runs on every onCreate. Its freshness window
            // is 1919 clock units, and its state is built from the checksum alone.
            fourthCheck:
            {
                recomputeFourth:
                {
                    try {
                        long checkedAt = ((Class) ClassResolver.resolve((android.os.Process.myPid() >> 22) + 106,
                                (char) ExpandableListView.getPackedPositionGroup(0L),
                                24 - TextUtils.getOffsetAfter("", 0)))
                                .getField(memberName((byte) (memberNameBytes[66] - 1), (byte) (memberNameBytes[1] + 1),
                                        (byte) memberNameBytes[15])).getLong(null);
                        if (checkedAt == -1L) {
                            break recomputeFourth;
                        }
                        if (checkedAt + 1919L < ((Long) Class.forName(clockClassName)
                                .getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                            break recomputeFourth;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class stateClass = (Class) ClassResolver.resolve(106 - TextUtils.indexOf("", "", 0, 0),
                            (char) Color.blue(0), (ViewConfiguration.getFadingEdgeLength() >> 16) + 24);
                    byte nameKey = (byte) memberNameBytes[9];
                    fourthState = (Object[]) stateClass.getField(memberName(nameKey, nameKey, nameKey)).get(null);
                    break fourthCheck;
                }
                int checksum;
                try {
                    // Checksum of this fragment, computed the same way as in the second and third
                    // checks.
                    Object[] checksumArgs = {this};
                    byte classKey = (byte) reflectBytes[25];
                    Object[] classNameOut = new Object[1];
                    reflectName(classKey, classKey, classKey, classNameOut);
                    Class<?> checksumClass = Class.forName((String) classNameOut[0]);
                    Object[] methodNameOut = new Object[1];
                    reflectName((byte) reflectBytes[25], (byte) reflectBytes[31], (byte) reflectBytes[7],
                            methodNameOut);
                    checksum = ((Integer) checksumClass.getMethod((String) methodNameOut[0], Object.class)
                            .invoke(null, checksumArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The state method takes a single int, the checksum, and needs no context.
                    Object[] stateArgs = {checksum};
                    int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 106;
                    float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class stateClass = (Class) ClassResolver.resolve(classId,
                            (char) (complexFraction > 0.0F ? 1 : complexFraction == 0.0F ? 0 : -1),
                            (ViewConfiguration.getPressedStateDuration() >> 16) + 24);
                    byte nameKey = (byte) memberNameBytes[9];
                    fourthState = (Object[]) stateClass.getMethod(memberName(nameKey, (byte) (nameKey | 0x1e),
                            (byte) memberNameBytes[63]), int.class).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The new state is stored first and the timestamp after it, as in the earlier
                // checks.
                Class stateClass = (Class) ClassResolver.resolve(106 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        (char) KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 24);
                byte nameKey = (byte) memberNameBytes[9];
                stateClass.getField(memberName(nameKey, nameKey, nameKey)).set(null, fourthState);
                long now;
                try {
                    now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null))
                            .longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long stamp = now;
                int stampClassId = 106 - (android.os.Process.myTid() >> 22);
                float pointLength = PointF.length(0.0F, 0.0F);
                Class stampClass = (Class) ClassResolver.resolve(stampClassId,
                        (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                        TextUtils.getOffsetBefore("", 0) + 24);
                stampClass.getField(memberName((byte) (memberNameBytes[66] - 1), (byte) (memberNameBytes[1] + 1),
                        (byte) memberNameBytes[15])).set(null, stamp);
            }
            int fourthExpected = ((int[]) fourthState[1])[0];
            int fourthActual = ((int[]) fourthState[0])[0];
            if (fourthActual != fourthExpected) {
                // On a mismatch, slot 2 of the state is cast to String and added to a throwaway
                // list. That step throws if the array has fewer than three slots or if slot 2 is
                // not a String. Otherwise the division throws ArithmeticException, because (n - 1)
                // * n % 2 is 0 for every int n. For n = 3 the product is 2 * 3 = 6, and 6 % 2 = 0.
                new ArrayList<>().add((String) fourthState[2]);
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }

            // Fifth integrity check, skipped when no application context is available
            fifthCheck:
            {
                // Same cached-or-recompute structure with an 1888-unit freshness window, again
                // skipped when no application context is available. It differs from the earlier
                // checks in how the state is built and in what a mismatch does.
                Object[] fifthState;
                cachedFifth:
                {
                    recomputeFifth:
                    {
                        try {
                            Class stateClass = (Class) ClassResolver.resolve((android.os.Process.myPid() >> 22) + 130,
                                    (char) (10747 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                    TextUtils.indexOf("", "", 0) + 18);
                            long checkedAt = stateClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                                    (byte) -memberNameBytes[106])).getLong(null);
                            if (checkedAt == -1L) {
                                break recomputeFifth;
                            }
                            if (checkedAt + 1888L < ((Long) Class.forName(clockClassName)
                                    .getDeclaredMethod(clockMethodName).invoke(null)).longValue()) {
                                break recomputeFifth;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        fifthState = (Object[]) ((Class) ClassResolver.resolve(
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 130,
                                (char) (View.MeasureSpec.getSize(0) + 10748),
                                18 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28)).get(null);
                        break cachedFifth;
                    }
                    Object[] contextClassOut = new Object[1];
                    decodeString(View.resolveSize(0, 0) + 127, null, new byte[]{}, null, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    Object[] contextMethodOut = new Object[1];
                    decodeString(View.resolveSizeAndState(0, 0, 0) + 127, null, new byte[]{}, null, contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break fifthCheck;
                    }
                    int checksum;
                    try {
                        Object[] checksumArgs = {this};
                        byte classKey = (byte) reflectBytes[25];
                        Object[] classNameOut = new Object[1];
                        reflectName(classKey, classKey, classKey, classNameOut);
                        Class<?> checksumClass = Class.forName((String) classNameOut[0]);
                        Object[] methodNameOut = new Object[1];
                        reflectName((byte) reflectBytes[25], (byte) reflectBytes[31], (byte) reflectBytes[7],
                                methodNameOut);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameOut[0], Object.class)
                                .invoke(null, checksumArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // The state method takes three arguments: the context, the checksum and
                        // the constant 4. Its class and method names come from lookupName. Its
                        // first parameter type is a class named by reflectName, and invoke throws
                        // IllegalArgumentException unless the application context is an instance
                        // of that type.
                        Object[] stateArgs = new Object[3];
                        stateArgs[2] = 4;
                        stateArgs[1] = checksum;
                        stateArgs[0] = context;
                        byte classKey = (byte) 26;
                        Class<?> stateSource = Class.forName(lookupName((byte) 33, classKey, (byte) (classKey | 0x21)));
                        byte methodKey = (byte) lookupBytes[5];
                        byte methodIndex = (byte) lookupBytes[18];
                        String methodName = lookupName(methodKey, methodIndex, (byte) (methodIndex | 0x1a));
                        Class[] parameterTypes = new Class[3];
                        byte typeKey = (byte) reflectBytes[7];
                        byte typeIndex = (byte) reflectBytes[32];
                        Object[] typeNameOut = new Object[1];
                        reflectName(typeKey, (byte) (typeKey | 0x24), typeIndex, typeNameOut);
                        parameterTypes[0] = Class.forName((String) typeNameOut[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        fifthState = (Object[]) stateSource.getMethod(methodName, parameterTypes).invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Class) ClassResolver.resolve(130 - KeyEvent.getDeadChar(0, 0),
                            (char) (TextUtils.indexOf("", "", 0, 0) + 10748),
                            18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                            .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28))
                            .set(null, fifthState);
                    long now;
                    try {
                        now = ((Long) Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long stamp = now;
                    int stampClassId = View.resolveSize(0, 0) + 130;
                    char stampClassKey = (char) (KeyEvent.normalizeMetaState(0) + 10748);
                    float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class stampClass = (Class) ClassResolver.resolve(stampClassId, stampClassKey,
                            18 - (complexFraction > 0.0F ? 1 : complexFraction == 0.0F ? 0 : -1));
                    stampClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                            (byte) -memberNameBytes[106])).set(null, stamp);
                }
                int fifthExpected = ((int[]) fifthState[1])[0];
                int fifthActual = ((int[]) fifthState[0])[0];
                // On a mismatch, two static methods that each take the state as an Object[]
                // produce report objects, which are collected in a local list; their exceptions
                // are unwrapped as in the other reflective calls. After that, the same index
                // arithmetic as in the third check throws for every value.
                if (fifthActual != fifthExpected) {
                    List reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] reportArgs = {fifthState};
                        float pointLength = PointF.length(0.0F, 0.0F);
                        firstReport = ((Class) ClassResolver.resolve(
                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1155,
                                (char) (52714 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 48))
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
                        Object[] reportArgs = {fifthState};
                        secondReport = ((Class) ClassResolver.resolve(View.MeasureSpec.makeMeasureSpec(0, 0) + 1155,
                                (char) (ExpandableListView.getPackedPositionGroup(0L) + 52714),
                                (KeyEvent.getMaxKeyCode() >> 16) + 48))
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
            }

            // Assigned before super.onCreate runs, so any read of hasToolbar inside the base
            // onCreate already sees false.
            hasToolbar = false;

            super.onCreate(savedInstanceState);

            // A fragment that the system recreates gets only its arguments
            if (sessionsData == null) {
                // The entries are read from the same keys newInstance wrote. The list comes back
                // as the ArrayList copy from the bundle, and the cast to List<BaseRowInfo> is
                // unchecked.
                searchTemplate = getNavDoc().getSearchTemplate();
                searchText = getArguments().getString("search_text");
                filtersDocument = (FiltersDocument) getArguments().getSerializable("filters_document");
                sessionsData = (List<BaseRowInfo>) getArguments().getSerializable("sessions_data");
            }

            // Both receivers are registered with the application-wide LocalBroadcastManager and
            // stay registered until onDestroy. A search or filter broadcast that arrives before
            // onCreateView has built the adapter is lost, because search and filter return before
            // storing anything.
            LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(
                    mSearchReceiver,
                    new IntentFilter(SEARCH_RECEIVER));

            LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(
                    mFilterReceiver,
                    new IntentFilter(FILTER_RECEIVER));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unregisters both receivers, matching the two registrations made in onCreate for this
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(mSearchReceiver);
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(mFilterReceiver);
    }

    /**
     * Builds the view only once. It returns the cached holder's root when there is one, and
     * returns null when there is no session data. Otherwise it creates the holder, the Handler and
     * the adapter, then replays the stored template, search text and filters, all of which need
     * the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A later call returns the root kept from the first call, so the adapter, the listeners
        // and the group states set up below are not rebuilt.
        if (this.sessionsListViewHolder != null) {
            return this.sessionsListViewHolder.rootView;
        }

        // With no data no view is made and the adapter stays null, so search, filter and
        // setSearchTemplate remain no-ops.
        if (getSessionsData() == null) {
            return null;
        }

        FrameLayout v = (FrameLayout) inflater.inflate(R.layout.sessions_nav_layout, container, false);
        sessionsListViewHolder = new SessionsListFragment.SessionsListViewHolder(v);
        // The Handler's no-argument constructor binds it to the Looper of the thread running
        // onCreateView, so search and filter messages are handled on that thread.
        searchHandler = new SessionsListFragment.SearchHandler();

        // The adapter receives this fragment, which implements FilteringFinishedListener, together
        // with the nav doc and the rows.
        sessionsModelAdapter = new SessionsModelAdapter(this, getActivity(), getNavDoc(), getSessionsData());

        sessionsListViewHolder.listView.setAdapter(sessionsModelAdapter);

        if (null != searchTemplate) {
            setSearchTemplate(searchTemplate);
        }

        // When both text and filters are stored, search posts a 500 ms message, and filter then
        // removes it and posts an immediate message with a null object. The pending message
        // therefore carries no text, although the text has already been set on the filter through
        // setSearchText.
        if (null != searchText) {
            search(searchText);
        }

        if (null != filtersDocument) {
            filter(filtersDocument);
        }

        // Captured once and shared by both click listeners, which pass it to runClickEvents.
        final Context context = sessionsListViewHolder.listView.getContext();

        // ExpandableListView treats a true return as a handled click and skips its own expand or
        // collapse. Groups of type Master, for which runClickEvents returns false, therefore still
        // toggle.
        sessionsListViewHolder.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                RenderValues navItem = sessionsModelAdapter.getGroup(groupPosition).renderValues;
                return runClickEvents(navItem, context);
            }
        });
        // Child clicks are handled the same way, using the render values of the child row.
        sessionsListViewHolder.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                RenderValues navItem = sessionsModelAdapter.getChild(groupPosition, childPosition).renderValues;
                return runClickEvents(navItem, context);
            }
        });

        // Groups whose sessionInMyAgenda flag is set start expanded and all others start
        // collapsed. The count is read after search and filters have been handed to the adapter,
        // but before the posted filter messages run on the Handler.
        final int groupCount = sessionsModelAdapter.getGroupCount();

        new RenderValues();

        for (int i = 0; i < groupCount; i++) {
            if (sessionsModelAdapter.getGroup(i).sessionInMyAgenda) {
                sessionsListViewHolder.listView.expandGroup(i);
            }
            else {
                sessionsListViewHolder.listView.collapseGroup(i);
            }
        }

        sessionsModelAdapter.notifyDataSetChanged();

        themeViews();

        return sessionsListViewHolder.rootView;
    }

    /**
     * Styles the list and tints the progress bar using the nav theme directives; it dereferences
     * the holder, so it can only run after onCreateView has built it.
     */
    protected void themeViews() {
        JsonNode themeSpecs = getNavThemeDirectives();

        Themer.applyListStyle("list", sessionsListViewHolder.listView, themeSpecs);
        Themer.applyProgressTint("navigation_bar", sessionsListViewHolder.progressBar, themeSpecs);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true when the click was handled by executing the nav doc's event specs. Master rows
     * return false so the list applies its default handling. Any exception from the type lookup or
     * from the events is logged and also yields false.
     */
    protected boolean runClickEvents(RenderValues item, Context context) {

        try {
            SessionsNavFragment.SessionType sessionType = SessionsNavFragment.SessionType.fromMap(item);

            if (sessionType == SessionsNavFragment.SessionType.Master) {
                return false;
            }

            executeEvents(getNavDoc().getNavEventSpecs(), item);

            return true;

        }
        catch (Exception e) {
            VitalLogger.error(TAG, "Unable to process event specs", e);
            return false;
        }
    }


    /**
     * Receives the outcome of the adapter's filtering. The progress bar is hidden first; when the
     * bar was visible this also makes the placeholder layout visible again. The placeholder's
     * title, description and button are then shown or hidden according to the result.
     */
    @Override
    public void onFilteringFinished(FilterResult result) {
        hideProgressBar();

        switch (result) {
            case NOTHING_MATCH_FILTERS:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_FILTERS);
                break;

            case NOTHING_MATCH_SEARCH:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_SEARCH);
                break;

            default:
                hideNothingMatchPlaceholder();
        }
    }

    /**
     * The texts and the button action are set before the three views become visible.
     */
    public void showNothingMatchPlaceholder(FilterResult message) {
        setNothingMatchData(message);

        sessionsListViewHolder.noDataTitle.setVisibility(View.VISIBLE);
        sessionsListViewHolder.noDataDescription.setVisibility(View.VISIBLE);
        sessionsListViewHolder.noDataButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the three child views; the enclosing placeholder layout keeps its current
     * visibility.
     */
    public void hideNothingMatchPlaceholder() {
        sessionsListViewHolder.noDataTitle.setVisibility(View.GONE);
        sessionsListViewHolder.noDataDescription.setVisibility(View.GONE);
        sessionsListViewHolder.noDataButton.setVisibility(View.GONE);
    }

    /**
     * Starts from translated strings for the given reason, then lets the nav doc placeholder
     * override each of title, description and button on its own whenever that value is non-null.
     * Example: a placeholder with only a title gives the nav doc title together with the
     * translated description and button text. Any other result value keeps empty strings unless
     * the placeholder supplies text.
     */
    protected void setNothingMatchData(FilterResult reason) {
        String titleString = "";
        String descriptionString = "";
        String buttonString = "";

        switch (reason) {
            case NOTHING_MATCH_FILTERS:
                titleString = getTrHelper().translate("list_nav.noresults.title");
                descriptionString = getTrHelper().translate("list_nav.noresults.subtitle");
                buttonString = getTrHelper().translate("list_nav.noresults.button");
                break;

            case NOTHING_MATCH_SEARCH:
                titleString = getTrHelper().translate( "list_nav.nosearchresults.title");
                descriptionString = getTrHelper().translate("list_nav.nosearchresults.subtitle");
                buttonString = getTrHelper().translate("list_nav.nosearchresults.button");
                break;
        }

        NoDataPlaceholder navDocDefinedPlaceholder = getNavDoc().getNothingMatchPlaceholder();

        titleString = navDocDefinedPlaceholder != null && navDocDefinedPlaceholder.getTitle() != null
                ? navDocDefinedPlaceholder.getTitle()
                : titleString;

        sessionsListViewHolder.noDataTitle.setText(titleString);

        descriptionString = navDocDefinedPlaceholder != null && navDocDefinedPlaceholder.getDescription() != null
                ? navDocDefinedPlaceholder.getDescription()
                : descriptionString;

        sessionsListViewHolder.noDataDescription.setText(descriptionString);

        buttonString = navDocDefinedPlaceholder != null && navDocDefinedPlaceholder.getButtonCaption() != null
                ? navDocDefinedPlaceholder.getButtonCaption()
                : buttonString;

        sessionsListViewHolder.noDataButton.setText(buttonString);

        // Replaces any earlier click listener. The button hides the placeholder and sends a local
        // broadcast whose action is the nav doc id followed by a fixed suffix. For an id of 7, the
        // filter case sends "7doc_of_filters_with_choices".
        sessionsListViewHolder.noDataButton.setOnClickListener(
                view -> {
                    Context appInstance = AppContextHolder.context;

                    hideNothingMatchPlaceholder();
                    if (reason == FilterResult.NOTHING_MATCH_FILTERS) {
                        Intent intent = new Intent(getNavDoc().getId() + "doc_of_filters_with_choices");
                        LocalBroadcastManager.getInstance(appInstance).sendBroadcast(intent);
                    }

                    if (reason == FilterResult.NOTHING_MATCH_SEARCH) {
                        Intent intent = new Intent(getNavDoc().getId() + "clear_search_broadcast");
                        LocalBroadcastManager.getInstance(appInstance).sendBroadcast(intent);
                    }
                }
        );
    }

    /**
     * Does nothing while the adapter is null. It also leaves the searchTemplate field unchanged,
     * so a template passed in before onCreateView is not replayed later.
     */
    public void setSearchTemplate(String searchTemplate) {
        if (null == sessionsModelAdapter) {
            return;
        }

        sessionsModelAdapter.getFilter().setSearchTemplate(searchTemplate);
    }

    /**
     * Debounced: each call removes any pending message with code 0 and posts a new one 500 ms
     * later. Typing "a", "ab", "abc" less than 500 ms apart therefore runs the filter once, with
     * "abc". The progress bar is shown right away, and hideProgressBar in onFilteringFinished
     * hides it again.
     */
    public void search(String searchText) {
        if (null == sessionsModelAdapter) {
            return;
        }

        this.searchText = searchText;

        showProgressBar();

        sessionsModelAdapter.getFilter().setSearchText(searchText);
        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(searchHandler.obtainMessage(0, searchText), 500);
    }

    /**
     * Uses the same message code as search, so it cancels a pending search message. Its message
     * carries a null object and is posted with no delay, so it still runs later on the Handler's
     * thread rather than inside this call. Unlike search, it does not show the progress bar.
     */
    public void filter(FiltersDocument filtersDocument) {
        if (null == sessionsModelAdapter) {
            return;
        }

        this.filtersDocument = filtersDocument;

        sessionsModelAdapter.getFilter().setSelectedFilters(filtersDocument);
        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(searchHandler.obtainMessage(0, null), 0);
    }

    /**
     * A non-static inner class, so each instance is tied to the fragment that created it; the
     * fragment field holds that same outer instance.
     */
    class SearchHandler extends Handler {
        private SessionsListFragment fragment;

        SearchHandler() {
            this.fragment = SessionsListFragment.this;
        }

        @Override
        public void handleMessage(Message msg) {
            // The null check covers a message that runs while the adapter is null. msg.obj holds
            // the search text for search messages and null for filter messages.
            if (null != fragment.sessionsModelAdapter) {
                fragment.sessionsModelAdapter.getFilter().filter((CharSequence) msg.obj);
            }
        }
    }

    /**
     * Holds the views of sessions_nav_layout, looked up by id when onCreateView first builds the
     * view.
     */
    public static class SessionsListViewHolder extends NavView.ViewHolder {

        protected final ExpandableListView listView;

        private final TextView noDataTitle;
        private final TextView noDataDescription;
        private final Button noDataButton;
        private final LinearLayout noDataPlaceholderLayout;
        private final ProgressBar progressBar;

        public SessionsListViewHolder(View view) {
            super(view);
            this.listView = view.findViewById(R.id.list);
            this.noDataTitle = (TextView) view.findViewById(R.id.no_data_title);
            this.noDataDescription = (TextView) view.findViewById(R.id.no_data_description);
            this.noDataButton = (Button) view.findViewById(R.id.no_data_button);
            this.noDataPlaceholderLayout = (LinearLayout) view.findViewById(R.id.no_data_placeholder_layout);
            // findViewById returns null for an id that is absent from the layout; of these views,
            // only progressBar is null-checked later.
            this.progressBar = (ProgressBar) view.findViewById(R.id.loading_progressBar);
        }
    }

    /**
     * Runs one more check, then switches to the loading state. When the progress bar exists and is
     * GONE, the list and the placeholder layout are hidden and an indeterminate bar is shown. A
     * bar that is already VISIBLE or INVISIBLE is left as it is. Any Throwable leaves through
     * sneakyThrow.
     */
    private void showProgressBar() {
        try {
            // Integrity check before the progress bar is shown
            progressCheck:
            {
                // Same cached-or-recompute structure as in onCreate, with a 1936-unit freshness
                // window. The onCreate locals are out of scope here, so the clock class and method
                // names are decoded again.
                Object[] progressState;
                cachedProgress:
                {
                    recomputeProgress:
                    {
                        try {
                            int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 130;
                            char classKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 10749);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class stateClass = (Class) ClassResolver.resolve(classId, classKey,
                                    18 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                            long checkedAt = stateClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                                    (byte) -memberNameBytes[106])).getLong(null);
                            if (checkedAt == -1L) {
                                break recomputeProgress;
                            }
                            Object[] clockClassOut = new Object[1];
                            decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 128, null, new byte[]{}, null,
                                    clockClassOut);
                            Class<?> clockClass = Class.forName((String) clockClassOut[0]);
                            Object[] clockMethodOut = new Object[1];
                            decodeString(Color.alpha(0) + 127, null, new byte[]{}, null, clockMethodOut);
                            if (checkedAt + 1936L < ((Long) clockClass.getDeclaredMethod((String) clockMethodOut[0])
                                    .invoke(null)).longValue()) {
                                break recomputeProgress;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // On the cached path the state array is read from a field named with the
                        // same memberName arguments that the recompute path writes to.
                        int classId = ExpandableListView.getPackedPositionType(0L) + 130;
                        float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        progressState = (Object[]) ((Class) ClassResolver.resolve(classId,
                                (char) (10748 - (complexFraction > 0.0F ? 1 : complexFraction == 0.0F ? 0 : -1)),
                                Drawable.resolveOpacity(0, 0) + 18))
                                .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28)).get(null);
                        break cachedProgress;
                    }
                    // Recompute path: obtain the application context and skip the check without
                    // one, compute the checksum from this fragment, and build the state with a
                    // three-argument method whose names come from lookupName, passing the context,
                    // the checksum and 4.
                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] contextClassOut = new Object[1];
                    decodeString((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 128, null, new byte[]{},
                            null, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    Object[] contextMethodOut = new Object[1];
                    decodeString((android.os.Process.getThreadPriority(0) + 20 >> 6) + 127, null, new byte[]{}, null,
                            contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break progressCheck;
                    }
                    int checksum;
                    try {
                        Object[] checksumArgs = {this};
                        byte classKey = (byte) reflectBytes[25];
                        Object[] classNameOut = new Object[1];
                        reflectName(classKey, classKey, classKey, classNameOut);
                        Class<?> checksumClass = Class.forName((String) classNameOut[0]);
                        Object[] methodNameOut = new Object[1];
                        reflectName((byte) reflectBytes[25], (byte) reflectBytes[31], (byte) reflectBytes[7],
                                methodNameOut);
                        checksum = ((Integer) checksumClass.getMethod((String) methodNameOut[0], Object.class)
                                .invoke(null, checksumArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] stateArgs = new Object[3];
                        stateArgs[2] = 4;
                        stateArgs[1] = checksum;
                        stateArgs[0] = context;
                        byte classKey = (byte) lookupBytes[18];
                        Class<?> stateSource = Class.forName(lookupName(classKey, (byte) (classKey | 0x26), (byte) 45));
                        String methodName = lookupName((byte) -lookupBytes[76], (byte) lookupBytes[32],
                                (byte) lookupBytes[6]);
                        Class[] parameterTypes = new Class[3];
                        byte typeKey = (byte) reflectBytes[7];
                        byte typeIndex = (byte) reflectBytes[32];
                        Object[] typeNameOut = new Object[1];
                        reflectName(typeKey, (byte) (typeKey | 0x24), typeIndex, typeNameOut);
                        parameterTypes[0] = Class.forName((String) typeNameOut[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        progressState = (Object[]) stateSource.getMethod(methodName, parameterTypes)
                                .invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The state is stored before the timestamp, and the timestamp comes from a
                    // freshly decoded clock class and method pair.
                    int stateClassId = 130 - (ViewConfiguration.getTouchSlop() >> 8);
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    ((Class) ClassResolver.resolve(stateClassId,
                            (char) ((realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) + 10747),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 18))
                            .getField(memberName((byte) 54, (byte) -memberNameBytes[102], (byte) 28))
                            .set(null, progressState);
                    long now;
                    try {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Object[] clockClassOut = new Object[1];
                        decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126, null,
                                new byte[]{}, null, clockClassOut);
                        Class<?> clockClass = Class.forName((String) clockClassOut[0]);
                        Object[] clockMethodOut = new Object[1];
                        decodeString(View.combineMeasuredStates(0, 0) + 127, null, new byte[]{}, null, clockMethodOut);
                        now = ((Long) clockClass.getDeclaredMethod((String) clockMethodOut[0]).invoke(null))
                                .longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long stamp = now;
                    int stampClassId = Color.blue(0) + 130;
                    long stampNanos = SystemClock.elapsedRealtimeNanos();
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    Class stampClass = (Class) ClassResolver.resolve(stampClassId,
                            (char) ((stampNanos < 0L ? -1 : stampNanos == 0L ? 0 : 1) + 10747),
                            (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 17);
                    stampClass.getField(memberName((byte) -memberNameBytes[62], (byte) 83,
                            (byte) -memberNameBytes[106])).set(null, stamp);
                }
                int progressExpected = ((int[]) progressState[1])[0];
                int progressActual = ((int[]) progressState[0])[0];
                // A mismatch produces the two report objects as in the fifth check of onCreate,
                // and then throws NullPointerException by unboxing a null Integer, so the progress
                // bar is not shown.
                if (progressActual != progressExpected) {
                    List reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] reportArgs = {progressState};
                        firstReport = ((Class) ClassResolver.resolve(
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1155,
                                (char) (TextUtils.getTrimmedLength("") + 52714),
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 48))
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
                        Object[] reportArgs = {progressState};
                        int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1155;
                        float complexFloat = TypedValue.complexToFloat(0);
                        secondReport = ((Class) ClassResolver.resolve(classId,
                                (char) (52714 - (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1)),
                                48 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    reports.add(secondReport);
                    Toast.makeText(null, progressActual + ((Integer) null).intValue(), 1).show();
                }
            }

            // Reached only through search after the adapter exists, and onCreateView creates the
            // holder before the adapter, so sessionsListViewHolder is non-null here.
            if (sessionsListViewHolder.progressBar != null) {
                if (sessionsListViewHolder.progressBar.getVisibility() == View.GONE) {
                    sessionsListViewHolder.listView.setVisibility(View.GONE);
                    sessionsListViewHolder.noDataPlaceholderLayout.setVisibility(View.GONE);

                    sessionsListViewHolder.progressBar.setIndeterminate(true);
                    sessionsListViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reverses showProgressBar only when the bar is VISIBLE: it stops the indeterminate animation,
     * hides the bar, and shows the list and the placeholder layout. It dereferences the holder
     * without a null check, so it must only be called after onCreateView has built the holder.
     */
    private void hideProgressBar() {
        if (sessionsListViewHolder.progressBar != null) {
            if (sessionsListViewHolder.progressBar.getVisibility() == View.VISIBLE) {
                sessionsListViewHolder.progressBar.setIndeterminate(false);
                sessionsListViewHolder.progressBar.setVisibility(View.GONE);

                sessionsListViewHolder.listView.setVisibility(View.VISIBLE);
                sessionsListViewHolder.noDataPlaceholderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a string from an index array. Indices are taken from the end of the array backwards,
     * and each picks an alphabet entry after the offset is added (byte path) or subtracted (char
     * and int paths); the key is then subtracted from that entry. Example on the byte path with
     * offset 1: indices {2, 5} read entries 6 and then 3, so the output order is the reverse of
     * the array order. The result is written to out[0].
     */
    private static void decodeString(int offset, char[] charIndices, byte[] byteIndices, int[] intIndices,
                                     Object[] out) {
        // The cursor's length and index fields are the loop bounds for whichever path runs.
        DecodeState cursor = new DecodeState();
        char[] alphabet = decodeAlphabet;
        if (alphabet != null) {
            int length = alphabet.length;
            char[] unmasked = new char[length];
            for (int i = 0; i < length; i++) {
                // Casting the long XOR through int to char keeps only its low 16 bits.
                unmasked[i] = (char) (int) (alphabet[i] ^ 0x8b46f14747ff017bL);
            }
            alphabet = unmasked;
        }
        int key = (int) (0x8b46f14747ff017bL ^ decodeKey);
        // The flags are tested in order, so the byte path runs whenever decodeFromBytes is true,
        // whatever decodeFromChars holds; the other index arrays are then never touched, which is
        // why callers can pass null for them.
        if (decodeFromBytes) {
            cursor.length = byteIndices.length;
            char[] chars = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                chars[cursor.index] = (char) (alphabet[byteIndices[cursor.length - 1 - cursor.index] + offset] - key);
                cursor.index++;
            }
            out[0] = new String(chars);
            return;
        }
        if (decodeFromChars) {
            cursor.length = charIndices.length;
            char[] chars = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                chars[cursor.index] = (char) (alphabet[charIndices[cursor.length - 1 - cursor.index] - offset] - key);
                cursor.index++;
            }
            out[0] = new String(chars);
            return;
        }
        cursor.length = intIndices.length;
        char[] chars = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
            chars[cursor.index] = (char) (alphabet[intIndices[cursor.length - 1 - cursor.index] - offset] - key);
            cursor.index++;
        }
        out[0] = new String(chars);
    }

    /**
     * Builds a name one byte per character. The first byte is valueSeed + 65, and each later one
     * is the previous value minus the table byte at an advancing index, plus 2; the first table
     * byte read is at 87 - indexSeed. The length is 33 - lengthSeed and must be at least 1.
     * Example: lengthSeed 31 and a table byte of 1 give length 2 and the values 65 and then 65 - 1
     * + 2 = 66. String(byte[], int) with high byte 0 maps each byte to a char from 0 to 255.
     */
    private static String memberName(byte valueSeed, short indexSeed, byte lengthSeed) {
        byte[] data = memberNameBytes;
        int index = 86 - indexSeed;
        int length = 33 - lengthSeed;
        int value = valueSeed + 65;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = value + -last + 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            chars[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(chars, 0);
            }
            value = value + -data[index] + 2;
            position = next;
        }
    }

    /**
     * Uses the same scheme with other constants. The length is lengthSeed + 15 and the first value
     * is valueSeed + 73. Each later value is the previous one plus the table byte plus 3, read
     * from index indexSeed + 5 onward. Example: lengthSeed -13 and valueSeed 0 with a table byte
     * of 2 give length 2 and the values 73 and then 78.
     */
    private static String lookupName(short lengthSeed, short valueSeed, byte indexSeed) {
        int length = lengthSeed + 15;
        int value = valueSeed + 73;
        int index = indexSeed + 4;
        byte[] data = lookupBytes;
        byte[] chars = new byte[length];
        int position = -1;
        int last = length - 1;
        if (data == null) {
            position = -1;
            value = value + last + 3;
        }
        while (true) {
            position++;
            chars[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(chars, 0);
            }
            value = value + data[index] + 3;
        }
    }

    /**
     * Third variant. The length is lengthSeed * 7 + 16 and the first value is 106 - valueSeed.
     * Each later value is the previous one plus the table byte minus 4, read from index 41 -
     * indexSeed onward, and the name goes to out[0]. lengthSeed -2 gives length 2, while -3 gives
     * -5 and the allocation throws NegativeArraySizeException. Some callers pass the same table
     * byte as all three seeds, so changing that one entry moves the length, the start value and
     * the index together.
     */
    private static void reflectName(int lengthSeed, short indexSeed, byte valueSeed, Object[] out) {
        byte[] data = reflectBytes;
        int length = lengthSeed * 7 + 16;
        int value = 106 - valueSeed;
        int index = 40 - indexSeed;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            position = 0;
            value = value + last - 4;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            chars[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                out[0] = new String(chars, 0);
                return;
            }
            byte step = data[index];
            position = next;
            value = value + step - 4;
        }
    }

    /**
     * Sets the decoder mode and the masked key that decodeString reads. With both flags true,
     * decodeString takes its byte path.
     */
    static void initDecoder() {
        decodeFromBytes = true;
        decodeAlphabet = new char[]{};
        decodeFromChars = true;
        decodeKey = 1207894375;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original throwable is
        // thrown as it is. Callers write throw sneakyThrow(x) only so that the compiler sees the
        // branch end; the RuntimeException return type is never actually produced.
        throw (T) thrown;
    }
}
