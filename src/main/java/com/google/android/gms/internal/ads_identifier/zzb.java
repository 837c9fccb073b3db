package com.google.android.gms.internal.ads_identifier;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import loader.ClassLookup;
import loader.DecodeState;
import loader.MismatchReport;
import loader.ReportKind;

public class zzb extends Binder implements IInterface { public static final int xorMask = 62;
    public static final byte[] encodedBytes = new byte[]{};

    private static char keyD;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static zzd zzc;

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    // Deciphers the input two chars at a time with 16 rounds keyed by keyA..keyD.
    private static void decodeChars(int length, char[] input, Object[] result) {
        DecodeState cursor = new DecodeState();
        char[] output = new char[input.length];
        cursor.index = 0;
        char[] block = new char[2];
        while (cursor.index < input.length) {
            block[0] = input[cursor.index];
            block[1] = input[cursor.index + 1];
            int delta = 58224;
            for (int i = 0; i < 16; i++) {
                block[1] -= block[0] + delta ^ (block[0] << 4) + (char) (keyC ^ 0xef7c480dbde031b6L)
                        ^ (block[0] >>> 5) + (char) (keyA ^ 0xef7c480dbde031b6L);
                block[0] -= block[1] + delta ^ (block[1] << 4) + (char) (keyB ^ 0xef7c480dbde031b6L)
                        ^ (block[1] >>> 5) + (char) (keyD ^ 0xef7c480dbde031b6L);
                delta -= 40503;
            }
            output[cursor.index] = block[0];
            output[cursor.index + 1] = block[1];
            cursor.index += 2;
        }
        result[0] = new String(output, 0, length);
    }

    static {
        initKeys();
    }

    static void initKeys() {
        keyD = 61176;
        keyA = 40055;
        keyB = 52409;
        keyC = 33932;
    }

    // Builds a name from running differences stored in encodedBytes.
    private static String decodeName(short offset, short seed, short size) {
        int length = size + 20;
        byte[] source = encodedBytes;
        int value = 82 - seed;
        int position = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            position++;
            value = last + -value + 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            byte step = source[position];
            position++;
            value = value + -step + 2;
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            done: {
                Object[] table;
                loaded: {
                    refresh: {
                        try {
                            Class holder = (Class) ClassLookup.lookup(MotionEvent.axisFromString("") + 107,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0), TextUtils.indexOf("", "", 0, 0) + 24);
                            byte seed = (byte) encodedBytes[6];
                            byte seedCopy = (byte) seed;
                            long timestamp = holder.getField(decodeName(seed, seedCopy, (byte) (seedCopy | 8))).getLong(null);
                            if (timestamp == -1L) {
                                break refresh;
                            }
                            int classNameLength = 22 - TextUtils.indexOf("", "");
                            char[] emptyChars = {};
                            Object[] decodedClass = new Object[1];
                            decodeChars(classNameLength, emptyChars, decodedClass);
                            Class<?> clockClass = Class.forName((String) decodedClass[0]);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int methodNameLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 14;
                            char[] emptyChars2 = {};
                            Object[] decodedMethod = new Object[1];
                            decodeChars(methodNameLength, emptyChars2, decodedMethod);
                            if (timestamp + 1923L < (Long) clockClass.getDeclaredMethod((String) decodedMethod[0]).invoke(null)) {
                                break refresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        int lookupId = 106 - (ViewConfiguration.getPressedStateDuration() >> 16);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class holder = (Class) ClassLookup.lookup(lookupId,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                                24 - TextUtils.getOffsetBefore("", 0));
                        byte offset = (byte) (xorMask & 0xef);
                        byte[] bytes = encodedBytes;
                        table = (Object[]) holder.getField(decodeName(offset, (byte) bytes[8], (byte) bytes[58])).get(null);
                        break loaded;
                    }
                    int contextClassLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 26;
                    char[] emptyChars = {};
                    Object[] decodedClass = new Object[1];
                    decodeChars(contextClassLength, emptyChars, decodedClass);
                    Class<?> contextSource = Class.forName((String) decodedClass[0]);
                    int contextMethodLength = 17 - (byte) KeyEvent.getModifierMetaStateMask();
                    char[] emptyChars2 = {};
                    Object[] decodedMethod = new Object[1];
                    decodeChars(contextMethodLength, emptyChars2, decodedMethod);
                    Context context = (Context) contextSource.getMethod((String) decodedMethod[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break done;
                    }
                    try {
                        Object[] arguments = new Object[2];
                        arguments[1] = code;
                        arguments[0] = context;
                        table = (Object[]) ((Class) ClassLookup.lookup(106
                                - ExpandableListView.getPackedPositionType(0L),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                24 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                .getMethod(decodeName((byte) 27, (byte) encodedBytes[59], (byte) encodedBytes[6]), Context.class, int.class)
                                .invoke(null, arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class tableHolder = (Class) ClassLookup.lookup((ViewConfiguration.getFadingEdgeLength() >> 16) + 106,
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                            24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    byte offset = (byte) (xorMask & 0xef);
                    byte[] bytes = encodedBytes;
                    tableHolder.getField(decodeName(offset, (byte) bytes[8], (byte) bytes[58])).set(null, table);
                    long longValue;
                    try {
                        int clockClassLength = 22 - (ViewConfiguration.getTapTimeout() >> 16);
                        char[] clockChars = {};
                        Object[] decodedClock = new Object[1];
                        decodeChars(clockClassLength, clockChars, decodedClock);
                        Class<?> clockClass = Class.forName((String) decodedClock[0]);
                        int clockMethodLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 15;
                        char[] clockMethodChars = {};
                        Object[] decodedClockMethod = new Object[1];
                        decodeChars(clockMethodLength, clockMethodChars, decodedClockMethod);
                        longValue = (Long) clockClass.getDeclaredMethod((String) decodedClockMethod[0]).invoke(null);
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long now = longValue;
                    Class timestampHolder = (Class) ClassLookup.lookup(106 - (android.os.Process.myPid() >> 22),
                            (char) (ViewConfiguration.getTouchSlop() >> 8), 24 - TextUtils.getOffsetBefore("", 0));
                    byte seed = (byte) encodedBytes[6];
                    byte seedCopy = (byte) seed;
                    timestampHolder.getField(decodeName(seed, seedCopy, (byte) (seedCopy | 8))).set(null, now);
                }
                int expected = ((int[]) table[1])[0];
                int actual = ((int[]) table[0])[0];
                if (actual != expected) {
                    new MismatchReport(actual, expected, ReportKind.DEFAULT);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            throw new NoSuchMethodError();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
