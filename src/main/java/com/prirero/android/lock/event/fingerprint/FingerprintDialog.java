/*
 * Shows the fingerprint unlock dialog for a lock screen, but onCreate first runs five integrity
 * checks. Each check finds a holder class through ClassResolver and reuses its cached two-slot
 * result while the stored timestamp is recent. Otherwise it recomputes the result through
 * reflective calls, whose class and member names come from the private decode helpers, and caches
 * it with a new timestamp. Only when the checks finish without throwing does onCreate set the
 * style and create the FingerprintPresenter. onCreateView then builds the FingerprintHandler that
 * onResume, hide and showNoFingerprintAlertIfNecessary all read through fingerprintCallback. A
 * scan starts in onResume once setCryptoObject has supplied a crypto object, and onAuthenticated
 * closes both the parent lock view and this dialog.
 */
package com.prirero.android.lock.event.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.event.show.ShowLockFragment;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

import o.ClassResolver;
import o.DatadogUserInfoProvider;
import common.DialogStyle;
import o.FingerprintHandler;
import o.FingerprintContract;
import app.FingerprintPresenter;
import o.DecodeState;
import o.NetworkType;
import o.AppContextHolder;
import o.TrHelper;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.Host, FingerprintHandler.Callback {

    /**
     * Translation keys, not display text: onCreateView and showNoFingerprintAlertIfNecessary pass
     * each one through TrHelper.translate before it is shown.
     */
    private static final String TITLE_TEXT = "event_lock.label.unlock_event";
    private static final String HINT_TEXT = "event_lock.label.touch_sensor";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "event_lock.error.fingerprint_setup_android";
    private static final String BUTTON_TEXT = "event_lock.label.enter_master_password";

    /**
     * Set only through setCryptoObject; while it is null, onResume never starts a fingerprint
     * scan.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Created at the end of onCreate, after every check, with this dialog passed as the
     * FingerprintContract.Host.
     */
    private FingerprintContract.UserActionListener userActionListener;
    /**
     * Built in onCreateView; hide, onResume and showNoFingerprintAlertIfNecessary dereference it
     * without a null test, so none of them may run before the view has been created.
     */
    private FingerprintHandler fingerprintCallback;
    /**
     * The shared TrHelper instance is fetched once, when the dialog object is constructed, and
     * reused for every label key.
     */
    private TrHelper trHelper = TrHelper.getInstance();

    /**
     * Takes no arguments; the crypto object must be supplied later through setCryptoObject before
     * onResume can authenticate.
     */
    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    /**
     * Constant inputs to the decode helpers: seedB plus small offsets forms seeds for
     * decodeCipherString, and shiftAmount shifted right without sign by one gives 16 / 2 = 8 as a
     * decodeName seed.
     */
    public static final int seedA = 147;
    /**
     * Byte table read only by decodeCipherStringWide; each entry is a step subtracted from the
     * running character value.
     */
    public static final byte[] encodedBytes = {};
    public static final int seedB = 49;
    /**
     * Byte table read by decodeCipherString as step values; onCreate also reads single entries
     * from it directly as start, length and seed arguments, sometimes negated.
     */
    public static final byte[] keyTable = {};
    public static final int shiftAmount = 16;
    /**
     * Step table for decodeName; onCreate also reads individual entries as that method's seed,
     * length and start arguments.
     */
    private static byte[] nameBytes = {};
    /**
     * Masked character pool sliced by decodeText, which unmasks it into a fresh array on each
     * call, so the stored table itself is never changed.
     */
    private static char[] charTable = {};

    /**
     * The five checks run before super.onCreate, so a failing check throws out of onCreate before
     * the dialog style or presenter exist. The outer catch passes any throwable, checked or not,
     * through rethrow.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        try {
            // Decodes the class and method names of the static time getter that every freshness
            // test and timestamp store below calls. Both decodes take the unreversed path of
            // decodeText.
            int[] timeClassParams = {};
            byte[] timeClassFlags = {};
            Object[] timeClassResult = new Object[1];
            decodeText(false, timeClassParams, timeClassFlags, timeClassResult);
            String timeClassName = (String) timeClassResult[0];
            int[] timeMethodParams = {};
            byte[] timeMethodFlags = {};
            Object[] timeMethodResult = new Object[1];
            decodeText(false, timeMethodParams, timeMethodFlags, timeMethodResult);
            String timeMethodName = (String) timeMethodResult[0];
            // Assigned inside the first freshness test, before either exit from firstRefresh, and
            // reused as the length argument of several later field names in checks one, three and
            // five. Moving that assignment would break the later lookups.
            byte nameLengthArg;
            // Slot 0 holds an int[1] with the actual value and slot 1 an int[1] with the expected
            // value; they are compared once firstCheck ends.
            Object[] firstPair;
            // Integrity checks: each value pair is reused while its timestamp is fresh, otherwise recomputed and stored;
            // a pair whose two values differ makes the dialog fail.
            firstCheck:
            {
                // If this block completes normally, the cached pair is fresh and is read. Each
                // break firstRefresh instead falls through to the recompute code that follows the
                // block.
                firstRefresh:
                {
                    try {
                        // Each ClassResolver argument is built from platform calls that reduce to
                        // fixed values. getMaxKeyCode() is far below 65536, so the shift gives 0
                        // and the id is 68. A positive uptime makes the char 1 - 1 = 0. Every
                        // holder lookup in this check must evaluate to the same triple, or the
                        // pair and its timestamp would sit on different classes.
                        int classId = (KeyEvent.getMaxKeyCode() >> 16) + 68;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Thread priorities run from -20 to 19, so adding 20 and shifting right by
                        // 6 gives 0 and the third argument is 3. The later lookups in this check
                        // also reach 68, 0 and 3.
                        Class holderClass = (Class) ClassResolver.resolve(classId,
                                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3);
                        byte nameStart = (byte) keyTable[61];
                        nameLengthArg = (byte) 28;
                        // The stored timestamp is read as a static long; the value -1 counts as no
                        // timestamp and forces a recompute.
                        long timestamp = holderClass.getField(decodeCipherString(nameStart, nameLengthArg, (byte) (seedB + 5))).getLong(null);
                        if (timestamp == -1L) {
                            break firstRefresh;
                        }
                        // The cached pair counts as fresh while the stored timestamp plus 2050 is
                        // not below the current time. For example, a stored 10000 with now at
                        // 12000 reuses the pair, while now at 12100 recomputes it. Later checks
                        // use windows of 1925, 2010, 1999 and 1853.
                        if (timestamp + 2050L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break firstRefresh;
                        }
                    } catch (Exception e) {
                        // Any reflective failure, such as a missing field or time method, becomes
                        // a RuntimeException that drops the original cause.
                        throw new RuntimeException();
                    }
                    // Fresh path: TextUtils.indexOf on an empty string finds nothing and returns
                    // -1, so the id is 68 again, the class the timestamp came from.
                    Class holderClass = (Class) ClassResolver.resolve(TextUtils.indexOf("", '0', 0, 0) + 69,
                            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            3 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                    byte[] table = keyTable;
                    byte nameStart = (byte) -table[106];
                    byte nameLength = (byte) table[15];
                    // The pair field name uses the same arguments as the store in the recompute
                    // path, so reads and writes meet on one static field.
                    firstPair = (Object[]) holderClass.getField(decodeCipherString(nameStart, nameLength, (byte) (nameLength - 5))).get(null);
                    // Skips the recompute code and goes straight to the comparison.
                    break firstCheck;
                }
                // Recompute path: creates a checker object through the no-argument constructor of
                // another resolved class.
                Object checker;
                try {
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    checker = ((Class) ClassResolver.resolve((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 147,
                            (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                            (ViewConfiguration.getScrollBarSize() >> 8) + 19)).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the target in
                    // InvocationTargetException. Throwing getCause() surfaces the target's own
                    // exception, and only a throwable without a cause is rethrown as caught. Every
                    // reflective call below uses the same pattern.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int checkValue;
                try {
                    // getMethod matches the declared parameter types exactly, so the second
                    // resolved class must be the type the method declares, and the checker must be
                    // an instance of it for invoke to accept it.
                    Object[] args = {checker};
                    // complexToFloat(0) and getMinVolume() are both 0.0, so each sign expression
                    // adds 0. The static method named by decodeCipherString returns the expected
                    // value as an Integer.
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int classId = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 68;
                    char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                    float minVolume = AudioTrack.getMinVolume();
                    checkValue = (Integer) ((Class) ClassResolver.resolve(classId, classKey,
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 3))
                            .getMethod(decodeCipherString((byte) (seedB + 3), (byte) keyTable[63], (byte) keyTable[9]),
                                    (Class) ClassResolver.resolve(TextUtils.lastIndexOf("", '0', 0) + 72,
                                            (char) (1382 - TextUtils.indexOf("", '0', 0, 0)),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 35)).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A freshly computed pair always has actual 0, so check one passes only when the
                // returned check value is also 0.
                firstPair = new Object[]{new int[1], new int[1]};
                ((int[]) firstPair[0])[0] = 0;
                ((int[]) firstPair[1])[0] = checkValue;
                float minVolume = AudioTrack.getMinVolume();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The new pair is stored first and its timestamp second, again on class 68, 0 and
                // 3. axisFromString on an unknown name returns -1, making 2 - (-1) = 3.
                Class holderClass = (Class) ClassResolver.resolve((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 68,
                        (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1),
                        2 - MotionEvent.axisFromString(""));
                byte[] table = keyTable;
                byte nameStart = (byte) -table[106];
                byte nameLength = (byte) table[15];
                holderClass.getField(decodeCipherString(nameStart, nameLength, (byte) (nameLength - 5))).set(null, firstPair);
                long now;
                try {
                    // The timestamp is taken after the pair is stored, through the same decoded
                    // time getter the freshness test uses.
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                // getDoubleTapTimeout shifted by 16 is 0 and the zoom timeout is positive, so the
                // triple is 68, 0 and 4 - 1 = 3. The field name reuses the arguments of the
                // freshness read.
                int classId = 68 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                ((Class) ClassResolver.resolve(classId, classKey,
                        4 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))
                        .getField(decodeCipherString((byte) keyTable[61], nameLengthArg, (byte) (seedB + 5))).set(null, timestamp);
            }
            // Both the fresh and the recompute path reach this point; only a difference between
            // the two slots leads into the failure branch.
            int firstExpected = ((int[]) firstPair[1])[0];
            int firstActual = ((int[]) firstPair[0])[0];
            if (firstActual != firstExpected) {
                // On a mismatch, a NetworkType is constructed with both values and 4096. The Toast
                // statement then unboxes a null Integer, which throws NullPointerException before
                // makeText runs.
                new NetworkType(firstActual, firstExpected, 4096);
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }
            // Unlike check one, check two needs an application Context. Leaving through break
            // secondCheck when none is available skips both the recompute and the comparison.
            secondCheck:
            {
                Object[] secondPair;
                secondLoaded:
                {
                    secondRefresh:
                    {
                        try {
                            // The key repeat timeout shifted by 16, the packed type of 0 and the
                            // scroll bar size shifted by 8 are all 0, giving 106, 0 and 24. Checks
                            // two, three and four all keep their pairs and timestamps on this
                            // class, under different field names.
                            long timestamp = ((Class) ClassResolver.resolve(106
                                    - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    (char) ExpandableListView.getPackedPositionType(0L),
                                    24 - (ViewConfiguration.getScrollBarSize() >> 8)))
                                    .getField(decodeCipherString((byte) keyTable[63], (byte) keyTable[30], (byte) keyTable[11])).getLong(null);
                            if (timestamp == -1L) {
                                break secondRefresh;
                            }
                            if (timestamp + 1925L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break secondRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        // Fresh path: a positive zoom timeout gives 1 + 105 = 106, the class the
                        // timestamp was read from.
                        Class holderClass = (Class) ClassResolver.resolve((zoomControlsTimeout < 0L ? -1
                                : zoomControlsTimeout == 0L ? 0 : 1) + 105,
                                (char) (ViewConfiguration.getTouchSlop() >> 8),
                                24 - ExpandableListView.getPackedPositionType(0L));
                        byte nameStart = (byte) (seedB + 3);
                        byte[] table = keyTable;
                        secondPair = (Object[]) holderClass.getField(decodeCipherString(nameStart, (byte) table[63], (byte) table[9])).get(null);
                        break secondLoaded;
                    }
                    // Recompute path: decodes a class name with the reversed path of decodeText
                    // and a method name with the plain path, then calls that static no-argument
                    // method to obtain a Context.
                    int[] providerParams = {};
                    byte[] providerFlags = {};
                    Object[] providerResult = new Object[1];
                    decodeText(true, providerParams, providerFlags, providerResult);
                    Class<?> providerClass = Class.forName((String) providerResult[0]);
                    int[] getterParams = {};
                    byte[] getterFlags = {};
                    Object[] getterResult = new Object[1];
                    decodeText(false, getterParams, getterFlags, getterResult);
                    Context context = (Context) providerClass.getMethod((String) getterResult[0]).invoke(null, (Object[]) null);
                    // getApplicationContext is called only on a non-null result. A null Context
                    // ends the whole check without comparing anything.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break secondCheck;
                    }
                    // Computes a per-instance int by passing this dialog to a static method whose
                    // class and method names come from decodeName. The same lookup recurs
                    // unchanged in checks three, four and five.
                    int instanceValue;
                    try {
                        Object[] args = {this};
                        byte classStart = (byte) -nameBytes[32];
                        byte classSize = (byte) nameBytes[9];
                        byte classOffset = (byte) nameBytes[25];
                        Object[] classNameResult = new Object[1];
                        decodeName(classStart, classSize, classOffset, classNameResult);
                        Class<?> lookupClass = Class.forName((String) classNameResult[0]);
                        byte methodStart = (byte) (shiftAmount >>> 1);
                        byte methodSize = (byte) nameBytes[9];
                        byte methodOffset = (byte) -nameBytes[31];
                        Object[] methodNameResult = new Object[1];
                        decodeName(methodStart, methodSize, methodOffset, methodNameResult);
                        instanceValue = ((Integer) lookupClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // The check method takes a Context and an int and returns the new pair.
                        // The arguments are filled by index, so args[0] must stay the Context to
                        // match the declared parameter order.
                        Object[] args = new Object[2];
                        args[1] = instanceValue;
                        args[0] = context;
                        // The key repeat delay shifted by 16 and getOffsetAfter("", 0) are both 0,
                        // and a positive elapsedRealtimeNanos makes 25 - 1 = 24.
                        int classId = 106 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        char classKey = (char) TextUtils.getOffsetAfter("", 0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class checkClass = (Class) ClassResolver.resolve(classId, classKey,
                                25 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                        byte nameStart = (byte) -keyTable[106];
                        byte nameLength = (byte) keyTable[15];
                        secondPair = (Object[]) checkClass.getMethod(decodeCipherString(nameStart, nameLength, (byte) (nameLength - 5)), Context.class, int.class)
                                .invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // getPackedPositionForChild sets the sign bit, so its sign is -1 and the id is
                    // 107 - 1 = 106. As in check one, the pair is stored before its timestamp.
                    Class holderClass = (Class) ClassResolver.resolve((packedPositionForChild < 0L ? -1
                            : packedPositionForChild == 0L ? 0 : 1) + 107,
                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1), Color.red(0) + 24);
                    byte nameStart = (byte) (seedB + 3);
                    byte[] table = keyTable;
                    holderClass.getField(decodeCipherString(nameStart, (byte) table[63], (byte) table[9])).set(null, secondPair);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    // MeasureSpec.getMode(0) and Color.green(0) are both 0, so the timestamp goes
                    // to class 106 under the name the freshness test reads.
                    Class timeHolderClass = (Class) ClassResolver.resolve(106 - View.MeasureSpec.getMode(0),
                            (char) Color.green(0), 24 - (ViewConfiguration.getPressedStateDuration() >> 16));
                    byte[] nameTable = keyTable;
                    timeHolderClass.getField(decodeCipherString((byte) nameTable[63], (byte) nameTable[30], (byte) nameTable[11])).set(null, timestamp);
                }
                int secondExpected = ((int[]) secondPair[1])[0];
                int secondActual = ((int[]) secondPair[0])[0];
                // Unlike check one, this failure is an explicit RuntimeException whose message is
                // the actual value as text.
                if (secondActual != secondExpected) {
                    new NetworkType(secondActual, secondExpected, 512);
                    String message = String.valueOf(secondActual);
                    throw new RuntimeException(message);
                }
            }
            // Check three repeats check two's steps on the same class, with a 2010 window and its
            // own field names. Its timestamp name is the one check one used for its own timestamp,
            // but here it sits on a different class.
            thirdCheck:
            {
                Object[] thirdPair;
                thirdLoaded:
                {
                    thirdRefresh:
                    {
                        try {
                            // TextUtils.indexOf with an empty needle returns the start index 0, so
                            // the id stays 106. The tap timeout shifted by 16 is 0, giving 24.
                            int classId = 106 - TextUtils.indexOf("", "", 0, 0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long timestamp = ((Class) ClassResolver.resolve(classId,
                                    (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    24 - (ViewConfiguration.getTapTimeout() >> 16)))
                                    .getField(decodeCipherString((byte) keyTable[61], nameLengthArg, (byte) (seedB + 5))).getLong(null);
                            if (timestamp == -1L) {
                                break thirdRefresh;
                            }
                            if (timestamp + 2010L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break thirdRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class holderClass = (Class) ClassResolver.resolve(Color.argb(0, 0, 0, 0) + 106,
                                (char) Gravity.getAbsoluteGravity(0, 0),
                                24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        byte[] table = keyTable;
                        thirdPair = (Object[]) holderClass.getField(decodeCipherString((byte) table[6], (byte) -table[106], (byte) seedB)).get(null);
                        break thirdLoaded;
                    }
                    int[] providerParams = {};
                    byte[] providerFlags = {};
                    Object[] providerResult = new Object[1];
                    decodeText(true, providerParams, providerFlags, providerResult);
                    Class<?> providerClass = Class.forName((String) providerResult[0]);
                    int[] getterParams = {};
                    byte[] getterFlags = {};
                    Object[] getterResult = new Object[1];
                    decodeText(false, getterParams, getterFlags, getterResult);
                    Context context = (Context) providerClass.getMethod((String) getterResult[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break thirdCheck;
                    }
                    int instanceValue;
                    try {
                        Object[] args = {this};
                        byte classStart = (byte) -nameBytes[32];
                        byte classSize = (byte) nameBytes[9];
                        byte classOffset = (byte) nameBytes[25];
                        Object[] classNameResult = new Object[1];
                        decodeName(classStart, classSize, classOffset, classNameResult);
                        Class<?> lookupClass = Class.forName((String) classNameResult[0]);
                        byte methodStart = (byte) (shiftAmount >>> 1);
                        byte methodSize = (byte) nameBytes[9];
                        byte methodOffset = (byte) -nameBytes[31];
                        Object[] methodNameResult = new Object[1];
                        decodeName(methodStart, methodSize, methodOffset, methodNameResult);
                        instanceValue = ((Integer) lookupClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = new Object[2];
                        args[1] = instanceValue;
                        args[0] = context;
                        // getPackedPositionChild(0L) is -1 for a group position, so the id is 107
                        // - 1 = 106. lastIndexOf("", '0') is -1, making the char -1 - (-1) = 0.
                        int classId = ExpandableListView.getPackedPositionChild(0L) + 107;
                        char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        thirdPair = (Object[]) ((Class) ClassResolver.resolve(classId, classKey,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 23))
                                .getMethod(decodeCipherString((byte) keyTable[63], (byte) keyTable[30], (byte) keyTable[11]), Context.class,
                                        int.class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // myPid() stays below 2^22, so the shift gives 0 and the id is 106.
                    Class holderClass = (Class) ClassResolver.resolve((android.os.Process.myPid() >> 22) + 106,
                            (char) ExpandableListView.getPackedPositionType(0L),
                            24 - ExpandableListView.getPackedPositionGroup(0L));
                    byte[] table = keyTable;
                    holderClass.getField(decodeCipherString((byte) table[6], (byte) -table[106], (byte) seedB)).set(null, thirdPair);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    // lastIndexOf over an empty string returns -1 and the long-press timeout
                    // shifted by 16 is 0, giving 106, 0 and 24.
                    int classId = TextUtils.lastIndexOf("", '0', 0, 0) + 107;
                    char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    ((Class) ClassResolver.resolve(classId, classKey,
                            (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 24))
                            .getField(decodeCipherString((byte) keyTable[61], nameLengthArg, (byte) (seedB + 5))).set(null, timestamp);
                }
                int thirdExpected = ((int[]) thirdPair[1])[0];
                int thirdActual = ((int[]) thirdPair[0])[0];
                // A mismatch builds an array of length actual and reads index actual * (actual -
                // 1) % 2 - 1. The product of two consecutive integers is even, so the index is
                // always -1 and the read throws ArrayIndexOutOfBoundsException. For example, 3 * 2
                // % 2 - 1 = -1. An actual value of 0 or below throws earlier, at the allocation or
                // the first store.
                if (thirdActual != thirdExpected) {
                    new NetworkType(thirdActual, thirdExpected, 4);
                    int[] crashValues = new int[thirdActual];
                    int lastIndex = thirdActual - 1;
                    crashValues[lastIndex] = 1;
                    Toast.makeText(null, crashValues[thirdActual * lastIndex % 2 - 1], 1).show();
                }
            }
            // Check four needs no Context and has no outer label that could skip it, so it always
            // reaches its comparison. Its freshness window is 1999.
            Object[] fourthPair;
            fourthLoaded:
            {
                fourthRefresh:
                {
                    try {
                        int classId = Color.argb(0, 0, 0, 0) + 106;
                        // convertQuartSecToDecDegrees(0) is 0.0 and the scroll default delay
                        // shifted by 16 is 0, giving 106, 0 and 24.
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class holderClass = (Class) ClassResolver.resolve(classId,
                                (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 24);
                        byte nameStart = (byte) -keyTable[106];
                        byte nameLength = (byte) keyTable[15];
                        long timestamp = holderClass.getField(decodeCipherString(nameStart, nameLength, (byte) (nameLength - 5))).getLong(null);
                        if (timestamp == -1L) {
                            break fourthRefresh;
                        }
                        if (timestamp + 1999L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break fourthRefresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    // The child packed position is negative, so 105 - (-1) = 106. resolveSize(0,
                    // 0) is 0.
                    int classId = 105 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    char classKey = (char) View.resolveSize(0, 0);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    Class holderClass = (Class) ClassResolver.resolve(classId, classKey,
                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 23);
                    byte nameLength = (byte) keyTable[9];
                    fourthPair = (Object[]) holderClass.getField(decodeCipherString((byte) 82, nameLength, (byte) nameLength)).get(null);
                    break fourthLoaded;
                }
                int instanceValue;
                try {
                    Object[] args = {this};
                    byte classStart = (byte) -nameBytes[32];
                    byte classSize = (byte) nameBytes[9];
                    byte classOffset = (byte) nameBytes[25];
                    Object[] classNameResult = new Object[1];
                    decodeName(classStart, classSize, classOffset, classNameResult);
                    Class<?> lookupClass = Class.forName((String) classNameResult[0]);
                    byte methodStart = (byte) (shiftAmount >>> 1);
                    byte methodSize = (byte) nameBytes[9];
                    byte methodOffset = (byte) -nameBytes[31];
                    Object[] methodNameResult = new Object[1];
                    decodeName(methodStart, methodSize, methodOffset, methodNameResult);
                    instanceValue = ((Integer) lookupClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, args)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Unlike checks two, three and five, this check method takes only the per-instance
                // int.
                try {
                    Object[] args = {instanceValue};
                    int classId = 106 - ExpandableListView.getPackedPositionGroup(0L);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // The elapsed CPU time is positive, so the char is 1 - 1 = 0, and
                    // getAbsoluteGravity(0, 0) is 0, which keeps 106, 0 and 24.
                    fourthPair = (Object[]) ((Class) ClassResolver.resolve(classId,
                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            24 - Gravity.getAbsoluteGravity(0, 0)))
                            .getMethod(decodeCipherString((byte) (seedB + 3), (byte) keyTable[63], (byte) keyTable[9]), int.class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // complexToFraction gives 0.0, resolveOpacity(0, 0) gives 0 and indexOf("", '0')
                // gives -1, so the pair goes to 106, 0 and 24.
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class holderClass = (Class) ClassResolver.resolve((complexToFraction > 0.0F ? 1
                        : complexToFraction == 0.0F ? 0 : -1) + 106, (char) Drawable.resolveOpacity(0, 0),
                        TextUtils.indexOf("", '0') + 25);
                byte nameLength = (byte) keyTable[9];
                holderClass.getField(decodeCipherString((byte) 82, nameLength, (byte) nameLength)).set(null, fourthPair);
                long now;
                try {
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long timestamp = now;
                // Color.green(0) and makeMeasureSpec(0, 0) are both 0, so the timestamp lands on
                // class 106 under the name the freshness read uses.
                int classId = Color.green(0) + 106;
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Class timeHolderClass = (Class) ClassResolver.resolve(classId,
                        (char) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 24);
                byte[] table = keyTable;
                byte nameStart = (byte) -table[106];
                byte timeNameLength = (byte) table[15];
                timeHolderClass.getField(decodeCipherString(nameStart, timeNameLength, (byte) (timeNameLength - 5))).set(null, timestamp);
            }
            // A mismatch first reads a third slot as a String. The Toast statement then divides by
            // (actual - 1) * actual % 2, which is always 0, so it throws ArithmeticException. For
            // example, 5 / (4 * 5 % 2) divides by 0.
            int fourthExpected = ((int[]) fourthPair[1])[0];
            int fourthActual = ((int[]) fourthPair[0])[0];
            if (fourthActual != fourthExpected) {
                new ArrayList<>().add((String) fourthPair[2]);
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }
            // Check five uses class 130 and a freshness window of 1853. Like checks two and three,
            // it skips itself when no Context is available.
            fifthCheck:
            {
                Object[] fifthPair;
                fifthLoaded:
                {
                    fifthRefresh:
                    {
                        try {
                            // getDefaultSize(0, 0) is 0 and the window touch slop shifted by 8 is
                            // 0. The negative child packed position gives -1 + 19 = 18, so the
                            // triple is 130, 10748 and 18.
                            int classId = View.getDefaultSize(0, 0) + 130;
                            char classKey = (char) (10748 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            long timestamp = ((Class) ClassResolver.resolve(classId, classKey,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 19))
                                    .getField(decodeCipherString((byte) keyTable[6], (byte) -keyTable[106], (byte) seedB)).getLong(null);
                            if (timestamp == -1L) {
                                break fifthRefresh;
                            }
                            if (timestamp + 1853L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break fifthRefresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // normalizeMetaState(0) is 0 and the empty-needle indexOf is 0, giving the
                        // same 130, 10748 and 18.
                        fifthPair = (Object[]) ((Class) ClassResolver.resolve(KeyEvent.normalizeMetaState(0) + 130,
                                (char) (KeyEvent.normalizeMetaState(0) + 10748), TextUtils.indexOf("", "", 0, 0) + 18))
                                .getField(decodeCipherString((byte) keyTable[61], nameLengthArg, (byte) (seedB + 5))).get(null);
                        break fifthLoaded;
                    }
                    int[] providerParams = {};
                    byte[] providerFlags = {};
                    Object[] providerResult = new Object[1];
                    decodeText(true, providerParams, providerFlags, providerResult);
                    Class<?> providerClass = Class.forName((String) providerResult[0]);
                    int[] getterParams = {};
                    byte[] getterFlags = {};
                    Object[] getterResult = new Object[1];
                    decodeText(false, getterParams, getterFlags, getterResult);
                    Context context = (Context) providerClass.getMethod((String) getterResult[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break fifthCheck;
                    }
                    int instanceValue;
                    try {
                        Object[] args = {this};
                        byte classStart = (byte) -nameBytes[32];
                        byte classSize = (byte) nameBytes[9];
                        byte classOffset = (byte) nameBytes[25];
                        Object[] classNameResult = new Object[1];
                        decodeName(classStart, classSize, classOffset, classNameResult);
                        Class<?> lookupClass = Class.forName((String) classNameResult[0]);
                        byte methodStart = (byte) (shiftAmount >>> 1);
                        byte methodSize = (byte) nameBytes[9];
                        byte methodOffset = (byte) -nameBytes[31];
                        Object[] methodNameResult = new Object[1];
                        decodeName(methodStart, methodSize, methodOffset, methodNameResult);
                        instanceValue = ((Integer) lookupClass.getMethod((String) methodNameResult[0], Object.class).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // This check method takes three arguments: the Context, the per-instance int
                    // and the constant 4. Its class and method names come from
                    // decodeCipherStringWide, and its first parameter type comes from decodeName.
                    try {
                        Object[] args = new Object[3];
                        args[2] = 4;
                        args[1] = instanceValue;
                        args[0] = context;
                        // Each decodeCipherStringWide call passes a single table byte as start,
                        // length and seed at once.
                        byte classStart = (byte) encodedBytes[27];
                        byte classLength = (byte) classStart;
                        // Class.forName takes the decoded name directly here, while the first
                        // parameter type is passed back through decodeName's out array.
                        Class<?> checkClass = Class.forName(decodeCipherStringWide(classStart, classLength, (byte) classLength));
                        byte methodStart = (byte) -encodedBytes[17];
                        byte methodLength = (byte) methodStart;
                        String methodName = decodeCipherStringWide(methodStart, methodLength, (byte) methodLength);
                        Class[] parameterTypes = new Class[3];
                        byte typeStart = (byte) nameBytes[25];
                        byte typeSize = (byte) typeStart;
                        Object[] typeNameResult = new Object[1];
                        decodeName(typeStart, typeSize, (byte) (typeSize | 0x25), typeNameResult);
                        parameterTypes[0] = Class.forName((String) typeNameResult[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        fifthPair = (Object[]) checkClass.getMethod(methodName, parameterTypes).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Class) ClassResolver.resolve(Color.rgb(0, 0, 0) + 16777346,
                            (char) (TextUtils.getCapsMode("", 0, 0) + 10748), 17 - MotionEvent.axisFromString("")))
                            .getField(decodeCipherString((byte) keyTable[61], nameLengthArg, (byte) (seedB + 5))).set(null, fifthPair);
                    // The store above reaches class 130 because Color.rgb(0, 0, 0) is opaque
                    // black, 0xFF000000 or -16777216, and adding 16777346 gives 130. getCapsMode
                    // on an empty string is 0, and 17 - axisFromString("") is 18.
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    // PointF.length(0, 0) is 0.0 and getGidForName on an empty name returns -1, so
                    // the timestamp also goes to 130, 10748 and 18.
                    float length = PointF.length(0.0F, 0.0F);
                    Class holderClass = (Class) ClassResolver.resolve(130 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (char) (10748 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                            17 - android.os.Process.getGidForName(""));
                    byte[] table = keyTable;
                    holderClass.getField(decodeCipherString((byte) table[6], (byte) -table[106], (byte) seedB)).set(null, timestamp);
                }
                int fifthExpected = ((int[]) fifthPair[1])[0];
                int fifthActual = ((int[]) fifthPair[0])[0];
                // On a mismatch, two static report methods on another resolved class each receive
                // the whole pair, and their results are collected. The same even-product index
                // read as in check three then throws ArrayIndexOutOfBoundsException.
                if (fifthActual != fifthExpected) {
                    List<Object> reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] args = {fifthPair};
                        // The touch slop shifted by 8, argb(0, 0, 0, 0) and the packed group
                        // position of 0 are all 0, giving 1155, 52714 and 48. The second lookup
                        // reaches the same values through -1 results.
                        int classId = (ViewConfiguration.getTouchSlop() >> 8) + 1155;
                        char classKey = (char) (Color.argb(0, 0, 0, 0) + 52714);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        firstReport = ((Class) ClassResolver.resolve(classId, classKey,
                                48 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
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
                        Object[] args = {fifthPair};
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        secondReport = ((Class) ClassResolver.resolve(1154
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                (char) (TextUtils.indexOf("", '0') + 52715), 47 - TextUtils.indexOf("", '0', 0, 0)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    reports.add(secondReport);
                    int[] crashValues = new int[fifthActual];
                    int lastIndex = fifthActual - 1;
                    crashValues[lastIndex] = 1;
                    Toast.makeText(null, crashValues[fifthActual * lastIndex % 2 - 1], 1).show();
                }
            }
            // Runs only after every check has either matched or been skipped for lack of a
            // Context.
            super.onCreate(savedInstanceState);
            // Style 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps the title that
            // onCreateView sets.
            setStyle(0, android.R.style.Theme_Material_Light_Dialog);
            DialogStyle dialogStyle = DialogStyle.DEFAULT;
            // The presenter receives this dialog as its FingerprintContract.Host.
            userActionListener = new FingerprintPresenter(this);
        } catch (Throwable e) {
            // rethrow lets checked throwables, such as the causes rethrown from reflective calls,
            // leave onCreate even though it declares none.
            throw rethrow(e);
        }
    }

    /**
     * Builds the view, creates the handler and decides whether the no-fingerprint notice shows. It
     * must run before onResume, hide or showNoFingerprintAlertIfNecessary, because they all read
     * fingerprintCallback.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back presses and outside touches cannot close the dialog, so within this class it closes
        // only through hide, reached from the button or from onAuthenticated.
        setCancelable(false);
        View v = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        ((TextView) v.findViewById(R.id.fingerprintHint)).setText(trHelper.translate(HINT_TEXT));
        Button useMasterButton = v.findViewById(R.id.use_master_button);
        useMasterButton.setText(trHelper.translate(BUTTON_TEXT));
        // The master password button only cancels scanning and dismisses the dialog; unlike
        // onAuthenticated, it leaves the parent lock view shown.
        useMasterButton.setOnClickListener(view -> hide());
        // The system FingerprintManager comes from the context held by AppContextHolder, not from
        // the fragment's own context. It then passes through FingerprintHandler.ManagerHolder
        // before the handler receives it.
        FingerprintManager fpManager = (FingerprintManager) AppContextHolder.get().getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintManager helperManager = new FingerprintHandler.ManagerHolder(fpManager).getFingerprintManager();
        ImageView iv = v.findViewById(R.id.fingerprintIcon);
        TextView tv = v.findViewById(R.id.fingerprintHint);
        // The handler gets the icon and hint views to update, and this dialog as its
        // FingerprintHandler.Callback.
        fingerprintCallback = new FingerprintHandler(helperManager, iv, tv, this);
        showNoFingerprintAlertIfNecessary(v);
        return v;
    }

    /**
     * Shows the translated notice when the sensor is missing or no fingerprint is enrolled, and
     * hides it otherwise. The same two conditions gate authentication in onResume.
     */
    private void showNoFingerprintAlertIfNecessary(View v) {
        FingerprintHandler helper = fingerprintCallback;
        if (!(helper.getManager().isHardwareDetected() && helper.getManager().hasEnrolledFingerprints())) {
            TextView noFingerprintTV = (TextView) v.findViewById(R.id.noFingerprintAlertTextView);
            noFingerprintTV.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            noFingerprintTV.setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the parent fragment, which dismissLockView expects to be a ShowLockFragment.
     */
    public Fragment getParentView() {
        return getParentFragment();
    }

    /**
     * Starts a scan on each resume when a crypto object is set and the hardware is usable. Each
     * start gets a new CancellationSignal, stored in the handler so that hide can cancel that
     * scan.
     */
    @Override public void onResume() {
        super.onResume();
        FingerprintManager.CryptoObject crypto = cryptoObject;
        if (crypto != null) {
            FingerprintHandler helper = fingerprintCallback;
            if (helper.getManager().isHardwareDetected() && helper.getManager().hasEnrolledFingerprints()) {
                CancellationSignal signal = new CancellationSignal();
                helper.setCancellationSignal(signal);
                // The stopped flag is cleared before authenticate is called; hide sets it again
                // before cancelling.
                helper.setStopped(false);
                // Passes flags 0 and no Handler. The FingerprintHandler itself is passed as the
                // authentication callback.
                helper.getManager().authenticate(crypto, signal, 0, helper, null);
                // getIcon().get() can be null, so the resting fingerprint icon is set only when it
                // is present.
                if (helper.getIcon().get() != null) helper.getIcon().get().setImageResource(R.drawable.ic_fp_40px);
            }
        }
    }

    /**
     * Hides the parent lock view first, then cancels the scan and dismisses this dialog.
     */
    @Override public void onAuthenticated() {
        dismissLockView();
        hide();
    }

    /**
     * An error leaves the dialog open and unchanged.
     */
    @Override public void onError() {}

    /**
     * Must be called before onResume for a scan to start; a later call has no effect until the
     * next resume.
     */
    @Override public void setCryptoObject(FingerprintManager.CryptoObject crypto) {
        cryptoObject = crypto;
    }

    /**
     * Always uses the tag fingerprint_dialog.
     */
    public void show(FragmentManager manager) {
        show(manager, "fingerprint_dialog");
    }

    /**
     * Cancels only when a signal exists, so calling hide before any scan has started, or a second
     * time, just dismisses. The signal is cleared after cancel, so a later hide cannot cancel it
     * again.
     */
    public void hide() {
        FingerprintHandler helper = fingerprintCallback;
        CancellationSignal signal = helper.getCancellationSignal();
        if (signal != null) {
            helper.setStopped(true);
            signal.cancel();
            helper.setCancellationSignal(null);
        }
        dismiss();
    }

    /**
     * Casts the parent without a type check, so the dialog must be a child of a ShowLockFragment
     * whenever a scan can succeed. With no parent, nothing happens.
     */
    private void dismissLockView() {
        if (getParentFragment() != null) {
            ((ShowLockFragment) getParentFragment()).hideView();
        }
    }

    // Decodes a string from the char table: slice, optional bit expansion, rotation, reversal and shift.
    private static void decodeText(boolean reversed, int[] params, byte[] flags, Object[] out) {
        // The DecodeState object only carries the loop index shared by the expansion, reversal and
        // shift loops.
        DecodeState that = new DecodeState();
        // params holds offset, length, shift and rotation in that order and needs at least four
        // entries. offset + length must fit in the table, rotation must not exceed length, and
        // flags, when given, needs at least length entries.
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] table = charTable;
        if (table != null) {
            int tableLength = table.length;
            char[] unmasked = new char[tableLength];
            for (int i = 0; i < tableLength; i++) {
                // Each char is XORed with the 64-bit mask and cast through int to char, so only
                // the low 16 bits of the mask take effect.
                unmasked[i] = (char) (int) (table[i] ^ 0xc11581bd3f980b52L);
            }
            table = unmasked;
        }
        char[] chars = new char[length];
        System.arraycopy(table, offset, chars, 0, length);
        if (flags != null) {
            char[] expanded = new char[length];
            that.index = 0;
            char previous = '\0';
            while (that.index < length) {
                // Expansion doubles each char, adds its flag bit and subtracts the previous output
                // char. For example, chars 3 and 5 with flags 1 and 0 give 3 * 2 + 1 - 0 = 7, then
                // 5 * 2 - 7 = 3.
                if (flags[that.index] == 1) {
                    expanded[that.index] = (char) ((chars[that.index] << 1) + 1 - previous);
                } else {
                    expanded[that.index] = (char) ((chars[that.index] << 1) - previous);
                }
                previous = expanded[that.index];
                that.index++;
            }
            chars = expanded;
        }
        // Rotates left: for abcde with rotation 2 the split is 3, so cde moves to the front and ab
        // to the end, giving cdeab.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        // Reversal runs after rotation, and the order matters: rotating abcde by 2 and then
        // reversing gives baedc, while reversing first and then rotating gives cbaed.
        if (reversed) {
            char[] reversedChars = new char[length];
            that.index = 0;
            while (that.index < length) {
                reversedChars[that.index] = chars[length - that.index - 1];
                that.index++;
            }
            chars = reversedChars;
        }
        if (shift > 0) {
            that.index = 0;
            while (that.index < length) {
                // Subtracts params[2], the shift value, from every char; a zero or negative shift
                // leaves the chars unchanged.
                chars[that.index] = (char) (chars[that.index] - params[2]);
                that.index++;
            }
        }
        // The result is written to out[0] instead of being returned, and callers cast it to
        // String.
        out[0] = new String(chars);
    }

    /**
     * Builds 33 - lengthParam bytes. The first byte is seed + 65, and each later one is the
     * previous byte minus the next keyTable entry plus 2, reading from start + 5 upward. For
     * example, lengthParam 31, seed 0 and a step of 3 give the bytes 65 and 65 - 3 + 2 = 64.
     * lengthParam must be at most 32 for the array to have room.
     */
    private static String decodeCipherString(byte start, int lengthParam, byte seed) {
        byte[] table = keyTable;
        int length = 33 - lengthParam;
        int value = seed + 65;
        int index = start + 4;
        byte[] result = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            value = last + -value + 2;
        }
        while (true) {
            pos++;
            result[pos] = (byte) value;
            if (pos == last) {
                // new String(bytes, 0) is the hibyte constructor. Each char is the byte taken as 0
                // to 255 under a zero high byte, so negative bytes map to chars 128 to 255 without
                // going through a charset.
                return new String(result, 0);
            }
            index++;
            value = value + -table[index] + 2;
        }
    }

    /**
     * Builds lengthParam * 13 + 15 bytes, so lengthParam 0 gives 15 bytes and -1 gives 2. The
     * first byte is 111 - seed * 29, and each step subtracts encodedBytes[index] and 3, reading
     * from 31 - start * 27 upward. For example, a byte of 100 with a step of 7 is followed by 100
     * - 7 - 3 = 90.
     */
    private static String decodeCipherStringWide(short start, int lengthParam, int seed) {
        int value = 111 - seed * 29;
        int length = lengthParam * 13 + 15;
        byte[] table = encodedBytes;
        int index = 31 - start * 27;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            index++;
            pos = 0;
            value = value + -last - 3;
        } else {
            pos = 0;
        }
        // Unlike decodeCipherString, the index advances after each read, so the first step comes
        // from the start index itself.
        while (true) {
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            byte step = table[index];
            index++;
            value = value + -step - 3;
        }
    }

    /**
     * Writes 23 - lengthParam * 7 bytes, so lengthParam must be at most 3, which gives 2 bytes.
     * The first byte is seed + 97, and each later one subtracts nameBytes[index] and 4, with the
     * index starting at 41 - start. For example, a byte of 110 with a step of 6 is followed by 110
     * - 6 - 4 = 100.
     */
    private static void decodeName(byte seed, int lengthParam, short start, Object[] out) {
        byte[] table = nameBytes;
        int length = 23 - lengthParam * 7;
        int value = seed + 97;
        int index = 41 - start;
        byte[] result = new byte[length];
        int pos;
        if (table == null) {
            int previousIndex = index;
            pos = 0;
            index++;
            value = length - previousIndex - 4;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            // The pre-increment ends the loop as soon as length bytes are written, and the String
            // is built with the same zero-hibyte constructor.
            if (++pos == length) {
                out[0] = new String(result, 0);
                return;
            }
            byte step = table[index];
            index++;
            value = value - step - 4;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged and
        // the declared RuntimeException is never returned. Callers write throw rethrow(e) only to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
