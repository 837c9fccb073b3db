/*
 * Handles a click on a duration dialog by running a cached check first and then passing the click
 * to the dialog's own handler. Class, method and field names are rebuilt at run time by
 * decodeToOutput and decodeName, and the classes behind them are reached by reflection or through
 * ClassLookup.find. A stored stamp and a stored pair of int arrays live in static fields reached
 * through ClassLookup.find. onClick reuses the pair while the stamp is fresh. Otherwise it
 * computes a new pair from the application context and the clicked button, and writes the pair
 * before the stamp.
 */
package o;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.prirero.android.dialogs.DurationSelectDialog;

public final class LoggingSyncListener implements DialogInterface.OnClickListener {
    private DurationSelectDialog dialog;
    /**
     * Each key is used only as (char)(key ^ constant), so only the low 16 bits of each XOR result
     * take part in the rounds.
     */
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static char keyA;
    /**
     * Table of signed byte differences read by decodeName; onClick also takes single entries from
     * it as seeds for decodeName's arguments.
     */
    public static final byte[] cipherData;
    /**
     * Used as cipherMask & 0x1e, which is 120 & 30 = 24, giving decodeName a name length of 28 -
     * 24 = 4.
     */
    public static final int cipherMask;
    
    // Deciphers the input two chars at a time over 16 rounds keyed by keyA..keyD.
    private static void decodeToOutput(int length, char[] input, Object[] result) {
        // The cursor's position steps through the input two chars per block, so input.length must
        // be even or input[position + 1] goes past the end.
        final DecodeCursor grid = new DecodeCursor();
        // The output is as long as the input, and length must not exceed it, since new
        // String(output, 0, length) keeps only the first length chars.
        final char[] output = new char[input.length];
        grid.position = 0;
        final char[] state = new char[2];
        while (grid.position < input.length) {
            state[0] = input[grid.position];
            state[1] = input[grid.position + 1];
            // The round value starts at 58224 and falls by 40503 in each of the 16 rounds, in int
            // arithmetic, so it is negative from the second subtraction on (58224, 17721, -22782,
            // ...).
            int round = 58224;
            for (int i = 0; i < 16; ++i) {
                // The compound -= narrows the int result back to char, so each half stays in
                // 0..65535. state[1] must be updated before state[0], because the next line reads
                // the new state[1].
                state[1] -= ((state[0] << 4) + (char)(keyD ^ 0xEF7C480DBDE031B6L) ^ state[0] + round ^ (state[0] >>> 5) + (char)(keyB ^ 0xEF7C480DBDE031B6L));
                state[0] -= ((state[1] << 4) + (char)(keyC ^ 0xEF7C480DBDE031B6L) ^ state[1] + round ^ (state[1] >>> 5) + (char)(keyA ^ 0xEF7C480DBDE031B6L));
                round -= 40503;
            }
            output[grid.position] = state[0];
            output[grid.position + 1] = state[1];
            grid.position += 2;
        }
        // The decoded text comes back through result[0] rather than a return value; callers pass a
        // fresh one-element array and cast the entry to String.
        result[0] = new String(output, 0, length);
    }
    
    // Rebuilds a name from successive differences stored in cipherData.
    private static String decodeName(byte base, byte lengthOffset, byte indexSeed) {
        // The first byte of the name is 119 - base; for example, a base of 100 gives 19.
        int count = 119 - base;
        // The name length is 28 - lengthOffset, so an offset of 24 gives four bytes.
        int length = 28 - lengthOffset;
        // The differences for this name start at index indexSeed * 3 + 4 and are read one per
        // further byte.
        int position = indexSeed * 3 + 4;
        byte[] sourceRef = cipherData;
        byte[] name = new byte[length];
        int pos = length - 1;
        int i;
        if (sourceRef == null) {
            count = -count + pos;
            i = 0;
            ++position;
        } else {
            i = 0;
        }
        while (true) {
            name[i] = (byte)count;
            if (i == pos) {
                // new String(bytes, 0) uses 0 as the high byte of each char, so negative bytes
                // become chars 128..255.
                return new String(name, 0);
            }
            ++i;
            // Each next byte is the previous one minus the next table entry, wrapped to a byte;
            // for example, 100 followed by an entry of 3 gives 97.
            count = -sourceRef[position] + count;
            ++position;
        }
    }
    
    static {
        cipherData = new byte[] {};
        cipherMask = 120;
        LoggingSyncListener.keyA = '\ue338';
        LoggingSyncListener.keyB = '\u27c2';
        LoggingSyncListener.keyC = '\u25e9';
        LoggingSyncListener.keyD = '\ub8c3';
    }
    
    public LoggingSyncListener(final DurationSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        try {
            Object[] pair;
            resolved: {
                refresh: {
                    // The stored pair is reused unless its stamp is -1 or more than 1955 behind.
                    try {
                        final long threadTime = SystemClock.currentThreadTimeMillis();
                        // With a positive thread clock the arguments are 107 - 1 = 106, char 0 and
                        // 24, the same values the other ClassLookup.find calls produce with usual
                        // system values.
                        final Class<?> classToInvoke = (Class<?>)ClassLookup.find(107 - ((threadTime < -1L) ? -1 : ((threadTime == -1L) ? 0 : 1)), (char)View.MeasureSpec.makeMeasureSpec(0, 0), 24 - KeyEvent.normalizeMetaState(0));
                        final byte codeKey = (byte)(LoggingSyncListener.cipherData[17] - 1);
                        // Reads the stored stamp as a static long; a value of -1 forces a refresh.
                        final long reflectionBase = classToInvoke.getField(decodeName(codeKey, (byte)(codeKey | 0x17), (byte)(LoggingSyncListener.cipherData[1] - 1))).getLong(null);
                        if (reflectionBase == -1L) {
                            break refresh;
                        }
                        final float f = ViewConfiguration.getScrollFriction();
                        final char[] className = {};
                        final Object[] methodName = new Object[1];
                        // A positive scroll friction makes the decoded class name 22 chars long,
                        // the same length decoded for the class that supplies the new stamp below.
                        decodeToOutput(((f > 0.0f) ? 1 : ((f == 0.0f) ? 0 : -1)) + 21, className, methodName);
                        final Class<?> clazz3 = Class.forName((String)methodName[0]);
                        final long threadTime2 = SystemClock.currentThreadTimeMillis();
                        final char[] className2 = {};
                        final Object[] methodName2 = new Object[1];
                        // With a positive thread clock the method name is 15 chars long, the same
                        // length decoded for the stamp call further down.
                        decodeToOutput(((threadTime2 < -1L) ? -1 : ((threadTime2 == -1L) ? 0 : 1)) + 14, className2, methodName2);
                        // The no-argument static method's long result is compared with the stamp;
                        // for example, a stamp of 10000 is reused while that result is at most
                        // 11955.
                        if (reflectionBase + 1955L < ((Long)clazz3.getDeclaredMethod((String)methodName2[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    }
                    catch (Exception ex) {
                        // Any reflection failure in the staleness check becomes a RuntimeException
                        // with no message or cause.
                        throw new RuntimeException();
                    }
                    final Class<?> classToInvoke2 = (Class<?>)ClassLookup.find(TextUtils.getOffsetAfter("", 0) + 106, (char)(-1 - TextUtils.indexOf("", '0', 0, 0)), 24 - (KeyEvent.getMaxKeyCode() >> 16));
                    final byte[] codeBytes = LoggingSyncListener.cipherData;
                    // The field name is built from the same arguments used when the pair is
                    // written below, so this reads the pair stored by the last refresh.
                    pair = (Object[])classToInvoke2.getField(decodeName((byte)codeBytes[34], (byte)(LoggingSyncListener.cipherMask & 0x1e), (byte)(codeBytes[17] - 1))).get(null);
                    break resolved;
                }
                final char[] className3 = {};
                final Object[] methodName3 = new Object[1];
                // Color.alpha(0) is 0, so 26 chars are decoded for the class that supplies the
                // context.
                decodeToOutput(Color.alpha(0) + 26, className3, methodName3);
                final Class<?> contextSource = Class.forName((String)methodName3[0]);
                final char[] className4 = {};
                final Object[] methodName4 = new Object[1];
                // Thread priorities run from -20 to 19, so (priority + 20) >> 6 is 0 and 18 chars
                // are decoded.
                decodeToOutput(18 - (android.os.Process.getThreadPriority(0) + 20 >> 6), className4, methodName4);
                // The static method is called with no arguments, and a non-null result is replaced
                // by its application context.
                Context context = (Context)contextSource.getMethod((String)methodName4[0]).invoke(null, (Object[])null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                // Without a context the check is skipped and the click goes straight to the
                // dialog's handler.
                if (context == null) {
                    DurationSelectDialog.$r8$lambda$BiqSc9fl_sqg7KGkD0tF0WxMeGw(dialog, dialogInterface, which);
                    return;
                }
                try {
                    final Object[] arguments = new Object[2];
                    arguments[1] = which;
                    arguments[0] = context;
                    // The pair is computed by a static method that takes the context and the
                    // clicked button index, in that order.
                    pair = (Object[])((Class<?>)ClassLookup.find(Drawable.resolveOpacity(0, 0) + 106, (char)(ViewConfiguration.getDoubleTapTimeout() >> 16), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24)).getMethod(decodeName((byte)(LoggingSyncListener.cipherData[12] + 1), (byte)(LoggingSyncListener.cipherData[17] - 1), LoggingSyncListener.cipherData[17]), Context.class, int.class).invoke(null, arguments);
                }
                catch (Throwable k) {
                    // Reflection wraps failures of the invoked method, so the cause is rethrown
                    // and callers see the method's own exception.
                    final Throwable cause = k.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw k;
                }
                final Class<?> classToInvoke3 = (Class<?>)ClassLookup.find(106 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (char)ExpandableListView.getPackedPositionType(0L), ExpandableListView.getPackedPositionType(0L) + 24);
                final byte[] codeBytes = LoggingSyncListener.cipherData;
                // The pair is stored before the stamp, so a failure while reading the new stamp
                // leaves the new pair next to the old stamp.
                classToInvoke3.getField(decodeName((byte)codeBytes[34], (byte)(LoggingSyncListener.cipherMask & 0x1e), (byte)(codeBytes[17] - 1))).set(null, pair);
                long stampValue;
                try {
                    final char[] className5 = {};
                    final Object[] methodName5 = new Object[1];
                    decodeToOutput(22 - TextUtils.getTrimmedLength(""), className5, methodName5);
                    final Class<?> stampSource = Class.forName((String)methodName5[0]);
                    final float pointLength = PointF.length(0.0f, 0.0f);
                    final char[] className6 = {};
                    final Object[] methodName6 = new Object[1];
                    // PointF.length(0, 0) is 0, so the sign term is 0 and 15 chars are decoded,
                    // matching the staleness check.
                    decodeToOutput(((pointLength > 0.0f) ? 1 : ((pointLength == 0.0f) ? 0 : -1)) + 15, className6, methodName6);
                    stampValue = ((Long)stampSource.getDeclaredMethod((String)methodName6[0]).invoke(null)).longValue();
                }
                catch (Exception ex) {
                    throw new RuntimeException();
                }
                final Long stamp = stampValue;
                final long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                final Class<?> classToInvoke4 = (Class<?>)ClassLookup.find(((keyTimeout < 0L) ? -1 : ((keyTimeout == 0L) ? 0 : 1)) + 105, (char)View.combineMeasuredStates(0, 0), 24 - Color.alpha(0));
                final byte[] codeBytes2 = LoggingSyncListener.cipherData;
                final byte codeKey3 = (byte)(codeBytes2[17] - 1);
                // Writes the new stamp into the field read at the start of the check, so a later
                // click within 1955 of it reuses the pair.
                classToInvoke4.getField(decodeName(codeKey3, (byte)(codeKey3 | 0x17), (byte)(codeBytes2[1] - 1))).set(null, stamp);
            }
            // Each entry of the pair is an int array, and only their first elements are compared.
            final int n1 = ((int[])pair[1])[0];
            final int n2 = ((int[])pair[0])[0];
            // Equal values skip this branch and go on to the dialog's own handler.
            if (n2 != n1) {
                new NetworkType(n2, n1, 4);
                Toast.makeText(null, n2 + ((Integer)null).intValue(), 1).show();
            }
            // Both normally returning paths end in the dialog's handler with the same interface
            // and button index.
            DurationSelectDialog.$r8$lambda$BiqSc9fl_sqg7KGkD0tF0WxMeGw(dialog, dialogInterface, which);
        }
        catch (Throwable e2) {
            // onClick cannot declare checked exceptions, so any throwable is passed on unchanged
            // through sneakyThrow.
            throw sneakyThrow(e2);
        }
    }
    
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
