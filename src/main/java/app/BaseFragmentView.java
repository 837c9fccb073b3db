/*
 * Base class for a fragment's view layer: it holds the owning CoreFragment and its root view,
 * shows messages, runs navigation events and exposes the fragment's managers until onDestroyView
 * clears both references. Messages go to the bottom navigation fragment's snackbar when one is
 * visible on a small screen, otherwise to an AppSnackbar on the root view. getCoreFragment and
 * restoreState run the same reflective check: they read a cached state array and a timestamp from
 * static fields of classes loaded through HiddenClassLoader, rebuild both when the timestamp is
 * unset or too old, and throw when two counters in the state differ. The private decode helpers
 * turn the static tables into the class, method and field names those reflective calls use.
 */
package app;

import android.content.Context;
import o.EventRegistry;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.prirero.android.bottombar.BottomNavigationNavFragment;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentView {

    /**
     * Log tag passed to AppLog when a navigation event fails in executeNavEvents.
     */
    protected static final String TAG = "CoreFragmentView";

    /**
     * Table read by decodeStringB as per-character deltas; its entries 19 and 44 also supply that
     * method's arguments.
     */
    public static final byte[] stringDataA = new byte[] {};
    public static final int stringKeyA = 127;

    /**
     * Table read by decodeStringA as per-character deltas.
     */
    public static final byte[] stringDataB = new byte[] {};
    public static final int stringKeyB = 50;

    /**
     * Table read by decodeName as per-character deltas; entries 7, 25, 31 and 32 also supply that
     * method's arguments.
     */
    private static byte[] keyBytes = new byte[] {};

    public static final int SEARCH_CODE = 61;

    /**
     * Source characters for decodeChars, each unmasked with an XOR before a slice is taken.
     */
    private static char[] keyChars = new char[] {};

    /**
     * Shared ThemeHelper instance obtained once when this view is constructed.
     */
    public final ThemeHelper themeHelper = ThemeHelper.getInstance();
    /**
     * Provider obtained from InfoProviders at construction and exposed through getInfoProvider.
     */
    protected final InfoProvider infoProvider = InfoProviders.get();
    /**
     * Root view passed in by the fragment; set to null by onDestroyView, so getRootView can return
     * null afterwards.
     */
    public View rootView;
    /**
     * Owning fragment; set to null by onDestroyView, after which every method that dereferences it
     * throws NullPointerException.
     */
    private CoreFragment fragment;

    /**
     * Making the root clickable lets it consume touches, so taps on empty areas do not reach views
     * stacked underneath; a null root is accepted and left untouched.
     */
    public BaseFragmentView(CoreFragment fragment, final View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        if (rootView != null) {
            rootView.setClickable(true);
        }
    }

    /**
     * Uses the application context, so it works without this view's fragment; as an Android Toast
     * it needs to be called on a thread with a Looper, normally the main thread.
     */
    public static void showToast(final String message) {
        Toast.makeText(AppInstance.application.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Snackbar without a callback; the message is dropped when the fragment is not visible.
     */
    public final void showMessage(final String message, final int duration) {
        displayMessage(message, duration, null);
    }

    /**
     * Decides where a message appears; it goes through getCoreFragment, so the reflective check
     * runs on every message shown.
     */
    private void displayMessage(final String message, final int duration, final BaseTransientBottomBar.BaseCallback<AppSnackbar> callback) {
        // An invisible fragment shows nothing, and no callback is attached in that case.
        if (!fragment.isVisible()) {
            return;
        }
        // On small screens the bottom navigation bar owns the snackbar, except when a
        // NavFragment's nav doc is fullscreen.
        if (!AppInstance.application.isLargeScreen()) {
            // Use only the BNV if the navdoc is not full screen
            if (getCoreFragment() instanceof NavFragment && ((NavFragment) getCoreFragment()).getNavDoc().isFullscreen()) {
                // Don't use the bnv if the navdoc is fullscreen
            } else {
                // The cast throws ClassCastException if the "bottom_navigation" tag is bound to a
                // fragment of another type.
                BottomNavigationNavFragment bnv = (BottomNavigationNavFragment) getCoreFragment().getActivityFragmentManager().findFragmentByTag("bottom_navigation");
                // Falls through to the local snackbar when the bottom bar is absent or hidden.
                if (bnv != null && bnv.isVisible()) {
                    bnv.displaySnackbar(message, duration, callback);
                    return;
                }
            }
        }

        // Fallback: the snackbar is anchored to this fragment's root view.
        BaseTransientBottomBar snackbar = AppSnackbar.make(rootView, message, duration);
        // The callback is optional; a null callback is skipped instead of being passed on.
        if (callback != null) {
            snackbar.RemoteActionCompatParcelizer(callback);
        }
        snackbar.IconCompatParcelizer();
    }
    /**
     * Runs events in list order: each target is resolved against renderValues, parsed by
     * EventRegistry and executed on the fragment. A failing event is logged and the loop goes on,
     * so with three events where the second throws, the first and third still run.
     */
    protected final void executeNavEvents(final List<NavEvent> events, final RenderValues renderValues) {
        for (final NavEvent navEvent : events) {
            try {
                EventRegistry.parse(TargetResolver.resolve(navEvent.getTarget(), renderValues)).toFunction().execute(fragment);
            } catch (final Exception exception) {
                AppLog.error(TAG, "Unable to execute nav event: " + navEvent.getTarget(), exception);
            }
        }
    }

    public final ThemeHelper getThemeHelper() {
        return this.themeHelper;
    }

    public final InfoProvider getInfoProvider() {
        return this.infoProvider;
    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Returns the owning fragment, but first obtains the state array, either cached or rebuilt,
     * and compares its two counters. With no application context available it returns the fragment
     * without the comparison.
     */
    public CoreFragment getCoreFragment() {
        try {
            Object[] state;
            // Leaving this block by break means state holds a usable array; reaching its end means
            // state was rebuilt and stamped.
            resolved: {
                byte timeKeyA;
                byte timeKeyB;
                byte timeKeyC;
                // Integrity check: rebuild the cached state when it is missing or stale
                refresh: {
                    try {
                        // Class whose static long field holds the time of the last rebuild; the
                        // field name comes from decodeStringA(0, 1, 0).
                        Class holderClass = (Class) HiddenClassLoader.load((KeyEvent.getMaxKeyCode() >> 16) + 130,
                                (char) (10748 - Color.green(0)), KeyEvent.getDeadChar(0, 0) + 18);
                        timeKeyA = (byte) 0;
                        timeKeyB = (byte) (timeKeyA + 1);
                        timeKeyC = (byte) (timeKeyB - 1);
                        long lastCheck = holderClass.getField(decodeStringA(timeKeyA, timeKeyB, timeKeyC)).getLong(null);
                        // -1 marks a timestamp that was never set, so the state is rebuilt.
                        if (lastCheck == -1L) {
                            break refresh;
                        }
                        byte[] clockFlags = {};
                        int[] clockParams = {};
                        Object[] clockClassName = new Object[1];
                        decodeChars(true, clockFlags, clockParams, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        byte[] methodFlags = {};
                        int[] methodParams = {};
                        Object[] clockMethodName = new Object[1];
                        decodeChars(false, methodFlags, methodParams, clockMethodName);
                        // The cache lasts 2043 clock units: with lastCheck 10000, a reading of
                        // 12044 gives 12043 < 12044 and forces a rebuild, while 12043 keeps the
                        // cached state.
                        if (lastCheck + 2043L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure here becomes a RuntimeException without a message
                        // or cause.
                        throw new RuntimeException();
                    }
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // Reads the cached state array from a static field whose name comes from
                    // decodeStringA(1, 0, 1); the timestamp and the state use different field
                    // names.
                    Class stateClass = (Class) HiddenClassLoader.load((scrollFriction > 0.0F ? 1
                            : scrollFriction == 0.0F ? 0 : -1) + 129,
                            (char) (10748 - (ViewConfiguration.getTapTimeout() >> 16)),
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 18);
                    byte stateKeyA = (byte) 1;
                    byte stateKeyB = (byte) (stateKeyA - 1);
                    state = (Object[]) stateClass.getField(decodeStringA(stateKeyA, stateKeyB, (byte) (stateKeyB + 1))).get(null);
                    break resolved;
                }
                byte[] contextFlags = {};
                int[] contextParams = {};
                Object[] contextClassName = new Object[1];
                decodeChars(true, contextFlags, contextParams, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                byte[] contextMethodFlags = {};
                int[] contextMethodParams = {};
                Object[] contextMethodName = new Object[1];
                decodeChars(false, contextMethodFlags, contextMethodParams, contextMethodName);
                // Obtains a Context from a no-argument static method and swaps it for its
                // application context.
                Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a context nothing can be rebuilt, so the fragment is returned unchecked
                // and no timestamp is written.
                if (context == null) {
                    return fragment;
                }
                int instanceValue;
                try {
                    // Passes this view to a static method that returns an int; that int becomes
                    // the second argument of the state factory.
                    Object[] valueArgs = {this};
                    byte classLength = (byte) keyBytes[25];
                    byte classOffset = (byte) keyBytes[32];
                    Object[] valueClassName = new Object[1];
                    decodeName(classLength, (byte) classLength, classOffset, valueClassName);
                    Class<?> valueClass = Class.forName((String) valueClassName[0]);
                    byte methodLength = (byte) keyBytes[25];
                    byte methodStart = (byte) keyBytes[31];
                    Object[] valueMethodName = new Object[1];
                    decodeName(methodLength, methodStart, (byte) (methodStart & 0x38), valueMethodName);
                    instanceValue = ((Integer) valueClass.getMethod((String) valueMethodName[0], Object.class).invoke(null, valueArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // Factory arguments are the context, the value computed above and the constant
                    // 4, matching a static signature of (decoded type, int, int).
                    Object[] stateArgs = new Object[3];
                    stateArgs[2] = 4;
                    stateArgs[1] = instanceValue;
                    stateArgs[0] = context;
                    byte classStart = (byte) (stringDataA[44] - 1);
                    Class<?> stateFactory = Class.forName(decodeStringB(classStart, (byte) (classStart | 0x12), (byte) (stringDataA[44] - 1)));
                    String factoryMethod = decodeStringB((byte) stringDataA[44], (byte) stringDataA[19], (byte) stringDataA[44]);
                    Class[] parameterTypes = new Class[3];
                    byte typeLength = (byte) keyBytes[7];
                    byte typeOffset = (byte) keyBytes[25];
                    Object[] typeName = new Object[1];
                    decodeName(typeLength, (byte) (typeLength | 0x24), typeOffset, typeName);
                    parameterTypes[0] = Class.forName((String) typeName[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    state = (Object[]) stateFactory.getMethod(factoryMethod, parameterTypes).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int loaderArg = -16777086 - Color.rgb(0, 0, 0);
                char loaderKey = (char) (10748 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Class stateHolder = (Class) HiddenClassLoader.load(loaderArg, loaderKey,
                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17);
                byte stateKeyA = (byte) 1;
                byte stateKeyB = (byte) (stateKeyA - 1);
                // Stores the rebuilt state in the static field that the cached path reads, so
                // later calls inside the time window skip the rebuild.
                stateHolder.getField(decodeStringA(stateKeyA, stateKeyB, (byte) (stateKeyB + 1))).set(null, state);
                long now;
                try {
                    byte[] clockFlags = {};
                    int[] clockParams = {};
                    Object[] clockClassName = new Object[1];
                    decodeChars(true, clockFlags, clockParams, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    byte[] methodFlags = {};
                    int[] methodParams = {};
                    Object[] clockMethodName = new Object[1];
                    decodeChars(false, methodFlags, methodParams, clockMethodName);
                    // Reads the same clock method used for the staleness comparison, so the stored
                    // stamp and later readings share one time base.
                    now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Boxed and written to the timestamp field, which restarts the cache window from
                // now.
                Long stamp = now;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                ((Class) HiddenClassLoader.load(130
                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        (char) (10748 - (ViewConfiguration.getTouchSlop() >> 8)),
                        18 - (ViewConfiguration.getTapTimeout() >> 16))).getField(decodeStringA(timeKeyA, timeKeyB, timeKeyC)).set(null, stamp);
            }
            // The check compares element 0 of the int array in state[1] with element 0 of the int
            // array in state[0]; equal values let the fragment be returned.
            int expected = ((int[]) state[1])[0];
            int actual = ((int[]) state[0])[0];
            if (actual != expected) {
                // Collects the results of the two static calls below, each given the whole state
                // array; the list is not read afterwards.
                List reports = new ArrayList<>();
                Object firstReport;
                try {
                    Object[] reportArgs = {state};
                    int loaderArg = View.combineMeasuredStates(0, 0) + 1155;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    firstReport = ((Class) HiddenClassLoader.load(loaderArg,
                            (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                            + 52713), 48 - Color.green(0))).getMethod("RemoteActionCompatParcelizer", Object[].class)
                            .invoke(null, reportArgs);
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
                    Object[] reportArgs = {state};
                    secondReport = ((Class) HiddenClassLoader.load(KeyEvent.getDeadChar(0, 0) + 1155,
                            (char) (52714 - TextUtils.getOffsetAfter("", 0)), android.os.Process.getGidForName("") + 49))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                reports.add(secondReport);
                // Unboxing a null Integer throws NullPointerException while the arguments are
                // evaluated, before makeText runs, so a counter mismatch always ends this call
                // with that exception.
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return fragment;
        } catch (Throwable undeclared) {
            // Every throwable from the steps above, checked ones included, leaves the method
            // unwrapped through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }


    /**
     * Parent fragment manager of the owning fragment.
     */
    protected final FragmentManager getParentManager() {
        return fragment.getParentFragmentManager();
    }

    /**
     * Child fragment manager of the owning fragment, for fragments nested inside it.
     */
    protected final FragmentManager getChildManager() {
        return fragment.getChildFragmentManager();
    }

    /**
     * Drops both references so the view hierarchy and fragment can be released; subclasses that
     * override this should call it.
     */
    public void onDestroyView() {
        fragment = null;
        rootView = null;
    }

    /**
     * Minimal holder that keeps a reference to one item view for list-style adapters.
     */
    public abstract static class BaseViewHolder {
        public final View itemView;

        public BaseViewHolder(final View view) {
            this.itemView = view;
        }
    }
    /**
     * Builds a string from a slice of keyChars using params {offset, count, shift, rotation}. The
     * steps run in a fixed order: unmask, copy count chars from offset, optionally unpack with
     * bits, rotate, optionally reverse, then subtract shift. The result is returned through
     * out[0].
     */
    private static void decodeChars(boolean reverse, byte[] bits, int[] params, Object[] out) {
        Counter counter = new Counter();
        int offset = params[0];
        int count = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = keyChars;
        if (source != null) {
            int length = source.length;
            char[] unmasked = new char[length];
            for (int idx = 0; idx < length; idx++) {
                // Only the low 16 bits of the long mask matter, because the result is narrowed to
                // char.
                unmasked[idx] = (char) (source[idx] ^ 0xc11581bd3f980b52L);
            }
            source = unmasked;
        }
        char[] chars = new char[count];
        System.arraycopy(source, offset, chars, 0, count);
        if (bits != null) {
            char[] unpacked = new char[count];
            counter.value = 0;
            char previous = 0;
            while (counter.value < count) {
                // Each unpacked char is twice the stored char plus its bit minus the previous
                // unpacked char: stored {3, 5} with bits {1, 0} gives 3*2+1-0 = 7, then 5*2-7 = 3.
                if (bits[counter.value] == 1) {
                    unpacked[counter.value] = (char) ((chars[counter.value] << 1) + 1 - previous);
                } else {
                    unpacked[counter.value] = (char) ((chars[counter.value] << 1) - previous);
                }
                previous = unpacked[counter.value];
                counter.value += 1;
            }
            chars = unpacked;
        }
        if (rotation > 0) {
            char[] copy = new char[count];
            System.arraycopy(chars, 0, copy, 0, count);
            // Moves the first rotation chars to the end: with count 5 and rotation 2, "abcde"
            // becomes "cdeab".
            int split = count - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            char[] reversed = new char[count];
            counter.value = 0;
            while (counter.value < count) {
                reversed[counter.value] = chars[(count - counter.value) - 1];
                counter.value += 1;
            }
            chars = reversed;
        }
        // The subtraction uses params[2] directly, the same value as shift, applied to every char.
        if (shift > 0) {
            counter.value = 0;
            while (counter.value < count) {
                chars[counter.value] = (char) (chars[counter.value] - params[2]);
                counter.value += 1;
            }
        }
        out[0] = new String(chars);
    }
    /**
     * Produces offset+4 chars: the first is length*5+114, and each following one is the previous
     * plus the next stringDataB entry minus 2. Reading starts one past index 6-3*start, so
     * decodeStringA(0, 1, 0) yields 4 chars from entries 4, 5 and 6. The hibyte-0 String
     * constructor maps each byte to a char from 0 to 255.
     */
    private static String decodeStringA(int length, short start, int offset) {
        length = length * 5 + 114;
        byte[] data = stringDataB;
        int dataIndex = 6 - start * 3;
        int neededLength = offset + 4;
        byte[] result = new byte[neededLength];
        int lastIndex = neededLength - 1;
        int k = 0;
        if (data == null) {
            length = lastIndex + dataIndex - 2;
        }
        while (true) {
            result[k] = (byte) length;
            if (k == lastIndex) {
                return new String(result, 0);
            }
            dataIndex++;
            byte delta = data[dataIndex];
            k++;
            length = length + delta - 2;
        }
    }
    /**
     * Produces 25-5*start chars: the first is 111-38*offset, and each following one is the
     * previous minus the next stringDataA entry minus 4. Reading starts at index length+5, so
     * start 1 yields 20 chars. Chars are built from bytes with the hibyte-0 String constructor.
     */
    private static String decodeStringB(byte start, int length, int offset) {
        int dataIndex = length + 4;
        int neededLength = 25 - start * 5;
        int value = 111 - offset * 38;
        byte[] data = stringDataA;
        byte[] result = new byte[neededLength];
        int lastIndex = neededLength - 1;
        int k = 0;
        if (data == null) {
            value = dataIndex + -value - 4;
        }
        while (true) {
            dataIndex++;
            result[k] = (byte) value;
            if (k == lastIndex) {
                return new String(result, 0);
            }
            k++;
            value = value + -data[dataIndex] - 4;
        }
    }

    /**
     * Produces length*7+16 chars, so length 1 gives 23: the first is offset+97, and each following
     * one is the previous plus keyBytes[41-start+i] minus 4. The result is returned through
     * objs[0].
     */
    private static void decodeName(short length, short start, byte offset, Object[] objs) {
        int neededLength = length * 7;
        neededLength += 16;
        int encodedName = offset + 97;
        int keyIndex = 41 - start;
        byte[] byteKeys = keyBytes;
        byte[] decodedName = new byte[neededLength];
        int j = 0;
        if (byteKeys == null) {
            keyIndex++;
            encodedName = encodedName + neededLength - 4;
        }
        while (true) {
            int next = j + 1;
            decodedName[j] = (byte) encodedName;
            if (next == neededLength) {
                objs[0] = new String(decodedName, 0);
                return;
            }
            byte delta = byteKeys[keyIndex];
            keyIndex++;
            j = next;
            encodedName = encodedName + delta - 4;
        }
    }
    /**
     * Lifecycle hook with no default behaviour, for subclasses to override.
     */
    public void onStart() {
    }

    /**
     * Runs the same reflective check as getCoreFragment with a cache window of 1856 clock units
     * instead of 2043, and returns nothing. It returns early when no application context is
     * available, and a counter mismatch ends it with NullPointerException.
     */
    public void restoreState() {
        try {
            Object[] state;
            resolved: {
                byte timeKeyA;
                byte timeKeyB;
                byte timeKeyC;
                // Integrity check: rebuild the cached state when it is missing or stale
                refresh: {
                    try {
                        int loaderArg = 130 - Color.argb(0, 0, 0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class holderClass = (Class) HiddenClassLoader.load(loaderArg,
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 10747),
                                18 - TextUtils.indexOf("", "", 0));
                        timeKeyA = (byte) 0;
                        timeKeyB = (byte) (timeKeyA + 1);
                        timeKeyC = (byte) (timeKeyB - 1);
                        long lastCheck = holderClass.getField(decodeStringA(timeKeyA, timeKeyB, timeKeyC)).getLong(null);
                        if (lastCheck == -1L) {
                            break refresh;
                        }
                        byte[] clockFlags = {};
                        int[] clockParams = {};
                        Object[] clockClassName = new Object[1];
                        decodeChars(true, clockFlags, clockParams, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        byte[] methodFlags = {};
                        int[] methodParams = {};
                        Object[] clockMethodName = new Object[1];
                        decodeChars(false, methodFlags, methodParams, clockMethodName);
                        // Staleness test: with lastCheck 10000, a reading above 11856 forces a
                        // rebuild.
                        if (lastCheck + 1856L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class stateClass = (Class) HiddenClassLoader.load(130
                            - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            (char) (10748 - (android.os.Process.myTid() >> 22)),
                            18 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                    byte stateKeyA = (byte) 1;
                    byte stateKeyB = (byte) (stateKeyA - 1);
                    state = (Object[]) stateClass.getField(decodeStringA(stateKeyA, stateKeyB, (byte) (stateKeyB + 1))).get(null);
                    break resolved;
                }
                byte[] contextFlags = {};
                int[] contextParams = {};
                Object[] contextClassName = new Object[1];
                decodeChars(true, contextFlags, contextParams, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                byte[] contextMethodFlags = {};
                int[] contextMethodParams = {};
                Object[] contextMethodName = new Object[1];
                decodeChars(false, contextMethodFlags, contextMethodParams, contextMethodName);
                Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    return;
                }
                int instanceValue;
                try {
                    Object[] valueArgs = {this};
                    byte classLength = (byte) keyBytes[25];
                    byte classOffset = (byte) keyBytes[32];
                    Object[] valueClassName = new Object[1];
                    decodeName(classLength, (byte) classLength, classOffset, valueClassName);
                    Class<?> valueClass = Class.forName((String) valueClassName[0]);
                    byte methodLength = (byte) keyBytes[25];
                    byte methodStart = (byte) keyBytes[31];
                    Object[] valueMethodName = new Object[1];
                    decodeName(methodLength, methodStart, (byte) (methodStart & 0x38), valueMethodName);
                    instanceValue = ((Integer) valueClass.getMethod((String) valueMethodName[0], Object.class).invoke(null, valueArgs)).intValue();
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
                    stateArgs[1] = instanceValue;
                    stateArgs[0] = context;
                    byte classStart = (byte) (stringDataA[44] - 1);
                    Class<?> stateFactory = Class.forName(decodeStringB(classStart, (byte) (classStart | 0x12), (byte) (stringDataA[44] - 1)));
                    String factoryMethod = decodeStringB((byte) stringDataA[44], (byte) stringDataA[19], (byte) stringDataA[44]);
                    Class[] parameterTypes = new Class[3];
                    byte typeLength = (byte) keyBytes[7];
                    byte typeOffset = (byte) keyBytes[25];
                    Object[] typeName = new Object[1];
                    decodeName(typeLength, (byte) (typeLength | 0x24), typeOffset, typeName);
                    parameterTypes[0] = Class.forName((String) typeName[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    state = (Object[]) stateFactory.getMethod(factoryMethod, parameterTypes).invoke(null, stateArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int loaderArg = 130 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                char loaderKey = (char) (10748 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class stateHolder = (Class) HiddenClassLoader.load(loaderArg, loaderKey,
                        18 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                byte stateKeyA = (byte) 1;
                byte stateKeyB = (byte) (stateKeyA - 1);
                // Stores the rebuilt state in the static field that the cached path of both checks
                // reads.
                stateHolder.getField(decodeStringA(stateKeyA, stateKeyB, (byte) (stateKeyB + 1))).set(null, state);
                long now;
                try {
                    byte[] clockFlags = {};
                    int[] clockParams = {};
                    Object[] clockClassName = new Object[1];
                    decodeChars(true, clockFlags, clockParams, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    byte[] methodFlags = {};
                    int[] methodParams = {};
                    Object[] clockMethodName = new Object[1];
                    decodeChars(false, methodFlags, methodParams, clockMethodName);
                    now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // Restarts the cache window; both checks use the same timestamp field name from
                // decodeStringA(0, 1, 0).
                Long stamp = now;
                ((Class) HiddenClassLoader.load(Gravity.getAbsoluteGravity(0, 0) + 130,
                        (char) (10748 - KeyEvent.normalizeMetaState(0)), Color.green(0) + 18)).getField(decodeStringA(timeKeyA, timeKeyB, timeKeyC))
                        .set(null, stamp);
            }
            int expected = ((int[]) state[1])[0];
            int actual = ((int[]) state[0])[0];
            if (actual != expected) {
                List reports = new ArrayList<>();
                Object firstReport;
                try {
                    Object[] reportArgs = {state};
                    firstReport = ((Class) HiddenClassLoader.load(View.MeasureSpec.makeMeasureSpec(0, 0) + 1155,
                            (char) (52714 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                            47 - (byte) KeyEvent.getModifierMetaStateMask()))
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
                    Object[] reportArgs = {state};
                    secondReport = ((Class) HiddenClassLoader.load(1154 - MotionEvent.axisFromString(""),
                            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 52714), View.getDefaultSize(0, 0) + 48))
                            .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                reports.add(secondReport);
                // As in getCoreFragment, unboxing the null Integer throws before makeText runs.
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Lifecycle hook with no default behaviour, for subclasses to override.
     */
    protected void onPause() {
    }

    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so a checked
     * Throwable is rethrown unchanged without being declared; the method never returns, and its
     * return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
