/*
 * Checks whether an HTTP endpoint answers with status 200 and reports the result on the Android
 * main thread, and also holds one string value. check passes the input through UrlResolver, builds
 * a request, and enqueues it on the client from HttpClientProvider; OkHttp runs the callback on a
 * background thread, so each outcome is posted through mainHandler to the listener. setValue,
 * getValue and hasValue share currentValue, which the constructor sets to "". The static counters
 * _assist, assistFlag, slotA and slotB belong to the class, not to an instance, and most methods
 * update them. decode and decodeName build strings from the static tables through helper classes
 * loaded by reflection.
 */
package app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpEndpointChecker implements EndpointChecker {
    /**
     * 16-bit entries that decode reads backwards when byteTable is null.
     */
    private static short[] shortTable;
    private static int seedA;
    /**
     * Byte entries for decode, assigned in initSeeds. decode makes transformed copies and leaves
     * this array unchanged.
     */
    private static byte[] byteTable;
    /**
     * Passed to the reflective helper that builds the first decoded character.
     */
    private static int readKey;
    /**
     * Mixed into the length that decode computes, both through the helper and in the inline
     * formulas.
     */
    private static int writeKey;
    /**
     * Read by decodeName. After the first character, each byte is subtracted from a running value
     * to give the next character.
     */
    public static final byte[] encodedNames = {};
    public static final int radix = 62;
    /**
     * slotA and slotB only drive the parity choices inside decode.
     */
    private static int slotA = 0;
    private static int slotB = 1;
    // Rolling counters read by the parity guards in the instance methods.
    private static int _assist = 0;
    private static int assistFlag = 1;
    /**
     * Starts as "", so hasValue is false until setValue stores a non-empty string.
     */
    private String currentValue;
    /**
     * Bound to the main looper, so every listener call posted through it runs on the UI thread,
     * whichever thread built this object.
     */
    private Handler mainHandler;

    static {
        // Runs before anything else in the class initialiser, so the keys and tables are set
        // before any instance exists.
        initSeeds();
        Color.red(0);
        ViewConfiguration.getJumpTapTimeout();
        ExpandableListView.getPackedPositionChild(0L);
        ExpandableListView.getPackedPositionForChild(0, 0);
        TextUtils.indexOf("", "", 0);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getTouchSlop();
        TypedValue.complexToFraction(0, 0.0f, 0.0f);
        // With the starting value assistFlag = 1 this gives _assist = (1 + 7) % 128 = 8.
        _assist = (assistFlag + 7) % 128;
        int i = _assist % 2;
    }

    public HttpEndpointChecker() {
        ScheduledWriter$$ExternalSyntheticLambda0.INSTANCE.ensureInitialized();
        this.currentValue = "";
        // Handler(Looper) does not need a looper on the current thread, so the constructor can run
        // on a background thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static accessor that lets the anonymous Callback reach mainHandler. For example, if _assist
     * is 8, assistFlag becomes (8 + 37) % 128 = 45.
     */
    static Handler mainHandlerOf(HttpEndpointChecker checker) {
        assistFlag = (_assist + 37) % 128;
        Handler handler = checker.mainHandler;
        if (assistFlag % 2 == 0) {
            int i = 8 / 0;
        }
        return handler;
    }

    @Override // app.EndpointChecker
    public final void check(String str, final EndpointChecker.ResultListener listener) {
        final HttpEndpointChecker checker = this;
        // enqueue returns at once and the result arrives only through the listener, so check never
        // blocks and returns nothing. A Request.Builder without a method set sends GET.
        HttpClientProvider.getClient().newCall(new Request.Builder().url(UrlResolver.resolve(str)).build()).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public final void onFailure(Call call, IOException iOException) {
                // Any IOException, for example a refused connection, a timeout or a cancelled
                // call, is reported as unavailable.
                HttpEndpointChecker.mainHandlerOf(checker).post(listener::onUnavailable);
            }

            @Override // okhttp3.Callback
            public final void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as available. Any other status, such as 204 or 404, is
                // reported as unavailable.
                if (response.code() != 200) {
                    HttpEndpointChecker.mainHandlerOf(checker).post(listener::onUnavailable);
                } else {
                    HttpEndpointChecker.mainHandlerOf(checker).post(listener::onAvailable);
                }
                // Closes the response after the post is queued so the connection is released. The
                // body is never read.
                response.close();
            }
        });
        // Runs right after enqueue, usually before the callback fires.
        _assist = (assistFlag + 93) % 128;
        int i = _assist % 2;
    }

    @Override // app.EndpointChecker
    public final void setValue(String str) {
        try {
            assistFlag = (_assist + 109) % 128;
            // null is accepted here, but a later hasValue would then throw NullPointerException
            // from isEmpty.
            this.currentValue = str;
            _assist = (assistFlag + 95) % 128;
            if (_assist % 2 != 0) {
                int i = 20 / 0;
            }
        } catch (Throwable th) {
            // Passes any throwable on unchanged, whether checked or unchecked.
            throw rethrow(th);
        }
    }

    @Override // app.EndpointChecker
    public final String getValue() {
        try {
            _assist = (assistFlag + 123) % 128;
            try {
                if ((_assist % 2 != 0 ? '5' : (char) 27) != 27) {
                    String str = this.currentValue;
                    Object[] objArr = null;
                    int length = objArr.length;
                    return str;
                }
                // Returns the stored reference, or "" if setValue was never called.
                return this.currentValue;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // app.EndpointChecker
    public final boolean hasValue() {
        _assist = (assistFlag + 117) % 128;
        // Any non-empty string counts, so " " makes this true.
        boolean hasValue = !this.currentValue.isEmpty();
        assistFlag = (_assist + 107) % 128;
        if (assistFlag % 2 == 0) {
            ((HttpEndpointChecker) null).superHashCode();
        }
        return hasValue;
    }

    // Decodes a string from the tables above and stores it in objArr[0].
    private static void decode(int i, int i2, int i3, byte b, short s, Object[] objArr) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int key = writeKey;
            byte b2;
            byte b3;
            byte b4;
            int intValue;
            int marker;
            try {
                // The helper receives i and writeKey and returns a length. A result of -1 sets
                // marker to 83, which selects the table-based length below.
                Object[] objArr2 = {Integer.valueOf(i), Integer.valueOf(key)};
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Class cls = (Class) ClassResolver.resolve(131 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 10748), (android.os.Process.myTid() >> 22) + 18);
                b2 = (byte) 0;
                b3 = (byte) (b2 + 2);
                b4 = (byte) (b3 - 2);
                intValue = ((Integer) cls.getMethod(decodeName(b2, b3, b4), Integer.TYPE, Integer.TYPE).invoke(null, objArr2)).intValue();
                marker = intValue == -1 ? 83 : 72;
            } catch (Throwable th2) {
                Throwable cause = th2.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th2;
            }
            // fromTables is 1 only when the helper returned -1. It also adds 1 to the start index
            // later.
            int fromTables = marker != 83 ? 0 : 1;
            if (fromTables != 0) {
                byte[] bArr = byteTable;
                if (bArr != null) {
                    int length = bArr.length;
                    byte[] bArr2 = new byte[length];
                    // Each byte is mapped through another reflective helper into a new array, so
                    // byteTable itself is never changed.
                    for (int i5 = 0; i5 < length; i5++) {
                        byte b5 = bArr[i5];
                        try {
                            Object[] objArr3 = {Integer.valueOf(b5)};
                            Class cls2 = (Class) ClassResolver.resolve(View.resolveSize(0, 0) + 581, (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 63609), TextUtils.indexOf("", "", 0) + 25);
                            byte b6 = (byte) b2;
                            bArr2[i5] = ((Byte) cls2.getMethod(decodeName(b2, b6, (byte) b6), Integer.TYPE).invoke(null, objArr3)).byteValue();
                        } catch (Throwable th3) {
                            Throwable cause = th3.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th3;
                        }
                    }
                    bArr = bArr2;
                }
                if (bArr != null) {
                    int i6 = slotA + 17;
                    slotB = i6 % 128;
                    int i7;
                    // The parity of slotA + 17 picks one of two formulas. Both are cut to a byte
                    // at the end, so the length lies between -128 and 127.
                    if (i6 % 2 == 0) {
                        byte[] bArr3 = byteTable;
                        int seed = seedA;
                        int index;
                        try {
                            Object[] objArr4 = {Integer.valueOf(i2), Integer.valueOf(seed)};
                            Class cls3 = (Class) ClassResolver.resolve(130 - Drawable.resolveOpacity(0, 0), (char) (10748 - View.MeasureSpec.makeMeasureSpec(0, 0)), 18 - KeyEvent.getDeadChar(0, 0));
                            index = ((Integer) cls3.getMethod(decodeName(b2, b3, b4), Integer.TYPE, Integer.TYPE).invoke(null, objArr4)).intValue();
                        } catch (Throwable th4) {
                            Throwable cause2 = th4.getCause();
                            if (cause2 != null) {
                                throw cause2;
                            }
                            throw th4;
                        }
                        i7 = (byte) (int) (bArr3[index] + -5165275160318186102L) - (int) (writeKey % -5165275160318186102L);
                    } else {
                        byte[] bArr4 = byteTable;
                        int seed = seedA;
                        int index;
                        try {
                            Object[] objArr5 = {Integer.valueOf(i2), Integer.valueOf(seed)};
                            Class cls4 = (Class) ClassResolver.resolve(129 - ((byte) KeyEvent.getModifierMetaStateMask()), (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 10748), TextUtils.lastIndexOf("", '0', 0, 0) + 19);
                            index = ((Integer) cls4.getMethod(decodeName(b2, b3, b4), Integer.TYPE, Integer.TYPE).invoke(null, objArr5)).intValue();
                        } catch (Throwable th5) {
                            Throwable cause3 = th5.getCause();
                            if (cause3 != null) {
                                throw cause3;
                            }
                            throw th5;
                        }
                        i7 = (byte) (int) (bArr4[index] ^ 0xb851419bc615ed8aL) + (int) (writeKey ^ 0xb851419bc615ed8aL);
                    }
                    intValue = (byte) i7;
                } else {
                    // Used only when byteTable is null, so the length then comes from shortTable.
                    intValue = (short) ((short) (int) (shortTable[i2 + (int) (seedA ^ 0xb851419bc615ed8aL)] ^ 0xb851419bc615ed8aL) + (int) (writeKey ^ 0xb851419bc615ed8aL));
                }
            }
            // A zero or negative length skips all building, so objArr[0] receives "".
            if (intValue > 0) {
                int i8 = slotA + 107;
                slotB = i8 % 128;
                int i9 = i8 % 2;
                // Start position in the table. It moves down by one for each character read in the
                // loop below.
                state.index = i2 + intValue - 2 + (int) (seedA ^ 0xb851419bc615ed8aL) + (fromTables != 0 ? 1 : 0);
                int readValue = readKey;
                Object result;
                try {
                    // The helper receives state, i3, readKey and sb. Its return value is cast to
                    // StringBuilder, and state.current is then appended as the first character.
                    Object[] objArr6 = {state, Integer.valueOf(i3), Integer.valueOf(readValue), sb};
                    Class cls5 = (Class) ClassResolver.resolve(540 - MotionEvent.axisFromString(""), (char) (13207 - AndroidCharacter.getMirror('0')), Gravity.getAbsoluteGravity(0, 0) + 19);
                    byte b7 = (byte) encodedNames[3];
                    result = cls5.getMethod(decodeName(b2, b7, (byte) (b7 - 3)), Object.class, Integer.TYPE, Integer.TYPE, Object.class).invoke(null, objArr6);
                } catch (Throwable th6) {
                    Throwable cause4 = th6.getCause();
                    if (cause4 != null) {
                        throw cause4;
                    }
                    throw th6;
                }
                ((StringBuilder) result).append(state.current);
                state.previous = state.current;
                byte[] bArr5 = byteTable;
                // The copy depends only on byteTable being non-null, and its only effect on the
                // loop is to set useBytes.
                if (bArr5 != null) {
                    int i10 = slotB + 17;
                    slotA = i10 % 128;
                    int length2;
                    byte[] bArr6;
                    int i11;
                    if (i10 % 2 != 0) {
                        length2 = bArr5.length;
                        bArr6 = new byte[length2];
                        i11 = 1;
                    } else {
                        length2 = bArr5.length;
                        bArr6 = new byte[length2];
                        i11 = 0;
                    }
                    for (; i11 < length2; i11++) {
                        bArr6[i11] = (byte) (int) (bArr5[i11] ^ 0xb851419bc615ed8aL);
                    }
                    bArr5 = bArr6;
                }
                int useBytes = bArr5 != null ? 1 : 0;
                // Starts at 1 because the first character is already appended, so the string ends
                // up intValue characters long. For intValue = 3 the loop runs for positions 1 and
                // 2.
                state.position = 1;
                while (state.position < intValue) {
                    int i12 = slotA + 59;
                    slotB = i12 % 128;
                    if (i12 % 2 != 0) {
                        if (useBytes != 0) {
                            // Each character is the previous one plus ((entry + s) ^ b). For
                            // example, if the transformed entry is 4, s = 1 and b = 0, then a
                            // previous 'a' (97) gives 102, 'f'.
                            byte b8 = (byte) (int) (byteTable[state.index--] ^ 0xb851419bc615ed8aL);
                            state.current = (char) (state.previous + ((byte) (b8 + s) ^ b));
                        } else {
                            short s2 = (short) (int) (shortTable[state.index--] ^ 0xb851419bc615ed8aL);
                            state.current = (char) (state.previous + ((short) (s2 + s) ^ b));
                        }
                    } else {
                        ((HttpEndpointChecker) null).superHashCode();
                        if (useBytes == 1) {
                            byte b9 = (byte) (int) (byteTable[state.index--] ^ 0xb851419bc615ed8aL);
                            state.current = (char) (state.previous + ((byte) (b9 + s) ^ b));
                        } else {
                            short s3 = (short) (int) (shortTable[state.index--] ^ 0xb851419bc615ed8aL);
                            state.current = (char) (state.previous + ((short) (s3 + s) ^ b));
                        }
                    }
                    // previous is updated so the next character is built from this one.
                    sb.append(state.current);
                    state.previous = state.current;
                    state.position++;
                }
            }
            objArr[0] = sb.toString();
        } catch (Throwable th7) {
            throw rethrow(th7);
        }
    }

    /**
     * Builds a string of 1 - 2b characters. The first is s + 107, and each later one subtracts the
     * next byte of encodedNames, starting at index i * 3 + 4. For b = 0 only the first character
     * is produced and the table is not read. For b = -1 there are three characters. new
     * String(bytes, 0) turns each byte into a char in the range 0 to 255.
     */
    private static String decodeName(int i, short s, byte b) {
        byte[] bArr = encodedNames;
        int i2 = (i * 3) + 4;
        int i3 = s + 107;
        int i4 = 1 - (b * 2);
        byte[] bArr2 = new byte[i4];
        int i5 = i4 - 1;
        int i6;
        if (bArr == null) {
            i3 = -i2 + i5;
            i2++;
            i6 = 0;
        } else {
            i6 = 0;
        }
        while (true) {
            bArr2[i6] = (byte) i3;
            if (i6 == i5) {
                return new String(bArr2, 0);
            }
            i6++;
            byte b1 = bArr[i2];
            i2++;
            i3 = -b1 + i3;
        }
    }

    /**
     * Called from the static block. It assigns the keys and byteTable that decode reads.
     */
    static void initSeeds() {
        seedA = 187088077;
        readKey = 1194844163;
        byteTable = new byte[]{};
        writeKey = -971641378;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so a checked exception leaves a method that does not
        // declare it, without being wrapped.
        throw (T) th;
    }

    /**
     * Returns Object's identity hash, bypassing any hashCode override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
