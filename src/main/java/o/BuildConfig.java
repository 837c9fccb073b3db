package o;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.q1;

import java.util.ArrayList;
import java.util.List;

public class BuildConfig extends BaseFragment {
    public static final byte[] ENCODED_TABLE_D = {};
    public static final int SEED_E;
    public static final byte[] KEY_BYTES;
    public static final int SEED_B;
    private static byte[] ENCODED_TABLE_A;
    public static final int ITEM_VALUE;
    private static boolean useEncodedBytes;
    private static char[] encodedChars;
    private static boolean useCharTable;
    private static int keyMask;

    static {
        SEED_E = 42;
        KEY_BYTES = new byte[]{};
        SEED_B = 56;
        ENCODED_TABLE_A = new byte[]{};
        ITEM_VALUE = 29;
        useEncodedBytes = true;
        encodedChars = new char[]{};
        useCharTable = true;
        keyMask = 1207894347;
    }

    public BuildConfig(int pageIndex, RectF boundingBox, String text, String tag) {
        super(pageIndex);
        ik.a(boundingBox, "annotationRect");
        ik.a((Object) text, "contents");
        propertyStore.a(9, boundingBox);
        propertyStore.a(3, text);
        propertyStore.a(4000, tag);
        propertyStore.a(4001, Boolean.FALSE);
    }

    /**
     * Returns the note type. Along the way a cached check result is read or recomputed, and a mismatch
     * between its two stored values ends in a crash.
     */
    @Override
    public final AnnotationType getAnnotationType() {
        try {
            Object[] message;
            resolve: {
                refresh: {
                    try {
                        int cacheClassId = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 130;
                        float minVolume = AudioTrack.getMinVolume();
                        Class cacheClass = (Class) stop.loadClass(cacheClassId,
                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10748),
                                (android.os.Process.myPid() >> 22) + 18);
                        byte nameKey = (byte) (KEY_BYTES[5] - 1);
                        byte nameLength = (byte) nameKey;
                        long storedTime = cacheClass.getField(decodeClassName(nameKey, nameLength, (byte) nameLength)).getLong(null);
                        if (storedTime == -1L) {
                            break refresh;
                        }
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int clockClassOffset = 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                        byte[] clockClassBytes = {};
                        Object[] clockClassName = new Object[1];
                        decodeInto(clockClassOffset, null, clockClassBytes, null, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int clockMethodOffset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                        byte[] clockMethodBytes = {};
                        Object[] clockMethodName = new Object[1];
                        decodeInto(clockMethodOffset, null, clockMethodBytes, null, clockMethodName);
                        // the stored result is only reused while it is fresh enough
                        if (storedTime + 1892L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class cacheClass = (Class) stop.loadClass(129 - TextUtils.indexOf("", '0', 0, 0),
                            (char) (10748 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                            18 - View.getDefaultSize(0, 0));
                    byte nameKey = (byte) 0;
                    byte nameLength = (byte) nameKey;
                    message = (Object[]) cacheClass.getField(decodeClassName(nameKey, nameLength, (byte) nameLength)).get(null);
                    break resolve;
                }
                int contextClassOffset = TextUtils.lastIndexOf("", '0') + 128;
                byte[] contextClassBytes = {};
                Object[] contextClassName = new Object[1];
                decodeInto(contextClassOffset, null, contextClassBytes, null, contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                int contextMethodOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
                byte[] contextMethodBytes = {};
                Object[] contextMethodName = new Object[1];
                decodeInto(contextMethodOffset, null, contextMethodBytes, null, contextMethodName);
                Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    return AnnotationType.NOTE;
                }
                int checkValue;
                try {
                    Object[] checkArgs = {this};
                    byte classKey = (byte) ENCODED_TABLE_A[25];
                    byte classDelta = (byte) ENCODED_TABLE_A[9];
                    Object[] checkClassName = new Object[1];
                    decodeFromTable(classKey, (byte) classKey, classDelta, checkClassName);
                    Class<?> checkClass = Class.forName((String) checkClassName[0]);
                    byte methodKey = (byte) ENCODED_TABLE_A[9];
                    byte methodLength = (byte) -ENCODED_TABLE_A[31];
                    byte methodDelta = (byte) ENCODED_TABLE_A[9];
                    Object[] checkMethodName = new Object[1];
                    decodeFromTable(methodKey, methodLength, methodDelta, checkMethodName);
                    checkValue = ((Integer) checkClass.getMethod((String) checkMethodName[0], Object.class).invoke(null, checkArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] computeArgs = new Object[3];
                    computeArgs[2] = 4;
                    computeArgs[1] = checkValue;
                    computeArgs[0] = context;
                    byte classKey = (byte) ENCODED_TABLE_D[18];
                    byte classLength = (byte) classKey;
                    Class<?> computeClass = Class.forName(decodeMethodName(classKey, classLength, (byte) (classLength | 0x1a)));
                    byte methodKey = (byte) ENCODED_TABLE_D[64];
                    String computeMethod = decodeMethodName(methodKey, (byte) methodKey, (byte) ENCODED_TABLE_D[6]);
                    Class[] parameterTypes = new Class[3];
                    byte typeKey = (byte) -ENCODED_TABLE_A[32];
                    byte typeDelta = (byte) ENCODED_TABLE_A[25];
                    Object[] typeName = new Object[1];
                    decodeFromTable(typeKey, (short) 37, typeDelta, typeName);
                    parameterTypes[0] = Class.forName((String) typeName[0]);
                    parameterTypes[1] = int.class;
                    parameterTypes[2] = int.class;
                    message = (Object[]) computeClass.getMethod(computeMethod, parameterTypes).invoke(null, computeArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int cacheClassId = 130 - TextUtils.indexOf("", "", 0, 0);
                char cacheClassKey = (char) (TextUtils.lastIndexOf("", '0') + 10749);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class resultCacheClass = (Class) stop.loadClass(cacheClassId, cacheClassKey,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 18);
                byte nameKey = (byte) 0;
                byte nameLength = (byte) nameKey;
                resultCacheClass.getField(decodeClassName(nameKey, nameLength, (byte) nameLength)).set(null, message);
                long now;
                try {
                    int clockClassOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    byte[] clockClassBytes = {};
                    Object[] clockClassName = new Object[1];
                    decodeInto(clockClassOffset, null, clockClassBytes, null, clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    int clockMethodOffset = Gravity.getAbsoluteGravity(0, 0) + 127;
                    byte[] clockMethodBytes = {};
                    Object[] clockMethodName = new Object[1];
                    decodeInto(clockMethodOffset, null, clockMethodBytes, null, clockMethodName);
                    now = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long storedTime = now;
                int timeClassId = 129 - TextUtils.indexOf("", '0', 0, 0);
                char timeClassKey = (char) (10796 - AndroidCharacter.getMirror('0'));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                Class timeCacheClass = (Class) stop.loadClass(timeClassId, timeClassKey,
                        19 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                byte timeNameKey = (byte) (KEY_BYTES[5] - 1);
                byte timeNameLength = (byte) timeNameKey;
                timeCacheClass.getField(decodeClassName(timeNameKey, timeNameLength, (byte) timeNameLength)).set(null, storedTime);
            }
            int expected = ((int[]) message[1])[0];
            int actual = ((int[]) message[0])[0];
            if (actual != expected) {
                List results = new ArrayList<>();
                Object first;
                try {
                    Object[] args = {message};
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    first = ((Class) stop.loadClass(1155
                            - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                            (char) (52714 - ExpandableListView.getPackedPositionGroup(0L)),
                            48 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                            .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                results.add(first);
                Object second;
                try {
                    Object[] args = {message};
                    int classId = 1155 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    second = ((Class) stop.loadClass(classId,
                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 52714),
                            TextUtils.indexOf("", '0', 0) + 49)).getMethod("IconCompatParcelizer", Object[].class)
                            .invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                results.add(second);
                Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
            }
            return AnnotationType.NOTE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    final BaseFragment createCopy() {
        BuildConfig result = new BuildConfig(new q1(internalState.getProperties()), true);
        result.internalState.prepareForCopy();
        return result;
    }

    public BuildConfig(q1 annotation, boolean register) {
        super(annotation, register);
    }

    private static void decodeInto(int locate, char[] savedLength, byte[] savedMeta, int[] orDefault, Object[] resultA) {
        DecodeState currentCheckpoint = new DecodeState();
        char[] saveLength = encodedChars;
        if (saveLength != null) {
            char[] pendingUpdate = new char[saveLength.length];
            int currentCountdown = 0;
            while (currentCountdown < saveLength.length) {
                pendingUpdate[currentCountdown] = (char)(saveLength[currentCountdown] ^ 0x8b46f14747ff017bL);
                currentCountdown++;
            }
            saveLength = pendingUpdate;
        }
        int savedField = (int)(0x8b46f14747ff017bL ^ keyMask);
        if (useEncodedBytes) {
            currentCheckpoint.length = savedMeta.length;
            char[] pendingUpdate = new char[currentCheckpoint.length];
            currentCheckpoint.index = 0;
            while (currentCheckpoint.index < currentCheckpoint.length) {
                pendingUpdate[currentCheckpoint.index] =
                        (char)(saveLength[savedMeta[currentCheckpoint.length - 1 - currentCheckpoint.index] + locate] - savedField);
                currentCheckpoint.index++;
            }
            resultA[0] = new String(pendingUpdate);
        } else if (useCharTable) {
            currentCheckpoint.length = savedLength.length;
            char[] pendingUpdate = new char[currentCheckpoint.length];
            currentCheckpoint.index = 0;
            while (currentCheckpoint.index < currentCheckpoint.length) {
                pendingUpdate[currentCheckpoint.index] =
                        (char)(saveLength[savedLength[currentCheckpoint.length - 1 - currentCheckpoint.index] - locate] - savedField);
                currentCheckpoint.index++;
            }
            resultA[0] = new String(pendingUpdate);
        } else {
            currentCheckpoint.length = orDefault.length;
            char[] pendingUpdate = new char[currentCheckpoint.length];
            currentCheckpoint.index = 0;
            while (currentCheckpoint.index < currentCheckpoint.length) {
                pendingUpdate[currentCheckpoint.index] =
                        (char)(saveLength[orDefault[currentCheckpoint.length - 1 - currentCheckpoint.index] - locate] - savedField);
                currentCheckpoint.index++;
            }
            resultA[0] = new String(pendingUpdate);
        }
    }

    private static String decodeClassName(int ofLineNumber, byte y, int length) {
        byte[] message = KEY_BYTES;
        int num2 = 5 - length;
        int num5 = 7 - ofLineNumber * 3;
        int num4 = 119 - y * 5;
        byte[] dataMessage = new byte[num2];
        int length2 = num2 - 1;
        int decodeIndex = 0;
        if (message == null) {
            int encoding = num4 + -num5;
            num5++;
            num4 = encoding - 2;
        }
        while (true) {
            dataMessage[decodeIndex] = (byte) num4;
            if (decodeIndex == length2) {
                return new String(dataMessage, 0);
            }
            decodeIndex++;
            byte next = message[num5];
            num5++;
            num4 = num4 + -next - 2;
        }
    }

    private static String decodeMethodName(short info, short mask, short by) {
        int startSkip = by + 4;
        int uniqueHash = (mask * 15);
        int decodeMask = (43 - uniqueHash);
        int offset = (17 * info);
        int result = 99 - offset;
        byte[] encodedData = ENCODED_TABLE_D;
        byte[] datAr = new byte[decodeMask];
        int accum = result;
        int dataIndex = -1;
        int constant = datAr.length - 1;
        if (encodedData == null) {
            accum = constant + startSkip + 3;
        }
        while (true) {
            datAr[++dataIndex] = (byte) accum;
            if (dataIndex == constant) {
                return new String(datAr, 0);
            }
            accum = accum + encodedData[++startSkip] + 3;
        }
    }

    private static void decodeFromTable(short offSt, short checkLen, int delta, Object[] object) {
        int resetCond = 23 - (7 * delta);
        int getIndex = 40 - checkLen;
        int putV = 106 - offSt;
        byte[] force = ENCODED_TABLE_A;
        byte[] canBeForced = new byte[resetCond];
        int readV = 0;
        int lastIndex = resetCond - 1;
        if (force == null) {
            putV = getIndex - putV - 4;
            getIndex++;
        } else {
            getIndex++;
        }
        while (true) {
            canBeForced[readV] = (byte) putV;
            if (readV == lastIndex) {
                object[0] = new String(canBeForced, 0);
                return;
            }
            putV = putV - force[getIndex] - 4;
            readV++;
            getIndex++;
        }
    }

    @Override
    public final boolean isFlagSet() {
        return false;
    }

    @Override
    public final void read(RectF practicalBounding, RectF strictBounding) {
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
