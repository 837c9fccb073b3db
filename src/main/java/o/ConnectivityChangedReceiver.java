/*
 * Listens for connectivity broadcasts and, while a session exists, hands each one to a
 * ConnectivityChangeTask, which compares the live state from isConnected with the instance field
 * connected and the shared static connectionName. When the task sees the connection drop, it calls
 * onDisconnected. That method obtains an Object[] through reflection, either from a cached static
 * field or by calling reflected methods with this receiver, and throws when two int codes in it
 * differ. The class and member names for those reflective calls are built at run time by
 * decodeChars, decodeName and decodeFromTable from the static tables and byte arrays set up when
 * the class loads.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;

public final class ConnectivityChangedReceiver extends BroadcastReceiver {
    /**
     * Callback hooks with empty bodies, so a subclass overrides only the ones it needs; the task
     * calls onConnectivityChanged with the new name and onConnectivityUpdated later from
     * onSuccess.
     */
    public static class ConnectivityListener {
        public void onConnectivityUpdated() {
        }

        public void onConnectivityChanged(String str) {
        }
    }

    /**
     * Assigned by initStatics from the static block; decodeChars XORs both with a long constant
     * before use, so they are never used as stored.
     */
    private static char[] keyTable;
    private static char keyChar;

    public static String connectionName = "";
    public static final byte[] encodedBytes = {};
    public static final int dataLength = 36;
    static byte[] tableBytes = {};
    public static final int seedValue = 83;

    static {
        // Has to run before any decodeChars call, because that method reads keyTable and keyChar.
        initStatics();
        // Reads the application instance; the value itself is not used.
        App application = App.instance;
    }

    /**
     * Seeded from NetworkStatus when the receiver is built, so the first task compares against the
     * last known state rather than against false.
     */
    public boolean connected = NetworkStatus.isConnected();
    ConnectivityListener listener;

    /**
     * The listener may be null; the task checks it before each callback.
     */
    public ConnectivityChangedReceiver(ConnectivityListener connectivityListener) {
        this.listener = connectivityListener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is matched case-insensitively, broadcasts that arrive while no session exists
        // are dropped, and each accepted one starts a new task.
        if (intent.getAction() != null && intent.getAction()
                .equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
                && (SessionManager.getInstance().session != null)) {
            new ConnectivityChangeTask(this).execute(new Void[0]);
        }
    }

    /**
     * Needs App.instance to be set; "connectivity" is the key for the connectivity service. No
     * active network gives null, which counts as disconnected, while a network still connecting
     * counts as connected.
     */
    static boolean isConnected() {
        NetworkInfo networkInfo =
                ((ConnectivityManager) App
                        .instance.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Empty hook, called by the task when the state flips to connected.
     */
    static void onConnected() {
    }

    // Loads values through reflection and throws when the two stored codes differ.
    static void onDisconnected(ConnectivityChangedReceiver receiver) {
        // Every throwable, checked or not, ends in the outer catch and leaves through rethrow
        // without being wrapped.
        try {
            Object[] values;
            // break loaded means values came from the cached field and the refresh is skipped;
            // break reload falls through to the refresh, which builds values, stores them and
            // records a new stamp before the final check.
            loaded: {
                reload: {
                    try {
                        // ClassLookup is given an id, a char and an int computed from platform
                        // calls; a static long field is then read, with its name built by
                        // decodeName from encodedBytes.
                        Class holder = (Class) ClassLookup.resolve(106 - Gravity.getAbsoluteGravity(0, 0),
                                (char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                                23 - TextUtils.indexOf("", '0', 0, 0));
                        byte key = (byte) encodedBytes[10];
                        long stamp = holder.getField(decodeName(key, (byte) (key | 0x32), (byte) encodedBytes[17]))
                                .getLong(null);
                        // A stamp of -1 means nothing is cached yet, so the code goes straight to
                        // the refresh.
                        if (stamp == -1L) {
                            break reload;
                        }
                        byte shift = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                        char[] chars = {};
                        int length = 22 - (android.os.Process.myTid() >> 22);
                        Object[] className = new Object[1];
                        decodeChars(shift, chars, length, className);
                        Class<?> decodedClass = Class.forName((String) className[0]);
                        byte methodShift = (byte) (9 - TextUtils.indexOf("", "", 0));
                        char[] methodChars = {};
                        int methodLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 15;
                        Object[] methodName = new Object[1];
                        decodeChars(methodShift, methodChars, methodLength, methodName);
                        // A no-arg static method found by reflection returns a long; the cache is
                        // refreshed when that long is more than stamp + 1894, so with stamp 1000 a
                        // result of 2895 refreshes and 2894 keeps the cache.
                        if (stamp + 1894L < ((Long) decodedClass.getDeclaredMethod((String) methodName[0])
                                .invoke(null)).longValue()) {
                            break reload;
                        }
                    } catch (Exception e) {
                        // Any reflection failure during the check becomes a RuntimeException with
                        // no message.
                        throw new RuntimeException();
                    }
                    // Cache hit: the Object[] is read from a second static field of the same
                    // lookup.
                    Class holder = (Class) ClassLookup.resolve(View.combineMeasuredStates(0, 0) + 106,
                            (char) KeyEvent.keyCodeFromString(""),
                            24 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    byte[] bytes = encodedBytes;
                    byte key = (byte) bytes[17];
                    values = (Object[]) holder.getField(decodeName(key, (byte) (key | 0x20), (byte) (bytes[36] + 1)))
                            .get(null);
                    break loaded;
                }
                // Refresh, step one: a reflected static method taking an Object is called with
                // this receiver and returns an int code.
                int code;
                try {
                    Object[] args = {receiver};
                    byte first = (byte) (tableBytes[5] + 1);
                    byte second = (byte) first;
                    Object[] className = new Object[1];
                    decodeFromTable(first, second, (byte) second, className);
                    Class<?> decodedClass = Class.forName((String) className[0]);
                    byte nameFirst = (byte) -tableBytes[5];
                    byte nameOffset = (byte) -tableBytes[5];
                    Object[] methodName = new Object[1];
                    decodeFromTable(nameFirst, (byte) (nameFirst - 1), nameOffset, methodName);
                    code = (Integer) decodedClass.getMethod((String) methodName[0], Object.class).invoke(null, args);
                } catch (Throwable e) {
                    // The cause is unwrapped so the invoked method's own exception propagates
                    // instead of the reflection wrapper; other failures are rethrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Step two: the code is passed to a reflected method taking an int, which returns
                // the new values array.
                try {
                    Object[] args = {code};
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Class holder = (Class) ClassLookup.resolve((zoomControlsTimeout < 0L ? -1
                            : zoomControlsTimeout == 0L ? 0 : 1) + 105,
                            (char) (ViewConfiguration.getPressedStateDuration() >> 16), 24 - Color.argb(0, 0, 0, 0));
                    byte key = (byte) encodedBytes[17];
                    values = (Object[]) holder.getMethod(decodeName(key, (byte) key, (byte) encodedBytes[22]), int.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class holder = (Class) ClassLookup.resolve((complexToFraction > 0.0F ? 1
                        : complexToFraction == 0.0F ? 0 : -1) + 106, (char) (android.os.Process.myPid() >> 22),
                        TextUtils.indexOf("", "", 0, 0) + 24);
                byte[] bytes = encodedBytes;
                byte key = (byte) bytes[17];
                // The new array goes into the same static field the cache-hit path reads, so later
                // calls inside the window reuse it.
                holder.getField(decodeName(key, (byte) (key | 0x20), (byte) (bytes[36] + 1))).set(null, values);
                // Step three: the long is fetched again from the same reflected method the check
                // used.
                long current;
                try {
                    byte shift = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
                    char[] chars = {};
                    int length = 22 - View.resolveSizeAndState(0, 0, 0);
                    Object[] className = new Object[1];
                    decodeChars(shift, chars, length, className);
                    Class<?> decodedClass = Class.forName((String) className[0]);
                    byte methodShift = (byte) (View.MeasureSpec.getMode(0) + 9);
                    char[] methodChars = {};
                    int methodLength = (KeyEvent.getMaxKeyCode() >> 16) + 15;
                    Object[] methodName = new Object[1];
                    decodeChars(methodShift, methodChars, methodLength, methodName);
                    current = ((Long) decodedClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long stamp = current;
                int lookupId = 106 - (ViewConfiguration.getTouchSlop() >> 8);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                // That long is saved as the new stamp in the field read at the start, so the next
                // call measures its window from it.
                Class target = (Class) ClassLookup.resolve(lookupId,
                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                        23 - ImageFormat.getBitsPerPixel(0));
                byte[] targetBytes = encodedBytes;
                byte targetKey = (byte) targetBytes[10];
                target.getField(decodeName(targetKey, (byte) (targetKey | 0x32), (byte) targetBytes[17]))
                        .set(null, stamp);
            }
            // Elements 0 and 1 of values are int[] whose first entries are compared; on a match
            // the method returns normally, otherwise a RuntimeException carries the first code as
            // its message.
            int expected = ((int[]) values[1])[0];
            int actual = ((int[]) values[0])[0];
            if (actual != expected) {
                new ArrayList<>().add((String) values[2]);
                throw new RuntimeException(String.valueOf(actual));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes the given characters with the key table and stores the text in out[0].
    static void decodeChars(byte shift, char[] input, int length, Object[] out) {
        char[] table;
        int pairLength;
        CipherState state = new CipherState();
        char[] source = keyTable;
        // Works on a copy of keyTable in which each char is XORed with the low 16 bits of the long
        // constant; keyTable itself is left unchanged.
        if (source != null) {
            int size = source.length;
            table = new char[size];
            for (int i = 0; i < size; i++) {
                table[i] = (char) ((char) ((long) source[i])
                        ^ (0xb5c833e5ef6e5deaL));
            }
        } else {
            table = source;
        }
        // width is the row length of the table grid, taken the same way from keyChar; a code c
        // sits at row c / width, column c % width, so with width 4 code 9 is row 2, column 1.
        char width = (char) (keyChar
                ^ (0xb5c833e5ef6e5deaL));
        char[] result = new char[length];
        // With an odd length the last char has no partner, so only shift is subtracted from it.
        if (length % 2 != 0) {
            pairLength = length - 1;
            result[pairLength] = (char) (input[pairLength] - shift);
        } else {
            pairLength = length;
        }
        if (pairLength > 1) {
            for (state.index = 0;
                    state.index < pairLength;
                    state.index += 2) {
                state.first = input[state.index];
                state.second = input[state.index + 1];
                // An identical pair gets no table lookup; both chars just drop by shift.
                if (state.first == state.second) {
                    result[state.index] =
                            (char) (state.first
                                    - shift);
                    result[state.index + 1] =
                            (char) (state.second
                                    - shift);
                } else {
                    state.firstRow = state.first
                            / width;
                    state.firstColumn =
                            state.first % width;
                    state.secondRow = state.second / width;
                    state.secondColumn = state.second
                            % width;
                    // Same column: each char moves up one row, wrapping around; adding width - 1
                    // before the modulo avoids a negative value, so with width 4 row 0 becomes row
                    // 3.
                    if (state.firstColumn
                            == state.secondColumn) {
                        state.firstRow =
                                (state.firstRow + width
                                        - 1)
                                        % width;
                        state.secondRow = (state.secondRow + width - 1)
                                % width;
                        int firstIndex = (state.firstRow * width)
                                + state.firstColumn;
                        int secondIndex = (state.secondRow * width)
                                + state.secondColumn;
                        result[state.index] = table[firstIndex];
                        result[state.index + 1] = table[secondIndex];
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each char moves one column left, wrapping the same way.
                        state.firstColumn =
                                (state.firstColumn + width - 1) % width;
                        state.secondColumn =
                                (state.secondColumn + width - 1) % width;
                        int firstIndex = (state.firstRow * width)
                                + state.firstColumn;
                        int secondIndex = (state.secondRow * width)
                                + state.secondColumn;
                        result[state.index] = table[firstIndex];
                        result[state.index + 1] = table[secondIndex];
                    } else {
                        // Otherwise the columns are swapped and each char keeps its own row: with
                        // width 4, (row 1, col 3) and (row 2, col 0) give indices 4 and 11.
                        int firstIndex = (state.firstRow * width)
                                + state.secondColumn;
                        int secondIndex = (state.secondRow * width)
                                + state.firstColumn;
                        result[state.index] = table[firstIndex];
                        result[state.index + 1] = table[secondIndex];
                    }
                }
            }
        }
        // Runs on every char, the unpaired last one included, after the table step.
        for (int i = 0; i < length; i++) {
            result[i] = (char) (result[i] ^ 0x359a);
        }
        out[0] = new String(result);
    }

    /**
     * Called once from the static block and sets the encoded key fields.
     */
    private static void initStatics() {
        keyTable = new char[]{};
        keyChar = 24047;
    }

    /**
     * The unchecked cast to T is erased, so a checked throwable passes through without being
     * declared or wrapped; the RuntimeException return type lets callers write throw rethrow(e) so
     * the compiler sees the method end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Builds third + 20 bytes: the first is first * 8 + 65, and each later one adds
     * encodedBytes[position] + 2 to the one before, with position starting at 55 - second and
     * rising by one per byte; the int sum is cut to a byte. The hibyte-0 String constructor turns
     * each byte into a char from 0 to 255, so third 2 gives 22 chars and reads 21 entries.
     */
    static String decodeName(byte first, byte second, short third) {
        int value = first * 8 + 65;
        byte[] source = encodedBytes;
        int position = 54 - second;
        int length = third + 20;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value = last + value + 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            int next = index + 1;
            if (index == last) {
                return new String(result, 0);
            }
            value = value + source[position] + 2;
            index = next;
        }
    }

    /**
     * Builds 16 - second * 4 bytes starting from 106 - offset, then adds tableBytes[position] + 2
     * for each further byte, with position starting at 19 - first * 15. With first 1, second 1 and
     * offset 1 that gives 12 bytes, the first being 105, with reads from index 4 onward. The
     * String goes into out[0] because the method returns nothing.
     */
    static void decodeFromTable(byte first, short second, int offset, Object[] out) {
        byte[] source = tableBytes;
        int value = 106 - offset;
        int position = 19 - first * 15;
        int length = 16 - second * 4;
        byte[] result = new byte[length];
        int index = 0;
        if (source == null) {
            int start = position;
            position++;
            value = length + start + 2;
        }
        while (true) {
            result[index] = (byte) value;
            // The pre-increment stops after exactly length bytes, so the last byte triggers no
            // further table read.
            if (++index == length) {
                out[0] = new String(result, 0);
                return;
            }
            byte step = source[position];
            position++;
            value = value + step + 2;
        }
    }
}
