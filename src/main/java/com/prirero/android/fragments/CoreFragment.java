/*
 * Base fragment that wraps a subclass layout under a themed toolbar, mirrors lifecycle callbacks
 * to a debug log, reports a screen view to Firebase Analytics and runs navigation events. Before
 * the usual work in onCreate and onViewCreated, it runs a series of reflective checks: each reads
 * a timestamp and a result array held in static fields of resolved classes, reuses the result
 * while the timestamp is fresh, otherwise computes a new one and stores both, then compares the
 * result's two int slots and throws when they differ. The toolbar flags are restored from saved
 * state first and from arguments second, and onSaveInstanceState writes them back under the same
 * keys. The private decode helpers at the end turn the static char and byte tables into the class,
 * method and field names that the reflective calls use.
 */
package com.prirero.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import guard.ChecksumMismatch;
import o.ClassResolver;
import o.DatadogUserInfoProvider;
import o.DecodeState;
import o.EventRegistry;
import o.TrHelper;
import o.ViewNameProvider;
import o.VitalLogger;
import app.MustacheHelper;

/**
 * Subclasses pass their layout resource id to the int constructor; onCreateView hands it to
 * inflateFragmentView, which decides whether to wrap it under a toolbar.
 */
public abstract class CoreFragment extends Fragment implements ViewNameProvider {
    /**
     * Uses the simple name of CoreFragment itself, not of the subclass, so every subclass logs
     * under the same tag; the message text carries the instance through toString.
     */
    protected static final String TAG = CoreFragment.class.getSimpleName();
    /**
     * Source table for decodeChars, read at index offset plus position; assigned in initKeys,
     * which the static initializer calls after the byte tables are set.
     */
    private static char[] encodedChars;
    /**
     * Mixed into every character decodeChars produces, multiplied by the character's position, so
     * equal source values at different positions decode differently.
     */
    private static long charKey;
    /**
     * Delta table walked by decodeLookupName; some of its entries are also passed back in as that
     * method's size, offset and start arguments.
     */
    public static final byte[] LOOKUP_NAME_DATA;
    /**
     * Shifted right by one to form the size argument of one decodeLookupName call in the fifth
     * check of onCreate.
     */
    public static final int LOOKUP_NAME_SEED;
    /**
     * Delta table walked by decodeMemberName; entries at fixed indexes also supply that method's
     * start, size and offset arguments throughout onCreate and onViewCreated.
     */
    public static final byte[] MEMBER_NAME_DATA;
    public static final int MEMBER_NAME_SEED;
    /**
     * Delta table walked by decodeBytes; instanceCode and the fifth and view checks read entries
     * at fixed indexes to use as decodeBytes arguments.
     */
    private static byte[] classNameData;
    public static final int CLASS_NAME_SEED;
    public String title;
    /**
     * Assigned only by inflateFragmentView when hasToolbar is true and cleared in onDestroyView,
     * which is why setTitle, inflateMenu and clearMenu each test it for null.
     */
    public Toolbar toolbar;
    /**
     * Chooses between the toolbar-wrapped layout and a plain inflation; restored in onCreate from
     * the key "with_toolbar" with a default of true.
     */
    public boolean hasToolbar = true;
    /**
     * Passed to setDisplayHomeAsUpEnabled to show or hide the up arrow; persisted under
     * "show_nav_back" with a default of true.
     */
    public boolean hasNavIcon = true;
    /**
     * When false, logLifecycle(String) returns without logging; subclasses switch it on to trace
     * their callbacks.
     */
    protected boolean logLifecycle = false;
    /**
     * Written only by onPictureInPictureModeChanged and read back through getIsInPictureInPicture.
     */
    private boolean isInPictureInPicture = false;
    /**
     * Persisted under "is_home" with a default of false; this class only stores and restores it.
     */
    public boolean isHome = false;
    /**
     * Stays zero when the no-arg constructor is used, and inflateFragmentView then returns null,
     * so the fragment has no view unless a subclass overrides onCreateView.
     */
    private int contentLayoutId;

    static {
        // The tables and seeds are assigned here, before initKeys, so all static state used by the
        // decode helpers exists once the class is initialized.
        LOOKUP_NAME_DATA = new byte[]{};
        LOOKUP_NAME_SEED = 139;
        MEMBER_NAME_DATA = new byte[]{};
        MEMBER_NAME_SEED = 200;
        classNameData = new byte[]{};
        CLASS_NAME_SEED = 170;
        // Must run in the static initializer so encodedChars and charKey are set before the first
        // decodeChars call made from onCreate.
        initKeys();
    }

    /**
     * Leaves contentLayoutId at zero; see that field for the effect on onCreateView.
     */
    public CoreFragment() {

    }
    /**
     * The id is kept only in this field and read once per view creation in onCreateView.
     */
    public CoreFragment(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;

    }

    /**
     * Runs once the host activity has finished its own onCreate, so getContext in
     * sendFirebaseAnalytics normally returns the attached context here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("lifecycle onActivityCreated : ");
        // The screen view is reported after the lifecycle log line, each time this callback runs.
        sendFirebaseAnalytics();
    }

    /**
     * Sends firebase analytics events that this fragment has been started.
     */
    private void sendFirebaseAnalytics() {
        // Both guards let the method quit quietly: no context when detached, and no bundle when a
        // subclass override of createFirebaseAnalyticsBundle returns null to opt out of reporting.
        Context context = getContext();
        Bundle bundle = createFirebaseAnalyticsBundle();

        if (context == null || bundle == null) {
            return;
        }

        // getInstance returns the process-wide analytics instance for the given context, so no
        // instance is kept on the fragment.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
                .getInstance(context);
        // Logged as the standard SCREEN_VIEW event, so the bundle keys must be the SCREEN_NAME and
        // SCREEN_CLASS parameters that event expects.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                bundle);
    }

    /**
     * Creates the Firebase analytics bundle
     *
     * @return The Firebase analytics bundle
     */
    protected Bundle createFirebaseAnalyticsBundle() {
        // A fresh bundle per call; nothing is cached between reports.
        Bundle bundle = new Bundle();
        // getClass gives the runtime subclass, so a subclass named HomeFragment reports
        // "HomeFragment" as both screen name and screen class; override this method to report
        // something else.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        return bundle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Logged after the super call so the menu is already populated by the framework when the
        // line is written.
        logLifecycle("lifecycle onCreateOptionsMenu : ");

    }

    /**
     * Returns null when layoutId is zero. With hasToolbar it builds a ConstraintLayout root
     * holding the toolbar at the top and the inflated layout filling the rest, installs the
     * toolbar as the activity's support action bar and returns the root; otherwise it inflates the
     * layout against container without attaching it.
     */
    protected View inflateFragmentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        if (layoutId == 0) return null;

        // This branch calls requireContext and requireActivity, which throw when the fragment is
        // not attached, and casts the activity to AppCompatActivity, which throws for any other
        // host type.
        if (hasToolbar) {
            ConstraintLayout toolbarContainer = new ConstraintLayout(requireContext());
            // Fixed ids give the root and the toolbar stable identities; the content's top
            // constraint below refers to the toolbar's id.
            toolbarContainer.setId(R.id.fragment_toolbar_layout_id);
            toolbarContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Marks the root as one transition group so activity and fragment transitions move the
            // whole screen as a unit instead of its children separately.
            toolbarContainer.setTransitionGroup(true);

            // inflate toolbar
            toolbar = (Toolbar) inflater.inflate(R.layout.toolbar, null);
            // The toolbar is inflated with a null parent, so no layout params from its XML root
            // are kept; the ConstraintLayout params built next replace them.
            toolbar.setId(R.id.fragment_toolbar_id);

            ConstraintLayout.LayoutParams layut = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Pins the toolbar's top to the parent; with full width and wrap-content height it
            // sits as a bar across the top.
            layut.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            toolbar.setLayoutParams(layut);

            // Colors are applied before the toolbar joins the hierarchy, so it is never shown with
            // the default colors.
            setupToolbarColor(toolbar);

            toolbarContainer.addView(toolbar);

            // inflate layout in container
            View fragView = inflater.inflate(layoutId, null);

            // Layout params for the wrapped XML layout, anchored to the toolbar
            ConstraintLayout.LayoutParams layout = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    0);
            // Height 0 with top constrained to the toolbar's bottom and bottom to the parent makes
            // the content fill exactly the space under the toolbar.
            layout.topToBottom = toolbar.getId();
            // Without this bottom constraint the zero height would leave the content with no
            // vertical extent.
            layout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            fragView.setLayoutParams(layout);
            // Only a ViewGroup can be a transition group; a single-view layout is left as it is.
            if (fragView instanceof ViewGroup)
                ((ViewGroup) fragView).setTransitionGroup(true);

            toolbarContainer.addView(fragView);


            // Throws ClassCastException when the host is not an AppCompatActivity.
            final AppCompatActivity host = (((AppCompatActivity) requireActivity()));
            host.setSupportActionBar(toolbar);
            // Read right after setSupportActionBar, so this is the action bar wrapping the toolbar
            // just installed.
            final ActionBar actionBarWrapper = host.getSupportActionBar();
            actionBarWrapper.setDisplayHomeAsUpEnabled(hasNavIcon);

            // ...and theme
            Themer.tintNavigationIcon(toolbar);
            // The no-arg overload sets an empty title; subclasses call setTitle(String) afterwards
            // to show a real one.
            setTitle();
            // The caller receives the wrapper root, not the inflated layout, so lookups on the
            // returned view still find the layout's ids beneath it.
            return toolbarContainer;
        } else {
            // process using src/main/res/layout,
            return inflater.inflate(layoutId, container, false);
        }
    }

    /**
     * When the contrast-mode appearance is anything but Default, both colors come from the
     * contrast-mode helper; otherwise they come from the theme's "navigation_bar" node. Fallbacks
     * differ by path: the background falls back to white on both, the text to black under contrast
     * mode and to white from the theme.
     */
    protected void setupToolbarColor(Toolbar toolbarContainer) {
        ThemeHelper helper = ThemeHelper.getInstance();

        ContrastModeHelper contrastModeHelper = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();
        // Any appearance other than Default counts as the dark branch, so a new appearance value
        // is handled the same way.
        boolean isDarkThemeEnabled = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default;

        // Jackson's path never returns null; an absent key gives a missing node whose text is
        // handed to parseColorOrDefault together with the fallback color.
        JsonNode navigationBar = Themer.resolveSelectors(helper.requireTheme().getDefault().path("navigation_bar"));

        int backgroundColor = isDarkThemeEnabled
                ? contrastModeHelper.colorOr(ContrastModeColor.Background3, Color.WHITE)
                : helper.parseColorOrDefault(navigationBar.path("background_color").asText(), Color.WHITE);
        int textColor = isDarkThemeEnabled
                ? contrastModeHelper.colorOr(ContrastModeColor.Primary, Color.BLACK)
                : helper.parseColorOrDefault(navigationBar.path("title").path("font_color").asText(), Color.WHITE);

        // Despite the parameter name this is the Toolbar itself, so the background and title text
        // color are set directly on it.
        toolbarContainer.setBackgroundColor(backgroundColor);
        toolbarContainer.setTitleTextColor(textColor);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logged after the super call, once the fragment is attached to its host.
        logLifecycle("lifecycle onAttach : ");
    }

    /**
     * Runs five reflective checks, each built like the first, before calling super.onCreate, and
     * only then restores the toolbar flags. Everything sits in one try whose catch rethrows the
     * Throwable unchanged through sneakyThrow, so a checked exception from reflection leaves this
     * method undeclared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Class and method that supply the current time for the cached check results
            char timeClassKey = (char) (29562 - TextUtils.lastIndexOf("", '0', 0, 0));
            int timeClassLength = 22 - (KeyEvent.getMaxKeyCode() >> 16);
            int timeClassOffset = View.MeasureSpec.getMode(0);
            Object[] timeClassOut = new Object[1];
            // decodeChars returns nothing and writes its string into out[0], so a one-element
            // array is allocated for each decoded name.
            decodeChars(timeClassKey, timeClassLength, timeClassOffset, timeClassOut);
            String timeClassName = (String) timeClassOut[0];
            char timeMethodKey = (char) KeyEvent.getDeadChar(0, 0);
            int timeMethodLength = 15 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int timeMethodOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 22;
            Object[] timeMethodOut = new Object[1];
            decodeChars(timeMethodKey, timeMethodLength, timeMethodOffset, timeMethodOut);
            // Every currentTime call below reuses this class and method pair, so all freshness
            // tests and stored timestamps in onCreate read the same clock.
            String timeMethodName = (String) timeMethodOut[0];

            // Assigned on both paths: read from the cache by the inner block or recomputed after
            // it, with break firstCheck skipping the recompute.
            Object[] firstResult;
            // Breaking firstRefresh jumps to the recompute that follows that block; reaching the
            // end of the try with a fresh timestamp reads the cached array and breaks firstCheck.
            firstCheck:
            {
                firstRefresh:
                {
                    // A cached result is reused unless it is missing or stale
                    try {
                        // Reads a static long field holding the time of the last computation;
                        // getLong with a null receiver works because the field is static.
                        long checkedAt = ((Class<?>) ClassResolver.resolve(
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 68,
                                (char) (-1 - ImageFormat.getBitsPerPixel(0)), 3 - Color.red(0)))
                                .getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                                        MEMBER_NAME_DATA[61]))
                                .getLong(null);
                        // A stored value of -1 marks a result that has never been computed, which
                        // always forces a recompute.
                        if (checkedAt == -1L) {
                            break firstRefresh;
                        }
                        // Stale when older than the window: with checkedAt 10000 and a clock of
                        // 12017, 10000 + 2016 = 12016 is less than 12017, so it recomputes; at a
                        // clock of 12016 it reuses the cache. Each check has its own window: 2016,
                        // 1956, 2026, 1945, 1866 and 2000 in onViewCreated.
                        if (checkedAt + 2016L < currentTime(timeClassName, timeMethodName)) {
                            break firstRefresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure becomes a bare RuntimeException with no message
                        // or cause.
                        throw new RuntimeException();
                    }
                    Class<?> resultHolder = (Class<?>) ClassResolver.resolve(TextUtils.indexOf("", "", 0) + 68,
                            (char) (-1 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))),
                            3 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                    // The cached value is an Object array read from another static field and used
                    // without recomputing.
                    firstResult = (Object[]) resultHolder.getField(decodeMemberName(
                            (byte) (MEMBER_NAME_DATA[18] + 1), MEMBER_NAME_DATA[108], (byte) -MEMBER_NAME_DATA[106]))
                            .get(null);
                    break firstCheck;
                }
                Object checker;
                try {
                    // The checker object is created through a public no-arg constructor found by
                    // reflection.
                    checker = ((Class<?>) ClassResolver.resolve(148 - Color.green(0),
                            (char) (-1 - TextUtils.indexOf("", '0', 0, 0)), 19 - Gravity.getAbsoluteGravity(0, 0)))
                            .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                } catch (Throwable e) {
                    // unwrapCause strips an InvocationTargetException or other wrapper so the
                    // exception raised inside the constructor is the one that propagates.
                    throw unwrapCause(e);
                }
                int checkValue;
                try {
                    int holderId = 68 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Class<?> checkClass = (Class<?>) ClassResolver.resolve(holderId,
                            (char) (1 - Long.signum(zoomTimeout)), TextUtils.indexOf("", '0') + 4);
                    byte nameKey = (byte) 54;
                    // A static method is called with the checker as its only argument, and its
                    // boxed Integer result is unboxed into checkValue.
                    checkValue = (Integer) checkClass.getMethod(
                            decodeMemberName(nameKey, (byte) (nameKey >>> 1), (byte) 52),
                            (Class<?>) ClassResolver.resolve(71 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) (1383 - (android.os.Process.myTid() >> 22)),
                                    35 - ExpandableListView.getPackedPositionGroup(0L))).invoke(null, checker);
                } catch (Throwable e) {
                    throw unwrapCause(e);
                }
                // Each slot is a one-element int array; slot 0 is set to 0 and slot 1 to the
                // computed value, matching the actual and expected positions read after the block.
                firstResult = new Object[]{new int[1], new int[1]};
                ((int[]) firstResult[0])[0] = 0;
                ((int[]) firstResult[1])[0] = checkValue;
                int resultHolderId = 67 - ImageFormat.getBitsPerPixel(0);
                long uptime = SystemClock.uptimeMillis();
                Class<?> resultHolder = (Class<?>) ClassResolver.resolve(resultHolderId,
                        (char) (1 - Long.signum(uptime)), TextUtils.getTrimmedLength("") + 3);
                // The new array goes to the same static field the fresh path reads, so a later
                // call inside the window gets it back.
                resultHolder.getField(decodeMemberName((byte) (MEMBER_NAME_DATA[18] + 1), MEMBER_NAME_DATA[108],
                        (byte) -MEMBER_NAME_DATA[106])).set(null, firstResult);
                // The timestamp is taken after the computation and stored in the field tested at
                // the top of this check, restarting the window.
                Long checkedAt = currentTime(timeClassName, timeMethodName);
                int timeHolderId = 68 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                char timeHolderKey = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                Class<?> timeHolder = (Class<?>) ClassResolver.resolve(timeHolderId, timeHolderKey,
                        2 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)));
                timeHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                        MEMBER_NAME_DATA[61])).set(null, checkedAt);
            }
            // Slot 1 is the expected value and slot 0 the actual one; the same positions are read
            // in every later check.
            int firstExpected = ((int[]) firstResult[1])[0];
            int firstActual = ((int[]) firstResult[0])[0];
            if (firstActual != firstExpected) {
                // On mismatch a ChecksumMismatch is built with code 4096; the next line unboxes a
                // null Integer, so the branch always ends in a NullPointerException before
                // super.onCreate is reached.
                new ChecksumMismatch(firstActual, firstExpected, 4096);
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }

            // Unlike the first check, the recompute here needs an application Context obtained
            // reflectively, and when none is available the whole check is skipped with no
            // comparison.
            secondCheck:
            {
                Object[] secondResult;
                secondFresh:
                {
                    secondRefresh:
                    {
                        try {
                            int holderId = 106 - TextUtils.indexOf("", "", 0, 0);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long checkedAt = ((Class<?>) ClassResolver.resolve(holderId,
                                    (char) (1 - Long.signum(cpuTime)),
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 24))
                                    .getField(decodeMemberName((byte) (MEMBER_NAME_DATA[12] - 1),
                                            (byte) -MEMBER_NAME_DATA[34], MEMBER_NAME_DATA[63]))
                                    .getLong(null);
                            if (checkedAt == -1L) {
                                break secondRefresh;
                            }
                            // Window of 1956 for this check, tested the same way as the first.
                            if (checkedAt + 1956L < currentTime(timeClassName, timeMethodName)) {
                                break secondRefresh;
                            }
                        } catch (Exception e) {
                            // Failures while reading the timestamp or the clock become a bare
                            // RuntimeException.
                            throw new RuntimeException();
                        }
                        Class<?> resultHolder = (Class<?>) ClassResolver.resolve(
                                106 - KeyEvent.normalizeMetaState(0), (char) TextUtils.getOffsetBefore("", 0),
                                24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        byte nameKey = (byte) 54;
                        // Fresh path: the cached array is read back and break secondFresh goes
                        // straight to the comparison.
                        secondResult = (Object[]) resultHolder.getField(
                                decodeMemberName(nameKey, (byte) (nameKey >>> 1), (byte) 52)).get(null);
                        break secondFresh;
                    }
                    float length = PointF.length(0.0F, 0.0F);
                    char contextClassKey = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    int contextClassLength = 25 - ImageFormat.getBitsPerPixel(0);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int contextClassOffset = Long.signum(zoomTimeout) + 36;
                    Object[] contextClassOut = new Object[1];
                    decodeChars(contextClassKey, contextClassLength, contextClassOffset, contextClassOut);
                    // Class.forName on the decoded name; a ClassNotFoundException here reaches the
                    // outer catch of onCreate.
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    char contextMethodKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 62785);
                    int contextMethodLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 18;
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int contextMethodOffset = 64 - Long.signum(realtimeNanos);
                    Object[] contextMethodOut = new Object[1];
                    decodeChars(contextMethodKey, contextMethodLength, contextMethodOffset, contextMethodOut);
                    // A static no-arg method of that class is expected to return a Context; a null
                    // result is allowed and handled below.
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        // The application context is used rather than the returned one, so the
                        // computation never holds an activity context.
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        // With no context the check ends here: no result is stored and nothing is
                        // compared.
                        break secondCheck;
                    }
                    // instanceCode derives an int from this fragment that is passed into the
                    // computation along with the context.
                    int code = instanceCode();
                    try {
                        long uptime = SystemClock.uptimeMillis();
                        // The computing method takes a Context and an int and returns the result
                        // array directly.
                        secondResult = (Object[]) ((Class<?>) ClassResolver.resolve(107 - Long.signum(uptime),
                                (char) TextUtils.getTrimmedLength(""),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24))
                                .getMethod(decodeMemberName((byte) (MEMBER_NAME_DATA[18] + 1), MEMBER_NAME_DATA[108],
                                        (byte) -MEMBER_NAME_DATA[106]), Context.class, int.class)
                                .invoke(null, context, code);
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Class<?> resultHolder = (Class<?>) ClassResolver.resolve(Long.signum(actionKeyTimeout) + 105,
                            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 24 - Color.alpha(0));
                    byte nameKey = (byte) 54;
                    // The result is stored before the timestamp, in the same order as the first
                    // check.
                    resultHolder.getField(decodeMemberName(nameKey, (byte) (nameKey >>> 1), (byte) 52))
                            .set(null, secondResult);
                    Long checkedAt = currentTime(timeClassName, timeMethodName);
                    Class<?> timeHolder = (Class<?>) ClassResolver.resolve(View.resolveSize(0, 0) + 106,
                            (char) TextUtils.getCapsMode("", 0, 0), 24 - Color.alpha(0));
                    timeHolder.getField(decodeMemberName((byte) (MEMBER_NAME_DATA[12] - 1),
                            (byte) -MEMBER_NAME_DATA[34], MEMBER_NAME_DATA[63])).set(null, checkedAt);
                }
                int secondExpected = ((int[]) secondResult[1])[0];
                int secondActual = ((int[]) secondResult[0])[0];
                // On mismatch a ChecksumMismatch is built with code 512 and a RuntimeException
                // carrying the actual value as its message is thrown.
                if (secondActual != secondExpected) {
                    new ChecksumMismatch(secondActual, secondExpected, 512);
                    throw new RuntimeException(String.valueOf(secondActual));
                }
            }

            // Same pattern as the second check, with a window of 2026 and a skip when no
            // application context is available.
            thirdCheck:
            {
                Object[] thirdResult;
                thirdFresh:
                {
                    thirdRefresh:
                    {
                        try {
                            int holderId = 106 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            long checkedAt = ((Class<?>) ClassResolver.resolve(holderId,
                                    (char) (1 - Long.compare(threadTime, -1L)),
                                    TextUtils.getOffsetBefore("", 0) + 24))
                                    .getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                                            MEMBER_NAME_DATA[61]))
                                    .getLong(null);
                            if (checkedAt == -1L) {
                                break thirdRefresh;
                            }
                            if (checkedAt + 2026L < currentTime(timeClassName, timeMethodName)) {
                                break thirdRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class<?> resultHolder = (Class<?>) ClassResolver.resolve(
                                (byte) KeyEvent.getModifierMetaStateMask() + 107, (char) Color.alpha(0),
                                23 - (byte) KeyEvent.getModifierMetaStateMask());
                        thirdResult = (Object[]) resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[30],
                                MEMBER_NAME_DATA[9], MEMBER_NAME_DATA[6])).get(null);
                        // Fresh path leaves through break thirdFresh to the comparison below.
                        break thirdFresh;
                    }
                    char contextClassKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int contextClassLength = 26 - TextUtils.indexOf("", "");
                    int contextClassOffset = KeyEvent.normalizeMetaState(0) + 37;
                    Object[] contextClassOut = new Object[1];
                    decodeChars(contextClassKey, contextClassLength, contextClassOffset, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    char contextMethodKey = (char) (62785 - KeyEvent.getDeadChar(0, 0));
                    int contextMethodLength = TextUtils.indexOf("", '0') + 19;
                    int contextMethodOffset = 63 - Color.blue(0);
                    Object[] contextMethodOut = new Object[1];
                    decodeChars(contextMethodKey, contextMethodLength, contextMethodOffset, contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break thirdCheck;
                    }
                    // As in the second check, the instance code and the application context both
                    // go into the computation.
                    int code = instanceCode();
                    try {
                        thirdResult = (Object[]) ((Class<?>) ClassResolver.resolve(
                                106 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (-1 - TextUtils.indexOf("", '0', 0)),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 24))
                                .getMethod(decodeMemberName((byte) (MEMBER_NAME_DATA[12] - 1),
                                        (byte) -MEMBER_NAME_DATA[34], MEMBER_NAME_DATA[63]), Context.class, int.class)
                                .invoke(null, context, code);
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    Class<?> resultHolder = (Class<?>) ClassResolver.resolve(106 - View.combineMeasuredStates(0, 0),
                            (char) (android.os.Process.myPid() >> 22), 24 - View.getDefaultSize(0, 0));
                    // Cached result stored first, then the timestamp, so the next call within 2026
                    // of it reuses this array.
                    resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[30], MEMBER_NAME_DATA[9],
                            MEMBER_NAME_DATA[6])).set(null, thirdResult);
                    Long checkedAt = currentTime(timeClassName, timeMethodName);
                    Class<?> timeHolder = (Class<?>) ClassResolver.resolve(106 - View.resolveSize(0, 0),
                            (char) View.MeasureSpec.getSize(0), View.resolveSize(0, 0) + 24);
                    timeHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                            MEMBER_NAME_DATA[61])).set(null, checkedAt);
                }
                int thirdExpected = ((int[]) thirdResult[1])[0];
                int thirdActual = ((int[]) thirdResult[0])[0];
                if (thirdActual != thirdExpected) {
                    // On mismatch a ChecksumMismatch is built with code 4.
                    new ChecksumMismatch(thirdActual, thirdExpected, 4);
                    int[] values = new int[thirdActual];
                    int last = thirdActual - 1;
                    values[last] = 1;
                    // thirdActual times last is a product of two consecutive ints and so always
                    // even, also after int overflow; for thirdActual 5 that is 20, 20 % 2 = 0, and
                    // the index is -1, so this line always throws ArrayIndexOutOfBoundsException,
                    // and a negative thirdActual already fails at the allocation.
                    Toast.makeText(null, values[thirdActual * last % 2 - 1], 1).show();
                }
            }

            // Assigned either from the cache or by the recompute; unlike checks two, three and
            // five, this one needs no Context and cannot be skipped.
            Object[] fourthResult;
            fourthCheck:
            {
                fourthRefresh:
                {
                    try {
                        int holderId = 105 - TextUtils.indexOf("", '0', 0, 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long checkedAt = ((Class<?>) ClassResolver.resolve(holderId,
                                (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (ViewConfiguration.getTapTimeout() >> 16) + 24))
                                .getField(decodeMemberName((byte) (MEMBER_NAME_DATA[18] + 1), MEMBER_NAME_DATA[108],
                                        (byte) -MEMBER_NAME_DATA[106]))
                                .getLong(null);
                        if (checkedAt == -1L) {
                            break fourthRefresh;
                        }
                        // Window of 1945, tested like the first check.
                        if (checkedAt + 1945L < currentTime(timeClassName, timeMethodName)) {
                            break fourthRefresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    fourthResult = (Object[]) ((Class<?>) ClassResolver.resolve(
                            106 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) TextUtils.indexOf("", ""), 24 - TextUtils.indexOf("", "", 0)))
                            .getField(decodeMemberName((byte) 54, (byte) -MEMBER_NAME_DATA[106], (byte) 82))
                            .get(null);
                    // Fresh path reads the cached array and leaves through break fourthCheck.
                    break fourthCheck;
                }
                // The computation takes only the instance code, passed as an int to a static
                // method.
                int code = instanceCode();
                byte nameKey;
                try {
                    int holderId = 106 - TextUtils.indexOf("", "", 0, 0);
                    float length = PointF.length(0.0F, 0.0F);
                    Class<?> checkClass = (Class<?>) ClassResolver.resolve(holderId,
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), 24 - View.combineMeasuredStates(0, 0));
                    nameKey = (byte) 54;
                    fourthResult = (Object[]) checkClass.getMethod(
                            decodeMemberName(nameKey, (byte) (nameKey >>> 1), (byte) 52), int.class).invoke(null, code);
                } catch (Throwable e) {
                    throw unwrapCause(e);
                }
                ((Class<?>) ClassResolver.resolve(View.getDefaultSize(0, 0) + 106,
                        (char) (KeyEvent.getMaxKeyCode() >> 16),
                        24 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                        .getField(decodeMemberName(nameKey, (byte) -MEMBER_NAME_DATA[106], (byte) 82))
                        .set(null, fourthResult);
                // Timestamp stored after the result, restarting the 1945 window.
                Long checkedAt = currentTime(timeClassName, timeMethodName);
                float maxVolume = AudioTrack.getMaxVolume();
                Class<?> timeHolder = (Class<?>) ClassResolver.resolve(
                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 105,
                        (char) Color.blue(0), 24 - View.getDefaultSize(0, 0));
                timeHolder.getField(decodeMemberName((byte) (MEMBER_NAME_DATA[18] + 1), MEMBER_NAME_DATA[108],
                        (byte) -MEMBER_NAME_DATA[106])).set(null, checkedAt);
            }
            int fourthExpected = ((int[]) fourthResult[1])[0];
            int fourthActual = ((int[]) fourthResult[0])[0];
            if (fourthActual != fourthExpected) {
                // Reads a third slot of the result and casts it to String, so a result array here
                // needs at least three elements; the list it goes into is not kept.
                new ArrayList<>().add((String) fourthResult[2]);
                // The divisor is the product of two consecutive ints modulo 2, which is always 0,
                // so this line throws ArithmeticException for any fourthActual, for example 3
                // gives 2 × 3 % 2 = 0.
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }

            // The recompute calls a method found by name through decodeLookupName, whose first
            // parameter type is itself a decoded class name, and it is skipped when no application
            // context is available; window 1866.
            fifthCheck:
            {
                Object[] fifthResult;
                fifthFresh:
                {
                    fifthRefresh:
                    {
                        try {
                            long checkedAt = ((Class<?>) ClassResolver.resolve(
                                    130 - TextUtils.getOffsetBefore("", 0),
                                    (char) (10747 - TextUtils.indexOf("", '0')),
                                    18 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getField(decodeMemberName(MEMBER_NAME_DATA[30], MEMBER_NAME_DATA[9],
                                            MEMBER_NAME_DATA[6]))
                                    .getLong(null);
                            if (checkedAt == -1L) {
                                break fifthRefresh;
                            }
                            if (checkedAt + 1866L < currentTime(timeClassName, timeMethodName)) {
                                break fifthRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class<?> resultHolder = (Class<?>) ClassResolver.resolve(
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 130,
                                (char) (10748 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                ImageFormat.getBitsPerPixel(0) + 19);
                        fifthResult = (Object[]) resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9],
                                (byte) -MEMBER_NAME_DATA[6], MEMBER_NAME_DATA[61])).get(null);
                        break fifthFresh;
                    }
                    char contextClassKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                    int contextClassLength = 26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int contextClassOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 37;
                    Object[] contextClassOut = new Object[1];
                    decodeChars(contextClassKey, contextClassLength, contextClassOffset, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    char contextMethodKey = (char) (62785 - (KeyEvent.getMaxKeyCode() >> 16));
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int contextMethodLength = Long.signum(zoomTimeout) + 17;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    int contextMethodOffset = Long.compare(threadTime, -1L) + 62;
                    Object[] contextMethodOut = new Object[1];
                    decodeChars(contextMethodKey, contextMethodLength, contextMethodOffset, contextMethodOut);
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break fifthCheck;
                    }
                    int code = instanceCode();
                    try {
                        // The argument order must match parameterTypes: the context for the
                        // decoded type, then the instance code and the constant 4 for the two int
                        // parameters.
                        Object[] arguments = {context, code, 4};
                        Class<?> checkClass = Class.forName(decodeLookupName((byte) (LOOKUP_NAME_SEED >>> 1),
                                (byte) (LOOKUP_NAME_DATA[1] - 1), LOOKUP_NAME_DATA[75]));
                        String checkMethod = decodeLookupName(LOOKUP_NAME_DATA[84], LOOKUP_NAME_DATA[13],
                                LOOKUP_NAME_DATA[84]);
                        // getMethod matches declared parameter types exactly, so the first type is
                        // resolved from its decoded name rather than taken as Context.class.
                        Class<?>[] parameterTypes = new Class<?>[3];
                        byte sizeKey = classNameData[25];
                        byte startKey = classNameData[32];
                        Object[] typeNameOut = new Object[1];
                        decodeBytes(sizeKey, (byte) (sizeKey | 0x25), startKey, typeNameOut);
                        parameterTypes[0] = Class.forName((String) typeNameOut[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        fifthResult = (Object[]) checkClass.getMethod(checkMethod, parameterTypes)
                                .invoke(null, arguments);
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    Class<?> resultHolder = (Class<?>) ClassResolver.resolve(KeyEvent.normalizeMetaState(0) + 130,
                            (char) (View.combineMeasuredStates(0, 0) + 10748), TextUtils.indexOf("", "", 0) + 18);
                    // The new result and then its timestamp are stored, as in the earlier checks.
                    resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                            MEMBER_NAME_DATA[61])).set(null, fifthResult);
                    Long checkedAt = currentTime(timeClassName, timeMethodName);
                    int timeHolderId = 130 - (ViewConfiguration.getEdgeSlop() >> 16);
                    char timeHolderKey = (char) (10747 - android.os.Process.getGidForName(""));
                    long zoomTimeoutNow = ViewConfiguration.getZoomControlsTimeout();
                    Class<?> timeHolder = (Class<?>) ClassResolver.resolve(timeHolderId, timeHolderKey,
                            19 - Long.signum(zoomTimeoutNow));
                    timeHolder.getField(decodeMemberName(MEMBER_NAME_DATA[30], MEMBER_NAME_DATA[9],
                            MEMBER_NAME_DATA[6])).set(null, checkedAt);
                }
                int fifthExpected = ((int[]) fifthResult[1])[0];
                int fifthActual = ((int[]) fifthResult[0])[0];
                if (fifthActual != fifthExpected) {
                    // On mismatch two static methods named "RemoteActionCompatParcelizer" and
                    // "IconCompatParcelizer" each receive the result array; their return values
                    // are collected in a list that is not used afterwards.
                    List<Object> reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        firstReport = ((Class<?>) ClassResolver.resolve(1155 - Color.blue(0),
                                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 52714),
                                View.MeasureSpec.getSize(0) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class)
                                .invoke(null, new Object[]{fifthResult});
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    reports.add(firstReport);
                    Object secondReport;
                    try {
                        secondReport = ((Class<?>) ClassResolver.resolve(
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1155,
                                (char) (52714 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                                48 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                .getMethod("IconCompatParcelizer", Object[].class)
                                .invoke(null, new Object[]{fifthResult});
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    reports.add(secondReport);
                    int[] values = new int[fifthActual];
                    int last = fifthActual - 1;
                    values[last] = 1;
                    // The same always-even index as in the third check makes this line throw
                    // ArrayIndexOutOfBoundsException.
                    Toast.makeText(null, values[fifthActual * last % 2 - 1], 1).show();
                }
            }

            // Framework onCreate runs only after every check has passed or been skipped.
            super.onCreate(savedInstanceState);
            logLifecycle("lifecycle onCreate : ");

            // Saved state takes precedence over arguments, so flags changed at runtime survive
            // recreation; any missing key keeps its default of true, true and false.
            if (savedInstanceState != null) {
                hasToolbar = savedInstanceState.getBoolean("with_toolbar", true);
                hasNavIcon = savedInstanceState.getBoolean("show_nav_back", true);
                isHome = savedInstanceState.getBoolean("is_home", false);
            } else if (getArguments() != null) {
                hasToolbar = getArguments().getBoolean("with_toolbar", true);
                hasNavIcon = getArguments().getBoolean("show_nav_back", true);
                isHome = getArguments().getBoolean("is_home", false);
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows the original Throwable without wrapping it; the throw keyword
            // is only there so the compiler accepts the catch branch as ending the method.
            throw sneakyThrow(t);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The log line includes the fragment itself, so instances can be told apart.
        logLifecycle("lifecycle onCreateView : " + this);
        return inflateFragmentView(inflater, container, contentLayoutId);
    }

    /**
     * Runs one more check before super.onViewCreated, built like the fifth check in onCreate but
     * decoding its clock class and method names inline instead of using currentTime; window 2000.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            viewCheck:
            {
                Object[] viewResult;
                viewFresh:
                {
                    viewRefresh:
                    {
                        // A cached result is reused unless it is missing or stale
                        try {
                            // Reads the stored timestamp; -1 again means never computed.
                            long checkedAt = ((Class<?>) ClassResolver.resolve(130 - KeyEvent.normalizeMetaState(0),
                                    (char) (ImageFormat.getBitsPerPixel(0) + 10749), Color.red(0) + 18))
                                    .getField(decodeMemberName(MEMBER_NAME_DATA[30], MEMBER_NAME_DATA[9],
                                            MEMBER_NAME_DATA[6]))
                                    .getLong(null);
                            if (checkedAt == -1L) {
                                break viewRefresh;
                            }
                            // The clock names are decoded here because the ones decoded in
                            // onCreate were local to that method.
                            char timeClassKey = (char) (29563 - TextUtils.indexOf("", "", 0));
                            int timeClassLength = 22 - View.MeasureSpec.getMode(0);
                            int timeClassOffset = ViewConfiguration.getJumpTapTimeout() >> 16;
                            Object[] timeClassOut = new Object[1];
                            decodeChars(timeClassKey, timeClassLength, timeClassOffset, timeClassOut);
                            Class<?> timeClass = Class.forName((String) timeClassOut[0]);
                            char timeMethodKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                            int timeMethodLength = 14 - ImageFormat.getBitsPerPixel(0);
                            int timeMethodOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 22;
                            Object[] timeMethodOut = new Object[1];
                            decodeChars(timeMethodKey, timeMethodLength, timeMethodOffset, timeMethodOut);
                            // With checkedAt 5000 and a clock of 7001, 5000 + 2000 = 7000 is less
                            // than 7001, so the result is recomputed.
                            if (checkedAt + 2000L < ((Long) timeClass.getDeclaredMethod((String) timeMethodOut[0])
                                    .invoke(null)).longValue()) {
                                break viewRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        int holderId = 129 - ImageFormat.getBitsPerPixel(0);
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class<?> resultHolder = (Class<?>) ClassResolver.resolve(holderId,
                                (char) (10749 - Long.signum(actionKeyTimeout)),
                                17 - TextUtils.lastIndexOf("", '0', 0, 0));
                        // Fresh path reads the cached array and leaves through break viewFresh to
                        // the comparison.
                        viewResult = (Object[]) resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9],
                                (byte) -MEMBER_NAME_DATA[6], MEMBER_NAME_DATA[61])).get(null);
                        break viewFresh;
                    }
                    long uptime = SystemClock.uptimeMillis();
                    char contextClassKey = (char) (1 - Long.signum(uptime));
                    int contextClassLength = 26 - (android.os.Process.myTid() >> 22);
                    long uptimeForOffset = SystemClock.uptimeMillis();
                    int contextClassOffset = Long.signum(uptimeForOffset) + 36;
                    Object[] contextClassOut = new Object[1];
                    decodeChars(contextClassKey, contextClassLength, contextClassOffset, contextClassOut);
                    Class<?> contextClass = Class.forName((String) contextClassOut[0]);
                    char contextMethodKey = (char) (62784 - MotionEvent.axisFromString(""));
                    int contextMethodLength = (ViewConfiguration.getTapTimeout() >> 16) + 18;
                    int contextMethodOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 63;
                    Object[] contextMethodOut = new Object[1];
                    decodeChars(contextMethodKey, contextMethodLength, contextMethodOffset, contextMethodOut);
                    // Same static no-arg Context lookup as in onCreate; a null result skips this
                    // check through break viewCheck.
                    Context context = (Context) contextClass.getMethod((String) contextMethodOut[0])
                            .invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break viewCheck;
                    }
                    int code = instanceCode();
                    try {
                        // Arguments follow the decoded parameter types: context, instance code,
                        // then 4.
                        Object[] arguments = {context, code, 4};
                        Class<?> checkClass = Class.forName(decodeLookupName(LOOKUP_NAME_DATA[42],
                                LOOKUP_NAME_DATA[84], LOOKUP_NAME_DATA[6]));
                        String checkMethod = decodeLookupName((byte) (LOOKUP_NAME_DATA[1] - 1), LOOKUP_NAME_DATA[74],
                                (byte) -LOOKUP_NAME_DATA[81]);
                        Class<?>[] parameterTypes = new Class<?>[3];
                        byte sizeKey = classNameData[25];
                        byte startKey = classNameData[32];
                        Object[] typeNameOut = new Object[1];
                        decodeBytes(sizeKey, (byte) (sizeKey | 0x25), startKey, typeNameOut);
                        parameterTypes[0] = Class.forName((String) typeNameOut[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        viewResult = (Object[]) checkClass.getMethod(checkMethod, parameterTypes)
                                .invoke(null, arguments);
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    float maxVolume = AudioTrack.getMaxVolume();
                    long uptimeForHolder = SystemClock.uptimeMillis();
                    Class<?> resultHolder = (Class<?>) ClassResolver.resolve(
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 129,
                            (char) (Long.signum(uptimeForHolder) + 10747), 18 - View.MeasureSpec.getSize(0));
                    // Stores the new result before computing the timestamp.
                    resultHolder.getField(decodeMemberName(MEMBER_NAME_DATA[9], (byte) -MEMBER_NAME_DATA[6],
                            MEMBER_NAME_DATA[61])).set(null, viewResult);
                    long now;
                    try {
                        char timeClassKey = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 29563);
                        float volume = AudioTrack.getMaxVolume();
                        int timeClassLength = (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) + 21;
                        int timeClassOffset = TextUtils.indexOf("", "");
                        Object[] timeClassOut = new Object[1];
                        decodeChars(timeClassKey, timeClassLength, timeClassOffset, timeClassOut);
                        Class<?> timeClass = Class.forName((String) timeClassOut[0]);
                        char timeMethodKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        int timeMethodLength = Color.rgb(0, 0, 0) + 16777231;
                        int timeMethodOffset = TextUtils.getCapsMode("", 0, 0) + 22;
                        Object[] timeMethodOut = new Object[1];
                        decodeChars(timeMethodKey, timeMethodLength, timeMethodOffset, timeMethodOut);
                        // The clock names are decoded once more for the timestamp, and any failure
                        // becomes a bare RuntimeException.
                        now = ((Long) timeClass.getDeclaredMethod((String) timeMethodOut[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkedAt = now;
                    long uptimeForTime = SystemClock.uptimeMillis();
                    Class<?> timeHolder = (Class<?>) ClassResolver.resolve(Long.signum(uptimeForTime) + 129,
                            (char) (Color.green(0) + 10748), 18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    // The stored timestamp restarts the 2000 window tested at the top of this
                    // check.
                    timeHolder.getField(decodeMemberName(MEMBER_NAME_DATA[30], MEMBER_NAME_DATA[9],
                            MEMBER_NAME_DATA[6])).set(null, checkedAt);
                }
                int viewExpected = ((int[]) viewResult[1])[0];
                int viewActual = ((int[]) viewResult[0])[0];
                // On mismatch the two report methods receive the result as in onCreate, then a
                // null Integer is unboxed, which throws NullPointerException before
                // super.onViewCreated runs.
                if (viewActual != viewExpected) {
                    List<Object> reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        firstReport = ((Class<?>) ClassResolver.resolve(
                                1155 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (52714 - (ViewConfiguration.getTouchSlop() >> 8)),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class)
                                .invoke(null, new Object[]{viewResult});
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    reports.add(firstReport);
                    Object secondReport;
                    try {
                        secondReport = ((Class<?>) ClassResolver.resolve(1155 - TextUtils.indexOf("", "", 0, 0),
                                (char) (52714 - View.MeasureSpec.getSize(0)), KeyEvent.keyCodeFromString("") + 48))
                                .getMethod("IconCompatParcelizer", Object[].class)
                                .invoke(null, new Object[]{viewResult});
                    } catch (Throwable e) {
                        throw unwrapCause(e);
                    }
                    reports.add(secondReport);
                    Toast.makeText(null, viewActual + ((Integer) null).intValue(), 1).show();
                }
            }
            // Framework onViewCreated runs only once the check has passed or been skipped.
            super.onViewCreated(view, savedInstanceState);
            logLifecycle("lifecycle onViewCreated : " + this);
        } catch (Throwable t) {
            // Rethrows any Throwable unchanged, as in onCreate.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle logging only; nothing else happens on start.
        logLifecycle("lifecycle onStart : ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged after the super call, once the fragment is resumed.
        logLifecycle("lifecycle onResume : ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logged after the super call; no state is saved here.
        logLifecycle("lifecycle onPause : ");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logged after the super call; listeners and the toolbar stay in place until
        // onDestroyView.
        logLifecycle("lifecycle onStop : ");
    }

    @Override
    public void onDestroyView() {
        // The menu is cleared and the click listener removed before the reference is dropped, so
        // the destroyed view hierarchy is not kept reachable through the toolbar.
        super.onDestroyView();
        logLifecycle("lifecycle onDestroyView : ");

        if (toolbar != null) {
            clearMenu();
            toolbar.setOnClickListener(null);
            // After this, setTitle, inflateMenu and clearMenu do nothing until a new view is
            // created.
            toolbar = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate, or the flags fall back to their defaults
        // after recreation.
        outState.putBoolean("with_toolbar", hasToolbar);
        outState.putBoolean("show_nav_back", hasNavIcon);
        outState.putBoolean("is_home", isHome);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("lifecycle onDestroy : ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("lifecycle onDetach : ");
    }

    /**
     * The message is only built into a log line when logLifecycle is true, with the fragment's
     * toString appended.
     */
    private void logLifecycle(String message) {
        if (logLifecycle) {
            VitalLogger.debug(TAG, message + this);
        }
    }

    public TrHelper getTrHelper() {
        // Returns the shared instance; no helper is stored on the fragment.
        return TrHelper.getInstance();
    }

    public ThemeHelper getThemeHelper() {
        // Returns the same shared ThemeHelper that setupToolbarColor uses.
        return ThemeHelper.getInstance();
    }

    public void executeEvents(List<NavEvent> events, RenderValues data) {
        // Passes a null type, which the overload below treats as no filter, so every event runs.
        executeEvents(events, null, data);
    }

    public void executeEvents(List<NavEvent> events, NavEvent.NavEventType type,
                              RenderValues data) {
        // A null list is a no-op; an empty list simply runs no events.
        if (events == null) return;

        for (NavEvent e : events) {
            if (e != null && (type == null || e.getType() == type)) {
                try {
                    String target = (MustacheHelper.render(e.getTarget(), data));

                    if (Uri.parse(target).getScheme() != null) {
                        // The function runs with this fragment, so the event acts on the current
                        // screen.
                        EventRegistry.parse(target).toFunction().execute(this);
                    } else {
                        // Raw Map cast; a value under "action" that is not a Map throws
                        // ClassCastException, which the catch below logs.
                        Map action = (Map) data.get("action");
                        EventRegistry.fromMap(action).toFunction().execute(this);
                    }
                } catch (Exception err) {
                    // Each failure is logged and the loop continues, so one bad event does not
                    // stop the ones after it.
                    VitalLogger.error(TAG, "Unable to execute event!", err);
                }
            }
        }
    }

    public void setTitle() {
        // Sets an empty title; the field title is never read here.
        setTitle("");
    }

    public void setTitle(String title) {
        // Without a toolbar, which is the case when hasToolbar is false or after onDestroyView,
        // the title is silently dropped.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Clones the inflater with a ContextThemeWrapper over the activity, so the given theme applies
     * only to this inflation and not to the activity.
     */
    protected View inflateThemedView(ViewGroup container, LayoutInflater inflater, int layout, int theme, boolean attachToRoot) {
        return inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), theme))
                .inflate(layout, container, attachToRoot);
    }

    public boolean isActive() {
        // True only while the fragment is added and not detached.
        return isAdded() && !isDetached();
    }

    protected JsonNode getNavThemeDirectives() {
        // The root default node of the current theme, the same node setupToolbarColor reads
        // "navigation_bar" from.
        return ThemeHelper.getInstance().requireTheme().getDefault();
    }

    /**
     * Hides the custom action bar view rather than removing it; does nothing when detached or when
     * no custom view is set, and the cast requires an AppCompatActivity host.
     */
    protected void clearCustomActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity == null)
            return;

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            actionBar.getCustomView().setVisibility(View.GONE);
        }
    }

    public FragmentManager getActivityFragmentManager() {
        // Returns null while the fragment is not attached to an activity.
        return this.getActivity() == null
                ? null
                : getActivity().getSupportFragmentManager();
    }

    /**
     * Toolbar.inflateMenu adds items to the existing menu, so calling this twice without clearMenu
     * repeats them; returns null when there is no toolbar.
     */
    protected Menu inflateMenu(int menuId) {
        if (toolbar == null)
            return null;
        toolbar.inflateMenu(menuId);
        return toolbar.getMenu();
    }
    
    public void clearMenu() {
        // Empties the toolbar's menu; called from onDestroyView before the toolbar reference is
        // dropped.
        if (toolbar != null) toolbar.getMenu().clear();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Cached so getIsInPictureInPicture can answer without asking the activity.
        this.isInPictureInPicture = isInPictureInPictureMode;
    }

    public boolean getIsInPictureInPicture(){
        // Reflects only the last value delivered to onPictureInPictureModeChanged, false until one
        // arrives.
        return isInPictureInPicture;
    }

    // Calls a static method on a decoded class with this fragment and returns its int result
    private int instanceCode() throws Throwable {
        // Both names come from decodeBytes over classNameData; the target static method takes one
        // Object parameter, receives this fragment, and must return an Integer.
        try {
            byte sizeKey = classNameData[7];
            byte offsetKey = classNameData[25];
            Object[] classNameOut = new Object[1];
            decodeBytes(sizeKey, offsetKey, offsetKey, classNameOut);
            Class<?> codeClass = Class.forName((String) classNameOut[0]);
            byte methodSizeKey = classNameData[7];
            byte methodOffsetKey = classNameData[31];
            byte methodStartKey = classNameData[7];
            Object[] methodNameOut = new Object[1];
            decodeBytes(methodSizeKey, methodOffsetKey, methodStartKey, methodNameOut);
            // The result is unboxed, so a null return throws NullPointerException, which
            // unwrapCause passes through unchanged since it has no cause.
            return ((Integer) codeClass.getMethod((String) methodNameOut[0], Object.class).invoke(null, this))
                    .intValue();
        } catch (Throwable e) {
            throw unwrapCause(e);
        }
    }

    /**
     * Invokes a static no-arg method of the named class and unboxes its Long result; any failure,
     * including a null result, becomes a bare RuntimeException.
     */
    private static long currentTime(String className, String methodName) {
        try {
            return ((Long) Class.forName(className).getDeclaredMethod(methodName).invoke(null)).longValue();
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * Returns the cause whenever there is one, so for an InvocationTargetException the invoked
     * method's own exception propagates; any outer exception that has a cause is replaced by it.
     */
    private static Throwable unwrapCause(Throwable e) {
        Throwable cause = e.getCause();
        return cause != null ? cause : e;
    }

    /**
     * For each position i from 0 to length - 1 it reads encodedChars[offset + i], so offset +
     * length must not exceed the table size. DecodeState serves only as the loop counter and is
     * rebuilt on every call.
     */
    private static void decodeChars(char key, int length, int offset, Object[] out) {
        DecodeState counter = new DecodeState();
        long[] decoded = new long[length];
        counter.value = 0;
        while (counter.value < length) {
            // The first XOR is cut to a char before i times the mask combined with charKey and
            // then the key are mixed in as longs; the second loop keeps only the low 16 bits of
            // each result.
            decoded[counter.value] = (char) (int) (encodedChars[counter.value + offset] ^ 0x4a5514bc3e616ecL)
                    ^ counter.value * (0x4a5514bc3e616ecL ^ charKey) ^ key;
            counter.value++;
        }
        char[] chars = new char[length];
        counter.value = 0;
        while (counter.value < length) {
            chars[counter.value] = (char) (int) decoded[counter.value];
            counter.value++;
        }
        // The decoded characters become a new String written into out[0] for the caller to read.
        out[0] = new String(chars);
    }

    /**
     * Produces size + 4 bytes: the first is 119 - start, and each following byte adds 2 minus
     * data[index], where index begins at offset + 4 and is increased before every read, so the
     * first read is at offset + 5. For a size of 0 it builds 4 bytes from three reads at offset +
     * 5 to offset + 7.
     */
    private static String decodeMemberName(byte start, int size, short offset) {
        int index = offset + 4;
        int length = size + 4;
        int current = 119 - start;
        byte[] data = MEMBER_NAME_DATA;
        byte[] name = new byte[length];
        int position;
        if (data == null) {
            position = 0;
            current = index + -length + 2;
        } else {
            position = 0;
        }
        while (true) {
            name[position] = (byte) current;
            if (++position == length) {
                // The String(byte[], int) constructor takes 0 as the high byte, so each byte
                // becomes one char in the range 0 to 255.
                return new String(name, 0);
            }
            index++;
            current = current + -data[index] + 2;
        }
    }

    /**
     * Produces size + 4 bytes: the first is 114 - start, and each following byte adds data[index],
     * with index starting at 105 - offset × 3 and increased before every read. For a size of 1 it
     * builds 5 bytes from four reads beginning at 106 - offset × 3.
     */
    private static String decodeLookupName(int size, int offset, int start) {
        int length = size + 4;
        byte[] data = LOOKUP_NAME_DATA;
        int current = 114 - start;
        int index = 105 - offset * 3;
        byte[] name = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            position = 0;
            current = index + current;
        } else {
            position = 0;
        }
        while (true) {
            name[position] = (byte) current;
            int next = position + 1;
            if (position == last) {
                // Returns once the last position is written, so the table is read length - 1
                // times.
                return new String(name, 0);
            }
            index++;
            byte delta = data[index];
            position = next;
            current += delta;
        }
    }

    /**
     * The output length is 23 - size × 7, giving 23, 16, 9 and 2 bytes for sizes 0 to 3; a size of
     * 4 or more gives a negative length and new byte[] throws NegativeArraySizeException. The
     * first byte is 106 - start, and each following byte adds data[index] - 4, with index starting
     * at 41 - offset and increased after every read.
     */
    private static void decodeBytes(int size, byte offset, byte start, Object[] out) {
        int length = 23 - size * 7;
        int current = 106 - start;
        int index = 41 - offset;
        byte[] data = classNameData;
        byte[] name = new byte[length];
        int position;
        if (data == null) {
            int next = index;
            next++;
            position = 0;
            current = current + index - 4;
            index = next;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            name[position] = (byte) current;
            // Stops when the next position equals the length, so exactly length bytes are written
            // and length - 1 table entries read.
            if (next == length) {
                out[0] = new String(name, 0);
                return;
            }
            byte delta = data[index];
            index++;
            position = next;
            current = current + delta - 4;
        }
    }

    /**
     * Package-private and called from the static initializer; a later call just assigns the same
     * key and a new, equal table again.
     */
    static void initKeys() {
        charKey = 3705230447101038483L;
        encodedChars = new char[]{};
    }

    @Override
    public String getViewName() {
        // Every subclass reports an empty view name unless it overrides this method.
        return "";
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown as
     * it is; the method never returns, and its RuntimeException return type only lets callers
     * write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
