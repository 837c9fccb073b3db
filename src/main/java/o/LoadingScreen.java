/*
 * Builds and themes the loading screen shown while a fragment's data loads, after first running a
 * reflective check that compares two stored values. The constructor reads a stamp field and either
 * reuses a cached array or rebuilds it through a reflected provider method (application context, a
 * seed taken from this screen, and 4), storing the array and a fresh stamp. It then compares the
 * first int of two array slots. After that it caches the display, creates LoadingViews once, sets
 * the loading text, starts the background load and applies the theme. The private decoders rebuild
 * the class, method and field names used by reflection from static tables at run time.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import common.NavView;

public class LoadingScreen extends NavView<NavDoc, CoreFragment> {
    /**
     * Static tables and offsets read only by the decoders below; the int offsets are XORed with a
     * fixed 64-bit constant before use, so their stored values are never used directly.
     */
    private static short[] encodedShorts;
    public static final byte[] encodedStrings = {};
    public static final int keyLength;
    public static final byte[] encodedBytes;
    public static final int mask;
    private static byte[] encodedNames;
    public static final int marker;
    private static int offsetA;
    private static int offsetB;
    private static byte[] encodedChars;
    private static int keyMask;
    /**
     * Single thread, so sponsor banner runs never overlap and the task's index and cache are only
     * touched from one thread.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Assigned in the constructor before the theme is first applied; applyLoadingViewSize reads it
     * and would fail while it is still null.
     */
    private Display display;
    /**
     * Filled at most once, in the constructor, only when it is still null.
     */
    protected LoadingViews views;

    static {
        // Fixed inputs for the decoders; mask is also used as mask & 3, which is 29 & 3 = 1.
        keyLength = 69;
        encodedBytes = new byte[]{};
        mask = 29;
        encodedNames = new byte[]{};
        marker = 57;
        offsetA = -1255492566;
        offsetB = -1061735189;
        encodedChars = new byte[]{};
        keyMask = -971641345;
    }

    /**
     * Every Throwable from the body, checked ones from reflection included, leaves through rethrow
     * unchanged, so the constructor never declares them.
     */
    public LoadingScreen(CoreFragment fragment, View view) {
        super(fragment, null, view);
        try {
            // Loads the stored check values (recomputing and storing them when the stamp is missing or expired)
            // and compares them.
            verify: {
                // Label flow: break refreshNeeded jumps to the rebuild path at the context lookup,
                // break checksumsLoaded jumps straight to the comparison, and break verify skips
                // the whole check.
                Object[] checksums;
                checksumsLoaded: {
                    byte stampNameLength;
                    byte stampNameValue;
                    byte stampNameOffset;
                    refreshNeeded: {
                        try {
                            // The arguments come from platform calls on empty or zero inputs, so
                            // they are fixed for a given platform rather than typed as literals.
                            Class stampClass = (Class) ClassResolver.resolve(KeyEvent.keyCodeFromString("") + 130,
                                    (char) (Color.green(0) + 10748), 18 - KeyEvent.getDeadChar(0, 0));
                            // All three seeds are zero, and the same three values name the stamp
                            // field again when it is written later in the rebuild path.
                            stampNameLength = (byte) 0;
                            stampNameValue = (byte) stampNameLength;
                            stampNameOffset = (byte) stampNameValue;
                            long stamp = stampClass.getField(decodeStringA(stampNameLength, stampNameValue, stampNameOffset)).getLong(null);
                            // A stamp of -1 means nothing has been stored yet, so the array must
                            // be rebuilt.
                            if (stamp == -1L) {
                                break refreshNeeded;
                            }
                            // The cache stays valid for 2014 units of the reflected clock: a stamp
                            // of 10000 gives 12014, and a clock reading of 12015 forces a rebuild.
                            long expiry = stamp + 2014L;
                            byte timeKey = (byte) (TextUtils.lastIndexOf("", '0') + 1);
                            int timeStart = -1933531552 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            short timeShift = (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) - 73);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // The sign of the uptime, normally 1, is subtracted, so the count is
                            // normally -95.
                            int timeCount = -94 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int timeFirst = -111335679 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            Object[] timeClassName = new Object[1];
                            decodeChars(timeKey, timeStart, timeShift, timeCount, timeFirst, timeClassName);
                            Class<?> timeClass = Class.forName((String) timeClassName[0]);
                            byte methodKey = (byte) TextUtils.indexOf("", "", 0, 0);
                            int methodStart = -1933531531 - Drawable.resolveOpacity(0, 0);
                            short methodShift = (short) (TextUtils.indexOf("", '0', 0, 0) - 28);
                            int methodCount = -102 - View.MeasureSpec.getSize(0);
                            int methodFirst = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 111335676;
                            Object[] timeMethodName = new Object[1];
                            decodeChars(methodKey, methodStart, methodShift, methodCount, methodFirst, timeMethodName);
                            // Cache expired, so rebuild; otherwise fall through to reading the
                            // cached array.
                            if (expiry < ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue()) {
                                break refreshNeeded;
                            }
                        } catch (Exception e) {
                            // Any reflection failure in the stamp check becomes a RuntimeException
                            // with no cause or message.
                            throw new RuntimeException();
                        }
                        int tableIndex = android.os.Process.getGidForName("") + 131;
                        char tableKey = (char) (10748 - TextUtils.indexOf("", ""));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class checksumClass = (Class) ClassResolver.resolve(tableIndex, tableKey,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 19);
                        // Seeds are 1 here, which differs from the stamp field's zero seeds.
                        byte checksumNameLength = (byte) (mask & 3);
                        byte checksumNameValue = (byte) checksumNameLength;
                        checksums = (Object[]) checksumClass.getField(decodeStringA(checksumNameLength, checksumNameValue, (byte) checksumNameValue)).get(null);
                        // The cached array is used as is, so no context lookup, provider call or
                        // stamp update happens on this path.
                        break checksumsLoaded;
                    }
                    // Rebuild path: the context comes from a reflected static no-argument method
                    // and is narrowed to the application context.
                    byte contextKey = (byte) (ViewConfiguration.getTouchSlop() >> 8);
                    int contextStart = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1933531517;
                    short contextShift = (short) (View.resolveSize(0, 0) - 39);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int contextCount = -90 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    int contextFirst = ImageFormat.getBitsPerPixel(0) - 111335679;
                    Object[] contextClassName = new Object[1];
                    decodeChars(contextKey, contextStart, contextShift, contextCount, contextFirst, contextClassName);
                    Class<?> contextClass = Class.forName((String) contextClassName[0]);
                    byte getterKey = (byte) View.combineMeasuredStates(0, 0);
                    int getterStart = -1933531492 - Drawable.resolveOpacity(0, 0);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    short getterShift = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 122);
                    int getterCount = View.MeasureSpec.getMode(0) - 99;
                    int getterFirst = MotionEvent.axisFromString("") - 111335677;
                    Object[] getterName = new Object[1];
                    decodeChars(getterKey, getterStart, getterShift, getterCount, getterFirst, getterName);
                    Context context = (Context) contextClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // With no context, the rebuild and the comparison are both skipped and nothing
                    // is stored, so the next construction tries again.
                    if (context == null) {
                        break verify;
                    }
                    int seed;
                    try {
                        Object[] seedArgs = {this};
                        byte seedNameLength = (byte) encodedNames[25];
                        byte seedNameOffset = (byte) seedNameLength;
                        Object[] seedClassName = new Object[1];
                        decodeName(seedNameLength, seedNameOffset, (byte) seedNameOffset, seedClassName);
                        Class<?> seedClass = Class.forName((String) seedClassName[0]);
                        byte seedMethodLength = (byte) encodedNames[25];
                        byte seedMethodOffset = (byte) encodedNames[31];
                        byte seedMethodValue = (byte) encodedNames[7];
                        Object[] seedMethodName = new Object[1];
                        decodeName(seedMethodLength, seedMethodOffset, seedMethodValue, seedMethodName);
                        // The seed comes from a reflected static method that receives this screen
                        // as its only argument.
                        seed = ((Integer) seedClass.getMethod((String) seedMethodName[0], Object.class).invoke(null, seedArgs)).intValue();
                    } catch (Throwable e) {
                        // Reflection wraps failures of the invoked method; unwrapping the cause
                        // lets the real exception reach the outer catch.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // The slot order context, seed, 4 must match parameterTypes: the class
                        // decoded below, then int, int.
                        Object[] checksumArgs = new Object[3];
                        checksumArgs[2] = 4;
                        checksumArgs[1] = seed;
                        checksumArgs[0] = context;
                        byte providerNameValue = (byte) encodedStrings[64];
                        Class<?> providerClass = Class.forName(decodeStringB(providerNameValue, (byte) providerNameValue, (byte) 26));
                        byte methodNameValue = (byte) encodedStrings[18];
                        String providerMethod = decodeStringB(methodNameValue, (byte) methodNameValue, (byte) encodedStrings[6]);
                        Class[] parameterTypes = new Class[3];
                        byte paramNameLength = (byte) encodedNames[7];
                        byte paramNameValue = (byte) encodedNames[32];
                        Object[] paramClassName = new Object[1];
                        // The offset seed is the length seed with bits 0x24 set.
                        decodeName(paramNameLength, (byte) (paramNameLength | 0x24), paramNameValue, paramClassName);
                        parameterTypes[0] = Class.forName((String) paramClassName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        checksums = (Object[]) providerClass.getMethod(providerMethod, parameterTypes).invoke(null, checksumArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class checksumClass = (Class) ClassResolver.resolve(130 - TextUtils.indexOf("", "", 0, 0),
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 10749),
                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18);
                    byte checksumNameLength = (byte) (mask & 3);
                    byte checksumNameValue = (byte) checksumNameLength;
                    // Writes the fresh array to the same field the cached path reads, so a later
                    // construction inside the expiry window can reuse it.
                    checksumClass.getField(decodeStringA(checksumNameLength, checksumNameValue, (byte) checksumNameValue)).set(null, checksums);
                    long now;
                    try {
                        byte timeKey = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int timeStart = -1933531552 - View.MeasureSpec.getMode(0);
                        float minVolume = AudioTrack.getMinVolume();
                        short timeShift = (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 73);
                        int timeCount = Color.blue(0) - 95;
                        int timeFirst = -128112896 - Color.rgb(0, 0, 0);
                        Object[] timeClassName = new Object[1];
                        decodeChars(timeKey, timeStart, timeShift, timeCount, timeFirst, timeClassName);
                        Class<?> timeClass = Class.forName((String) timeClassName[0]);
                        byte methodKey = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
                        int methodStart = -1933531531 + (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        short methodShift = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 29);
                        int methodCount = (byte) KeyEvent.getModifierMetaStateMask() - 101;
                        float length = PointF.length(0.0F, 0.0F);
                        int methodFirst = -111335676 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                        Object[] timeMethodName = new Object[1];
                        decodeChars(methodKey, methodStart, methodShift, methodCount, methodFirst, timeMethodName);
                        // Reads the same reflected clock as the expiry test, so the new stamp and
                        // later comparisons share units.
                        now = ((Long) timeClass.getDeclaredMethod((String) timeMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    // The stamp is stored only after the array; if reading the time fails, the old
                    // or -1 stamp remains and the next construction rebuilds again.
                    Long newStamp = now;
                    ((Class) ClassResolver.resolve(130 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 10748),
                            TextUtils.indexOf("", '0', 0, 0) + 19)).getField(decodeStringA(stampNameLength, stampNameValue, stampNameOffset)).set(null, newStamp);
                }
                // Each of the first two slots must hold an int array with at least one element;
                // otherwise a ClassCastException or ArrayIndexOutOfBoundsException propagates out
                // of the constructor.
                int expected = ((int[]) checksums[1])[0];
                int actual = ((int[]) checksums[0])[0];
                if (actual != expected) {
                    List list = new ArrayList<>();
                    Object firstReport;
                    try {
                        // Both report calls receive the whole checksums array wrapped as a single
                        // varargs argument.
                        Object[] reportArgs = {checksums};
                        float length = PointF.length(0.0F, 0.0F);
                        firstReport = ((Class) ClassResolver.resolve(1155 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                (char) (52714 - Color.red(0)), (ViewConfiguration.getPressedStateDuration() >> 16) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    list.add(firstReport);
                    Object secondReport;
                    try {
                        Object[] reportArgs = {checksums};
                        int reportIndex = 1154 - android.os.Process.getGidForName("");
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        secondReport = ((Class) ClassResolver.resolve(reportIndex,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 52713),
                                47 - MotionEvent.axisFromString(""))).getMethod("IconCompatParcelizer", Object[].class)
                                .invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    list.add(secondReport);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), Toast.LENGTH_LONG).show();
                }
            }
            // Must run before applyTheme, which sizes the loading view from this display.
            display = getFragment().getActivity().getWindowManager().getDefaultDisplay();
            if (this.views == null) {
                this.views = new LoadingViews(getRootView());
            }
            // Text comes from the translation key, so it follows the fragment's language rather
            // than a fixed literal.
            this.views.textView.setText(translate("general.loading_data"));
            // The background loads asynchronously and re-applies the theme when it finishes; the
            // direct applyTheme call styles the views immediately so nothing shows unthemed in the
            // meantime.
            applyBackground();
            applyTheme();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void showProgress() {
        // Only makes the horizontal bar visible; the bar's progress value is not changed here.
        views.horizontalProgress.setVisibility(View.VISIBLE);
    }

    public final void setStatusText(String str) {
        this.views.textView.setText(str);
    }

    @Override
    public final void applyTheme() {
        // Every style below reads from the "instantiation_nav" section of the current theme.
        JsonNode loadingViewConfig = getThemeHelper().requireTheme().getNav("instantiation_nav");
        // Clearing the rendered flag lets the splash view draw again after a re-theme, such as the
        // one triggered by the background callback.
        this.views.splashView.setAlreadyRendered(false);
        Themer.applyTextStyle("title", this.views.textView, loadingViewConfig, null);
        Themer.applyProgressColors("progress_view", this.views.horizontalProgress, loadingViewConfig);
        Themer.applyBackground("loading_view", this.views.loadingView, loadingViewConfig, null);
        Themer.applyProgressTint("activity_indicator", this.views.progressBar, loadingViewConfig);
        // Depends on display, which the constructor sets before its first applyTheme call.
        applyLoadingViewSize();
        views.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The background is reloaded after the base refresh, which re-applies the theme again once
        // the image arrives.
        applyBackground();
    }

    /** Shows the sponsors' banners of the theme's "sponsors" in turn, while the screen is up. */
    public final void startSponsorsRotation(JsonNode theme) {
        // The first run starts at once, and each later run starts 3 seconds after the previous one
        // ends, so a slow run delays the next rather than stacking runs.
        executor.scheduleWithFixedDelay(new SponsorBannerTask(this, theme), 0, 3, TimeUnit.SECONDS);
    }

    private void applyBackground() {
        // Picks the asset by device class; both names are looked up through ThemeHelper.
        String backgroundImage = DeviceContext.getInstance().isTablet() ? "background_tablet.png" : "background_phone.png";
        this.views.splashView.setTag(R.id.animate_image, 200);
        ThemeHelper themeHelper = getThemeHelper();
        FitToScreenImageView splashView = this.views.splashView;
        Runnable runnable = () -> {
            // The image load may finish after the fragment has detached, so the callback stops
            // before touching views or the theme.
            if (getFragment().getActivity() == null) {
                return;
            }
            applyTheme();
            // The horizontal progress bar appears only once the background has loaded.
            views.horizontalProgress.setVisibility(View.VISIBLE);
        };
        themeHelper.loadImage(backgroundImage, null, splashView, null, runnable);
    }

    // Sizes the loading view using the screen height.
    private void applyLoadingViewSize() {
        JsonNode loadingViewConfig = getThemeHelper().requireTheme().getNav("instantiation_nav");
        Point point = new Point();
        // Only point.y, the screen height in pixels, is used, as the base for the top margin.
        display.getSize(point);
        Themer.applyTopMargin("loading_view", this.views.loadingView, loadingViewConfig, point.y);
    }

    // Decodes a string from the encoded char tables into result[0].
    private static void decodeChars(byte key, int start, short shift, int count, int first, Object[] result) {
        DecodeState state = new DecodeState();
        StringBuilder out = new StringBuilder();
        // The size is count shifted by the decoded keyMask.
        int size = count + (int) (keyMask ^ 0xb851419bc615ed8aL);
        int fromTable;
        // A size of exactly -1 means the real length is stored in the table at start, and
        // fromTable then adds one to the starting position.
        if (size == -1)
            fromTable = 1;
        else
            fromTable = 0;
        if (fromTable != 0) {
            byte[] chars = encodedChars;
            if (chars != null) {
                int length = chars.length;
                byte[] dst = new byte[length];
                for (int i = 0; i < length; i++) {
                    dst[i] = (byte) (int) (chars[i] ^ 0xb851419bc615ed8aL);
                }
                chars = dst;
            }
            if (chars != null) {
                byte val = (byte) (int) (encodedChars[start + (int) (offsetA ^ 0xb851419bc615ed8aL)] ^ 0xb851419bc615ed8aL);
                size = (byte) (val + (int) (keyMask ^ 0xb851419bc615ed8aL));
            } else {
                short val2 = (short) (int) (encodedShorts[start + (int) (offsetA ^ 0xb851419bc615ed8aL)] ^ 0xb851419bc615ed8aL);
                size = (short) (val2 + (int) (keyMask ^ 0xb851419bc615ed8aL));
            }
        }
        if (size > 0) {
            // Reading starts near the end of the run and walks backwards through the table, one
            // entry per char.
            state.position = start + size - 2 + (int) (offsetA ^ 0xb851419bc615ed8aL) + fromTable;
            state.current = (char) (first + (int) (offsetB ^ 0xb851419bc615ed8aL));
            out.append(state.current);
            state.previous = state.current;
            byte[] chars2 = encodedChars;
            if (chars2 != null) {
                int length2 = chars2.length;
                byte[] dst2 = new byte[length2];
                for (int j = 0; j < length2; j++) {
                    dst2[j] = (byte) (int) (chars2[j] ^ 0xb851419bc615ed8aL);
                }
                chars2 = dst2;
            }
            boolean useBytes = chars2 != null;
            state.count = 1;
            while (state.count < size) {
                if (useBytes) {
                    byte c = (byte) (int) (encodedChars[state.position--] ^ 0xb851419bc615ed8aL);
                    // Each char depends on the one before it, so entries must be read strictly in
                    // this order.
                    state.current = (char) (state.previous + ((byte) (c + shift) ^ key));
                } else {
                    short c2 = (short) (int) (encodedShorts[state.position--] ^ 0xb851419bc615ed8aL);
                    state.current = (char) (state.previous + ((short) (c2 + shift) ^ key));
                }
                out.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }
        result[0] = out.toString();
    }

    /**
     * Output length is lengthSeed + 4, the first byte is valueSeed * 5 + 114, and reading starts
     * at offsetSeed * 3 + 4; each later byte subtracts the table entry plus 2. With seeds 1 this
     * gives 5 bytes, a first byte of 119 and a start at position 7.
     */
    private static String decodeStringA(short lengthSeed, byte valueSeed, byte offsetSeed) {
        int length = lengthSeed + 4;
        int value = valueSeed * 5 + 114;
        int position = offsetSeed * 3 + 4;
        byte[] bytes = encodedBytes;
        byte[] out = new byte[length];
        int outIndex = -1;
        int last = length - 1;
        if (bytes == null) {
            value = position + -last - 2;
            position++;
            outIndex = -1;
        }
        while (true) {
            outIndex++;
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                // The hibyte constructor maps each byte to a char whose high byte is zero, so
                // bytes read as 0 to 255.
                return new String(out, 0);
            }
            byte delta = bytes[position];
            position++;
            value = value + -delta - 2;
        }
    }

    /**
     * Output length is 28 + lengthSeed * 15, and the first byte is 82 + valueSeed * 17; position
     * is incremented before each read, so the first entry read is at offsetSeed + 5, and each
     * later byte adds the entry plus 3.
     */
    private static String decodeStringB(short valueSeed, byte lengthSeed, byte offsetSeed) {
        int value = 82 + (valueSeed * 17);
        byte[] bytes = encodedStrings;
        int position = 4 + offsetSeed;
        byte[] out = new byte[28 + (lengthSeed * 15)];
        int last = out.length - 1;
        int outIndex = 0;
        if (bytes == null) {
            outIndex = 0;
            value = (value + last) + 3;
        }
        while (true) {
            position++;
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                return new String(out, 0);
            }
            outIndex++;
            value = (value + bytes[position]) + 3;
        }
    }

    /**
     * Output length is 16 + lengthSeed * 7, the first byte is 106 - valueSeed, and reading starts
     * after 40 - offsetSeed; each later byte adds the entry minus 4, and the name is returned in
     * result[0].
     */
    private static void decodeName(int lengthSeed, short offsetSeed, byte valueSeed, Object[] result) {
        int position = 40 - offsetSeed;
        byte[] bytes = encodedNames;
        byte[] out = new byte[16 + (lengthSeed * 7)];
        int value = 106 - valueSeed;
        int outIndex = 0;
        int last = out.length - 1;
        if (bytes == null) {
            value = (position + value) - 4;
            outIndex = 0;
        }
        while (true) {
            position++;
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                result[0] = new String(out, 0);
                return;
            } else {
                outIndex++;
                value = (value + bytes[position]) - 4;
            }
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
     * declared; the RuntimeException return type only lets callers write throw rethrow(th). It
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Looks up every view once by id; a view whose type differs from its field's type throws
     * ClassCastException, and a missing id leaves its field null.
     */
    public final class LoadingViews extends NavView.ViewHolder {
        protected final LinearLayout loadingView;
        public final FitToScreenImageView splashView;
        public final ImageView sponsorsView;
        protected final ProgressBar progressBar;
        protected final TextView textView;
        protected final ProgressBarView horizontalProgress;

        public LoadingViews(View view) {
            super(view);
            this.loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
            this.splashView = (FitToScreenImageView) view.findViewById(R.id.splash);
            this.sponsorsView = (ImageView) view.findViewById(R.id.sponsors);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
            this.textView = (TextView) view.findViewById(R.id.text_loading);
            this.horizontalProgress = (ProgressBarView) view.findViewById(R.id.activation_horizontal_progress);
        }
    }
}
