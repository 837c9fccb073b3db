/*
 * Wraps a downstream Observer so that it gets the upstream Disposable only after a reflective
 * table check, then relays every signal unchanged and disposes the upstream on terminal events.
 * onSubscribe finds a shared static Object[] through classes resolved by ReflectionHelper, with
 * field and method names built by the private decoding helpers. It either reuses the stored table
 * or rebuilds it and stores a freshly probed long beside it. Subscription goes on only when the
 * first ints of the table's first two slots match.
 */
package io.reactivex.internal.operators.observable;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import o.CipherState;
import o.Disposable;
import o.Observer;
import o.ReflectionHelper;

/**
 * The object is itself an AtomicReference<Disposable> and also holds a separate upstream
 * reference; dispose clears both, but isDisposed reads only upstream.
 */
public final class ObserverResourceWrapper<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private static final long serialVersionUID = -8612022020200669122L;
    public static final byte[] encodedBytes = {};
    public static final int cipherSeed;
    private static byte[] encodedTable;
    public static final int magicValue;
    /**
     * These three values are each XORed with one fixed 64-bit mask inside decodeChars, and the
     * results are mixed into every output char.
     */
    private static char xorChar;
    private static long xorLong;
    private static int xorInt;
    /**
     * Set once through DisposableHelper in onSubscribe and compared with DISPOSED by isDisposed.
     */
    private AtomicReference<Disposable> upstream = new AtomicReference<>();
    private Observer<? super T> downstream;

    static {
        cipherSeed = 138;
        encodedTable = new byte[]{};
        magicValue = 136;
        xorChar = '\uf11c';
        xorLong = 8983744498778239260L;
        xorInt = -1818903742;
    }

    public ObserverResourceWrapper(Observer<? super T> observer) {
        this.downstream = observer;
    }

    @Override
    public final void onSubscribe(Disposable s) {
        try {
            Object[] table;
            loaded: {
                refresh: {
                    // Reuse the stored table unless the stored value is unset or past the threshold
                    try {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        // The sign of the fraction picks an offset of -1, 0 or 1, which is added
                        // to 106 to form the class id passed to ReflectionHelper.
                        Class holder = (Class) ReflectionHelper.resolveClass((complexToFraction > 0.0F ? 1
                                : complexToFraction == 0.0F ? 0 : -1) + 106, (char) (KeyEvent.getMaxKeyCode() >> 16),
                                23 - ImageFormat.getBitsPerPixel(0));
                        byte key = encodedBytes[17];
                        long storedValue = holder.getField(decodeText(key, key, key)).getLong(null);
                        // A stored value of -1 counts as unset, so control leaves this block and
                        // the table is rebuilt.
                        if (storedValue == -1L) {
                            break refresh;
                        }
                        // For example, a stored 10000 gives a threshold of 11998: a probed 12000
                        // exceeds it and forces a rebuild, while a probed 11000 keeps the stored
                        // table.
                        long threshold = storedValue + 1998L;
                        Object[] className = new Object[1];
                        decodeChars(KeyEvent.normalizeMetaState(0), new char[]{}, (char) TextUtils.getTrimmedLength(""),
                                new char[]{}, new char[]{}, className);
                        Class<?> probeClass = Class.forName((String) className[0]);
                        Object[] methodName = new Object[1];
                        decodeChars(1871546130 - View.resolveSize(0, 0), new char[]{},
                                (char) (29601 - TextUtils.indexOf("", "", 0, 0)), new char[]{}, new char[]{}, methodName);
                        if (threshold < ((Long) probeClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure in the reuse check becomes a bare
                        // RuntimeException with no cause or message.
                        throw new RuntimeException();
                    }
                    int classId = Drawable.resolveOpacity(0, 0) + 106;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Class holder = (Class) ReflectionHelper.resolveClass(classId,
                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                            24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    byte[] bytes = encodedBytes;
                    // Uses the same decodeText arguments as the write in the rebuild path, so the
                    // read and the write reach the same static field.
                    table = (Object[]) holder.getField(decodeText((byte) (bytes[36] + 1), bytes[10], (byte) -bytes[24])).get(null);
                    break loaded;
                }
                // Rebuild the table and store it together with a freshly probed value
                int code;
                try {
                    Object[] args = {this};
                    byte key = (byte) (encodedTable[5] + 1);
                    Object[] className = new Object[1];
                    decodeName(key, key, key, className);
                    Class<?> helper = Class.forName((String) className[0]);
                    byte key2 = (byte) -encodedTable[5];
                    Object[] methodName = new Object[1];
                    decodeName(key2, key2, (byte) (key2 - 1), methodName);
                    // Passes this wrapper to a static method that takes an Object and expects an
                    // Integer back, which seeds the table builder below.
                    code = (Integer) helper.getMethod((String) methodName[0], Object.class).invoke(null, args);
                } catch (Throwable e) {
                    // Reflective calls wrap the target's exception, so the cause is rethrown when
                    // present; the outer catch then passes it on unchecked.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object[] args = {code};
                    Class builder = (Class) ReflectionHelper.resolveClass(105 - ImageFormat.getBitsPerPixel(0),
                            (char) KeyEvent.normalizeMetaState(0),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 24);
                    byte key = encodedBytes[22];
                    byte key2 = encodedBytes[10];
                    // The builder's static method takes the int code and returns the Object[]
                    // whose slots are compared after the labelled blocks.
                    table = (Object[]) builder.getMethod(decodeText(key, key2, (byte) (key2 | 0x32)), int.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int classId = 105 - TextUtils.lastIndexOf("", '0', 0, 0);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Class tableHolder = (Class) ReflectionHelper.resolveClass(classId,
                        (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                        24 - View.MeasureSpec.makeMeasureSpec(0, 0));
                byte[] bytes = encodedBytes;
                // Storing the rebuilt table lets a later subscription reuse it while the stored
                // value stays within the threshold.
                tableHolder.getField(decodeText((byte) (bytes[36] + 1), bytes[10], (byte) -bytes[24])).set(null, table);
                long probedValue;
                try {
                    Object[] className = new Object[1];
                    decodeChars(ViewConfiguration.getMaximumFlingVelocity() >> 16, new char[]{},
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1), new char[]{}, new char[]{}, className);
                    Class<?> probeClass = Class.forName((String) className[0]);
                    Object[] methodName = new Object[1];
                    decodeChars(1871546130 - ExpandableListView.getPackedPositionGroup(0L), new char[]{},
                            (char) (TextUtils.indexOf("", '0') + 29602), new char[]{}, new char[]{}, methodName);
                    // A fresh probe of the kind compared against the threshold; it becomes the new
                    // stored value.
                    probedValue = ((Long) probeClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long value = probedValue;
                Class valueHolder = (Class) ReflectionHelper.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 107,
                        (char) (ViewConfiguration.getScrollBarSize() >> 8), TextUtils.getOffsetBefore("", 0) + 24);
                byte key = encodedBytes[17];
                // Same field name as the read at the start of the reuse check, so the next
                // subscription compares against this value.
                valueHolder.getField(decodeText(key, key, key)).set(null, value);
            }
            // Slot 1 holds the expected int and slot 0 the actual one, each as the first element
            // of an int array.
            int expected = ((int[]) table[1])[0];
            int actual = ((int[]) table[0])[0];
            if (actual != expected) {
                new ArrayList<>().add((String) table[2]);
                // On a mismatch the actual value becomes the exception message, and
                // downstream.onSubscribe is never called.
                throw new RuntimeException(String.valueOf(actual));
            }
            // Downstream receives this wrapper as its Disposable only when the helper call with
            // upstream and s returns true.
            if (DisposableHelper.AudioAttributesCompatParcelizer(this.upstream, s)) {
                this.downstream.onSubscribe(this);
            }
        } catch (Throwable th) {
            // Rethrows any Throwable, checked ones included, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onNext(T t) {
        this.downstream.onNext(t);
    }

    @Override
    public final void onError(Throwable t) {
        // Disposing first releases the upstream before downstream sees the terminal signal;
        // onComplete keeps the same order.
        dispose();
        this.downstream.onError(t);
    }

    @Override
    public final void onComplete() {
        dispose();
        this.downstream.onComplete();
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        // Only the upstream reference is checked, not the value this AtomicReference holds.
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    /**
     * Builds one char for each char of sig and writes the String to result[0]; register and AIS
     * are cloned, so the caller's arrays stay unchanged.
     */
    private static void decodeChars(int sub, char[] sig, char subModeLen, char[] register, char[] AIS, Object[] result) {
        CipherState cConv = new CipherState();
        char[] isCon = register.clone();
        char[] save = AIS.clone();
        isCon[0] = (char) (isCon[0] ^ subModeLen);
        save[2] = (char) (save[2] + sub);
        int length = sig.length;
        char[] data = new char[length];
        cConv.index = 0;
        while (cConv.index < length) {
            // The state has four slots that rotate with the index: slot (index+2)%4 feeds the step
            // and slot (index+3)%4 is overwritten.
            int xLen = (cConv.index + 2) % 4;
            int yLen = (cConv.index + 3) % 4;
            // A multiply-add step: the remainder mod 65535 becomes the new state char, and the
            // quotient is carried into save for the next index.
            cConv.current = (char) ((isCon[cConv.index % 4] * 32718 + save[xLen]) % 65535);
            save[yLen] = (char) ((isCon[yLen] * 32718 + save[xLen]) / 65535);
            isCon[yLen] = cConv.current;
            int indexLen = cConv.index;
            char index = sig[cConv.index];
            data[indexLen] = (char) (int) (isCon[yLen] ^ index ^ (xorLong ^ 0x7cacac06128bf11cL)
                    ^ (int) (xorInt ^ 0x7cacac06128bf11cL)
                    ^ (char) (int) (xorChar ^ 0x7cacac06128bf11cL));
            cConv.index++;
        }
        result[0] = new String(data);
    }

    /**
     * Produces len+20 bytes starting from 73 - keyOffset*8, each later byte adding msg[i2]+2 to
     * the running value; for example, len 0 yields 20 bytes.
     */
    private static String decodeText(int len, byte keyOffset, short offset) {
        byte[] msg = encodedBytes;
        int i = len + 20;
        // The read position into encodedBytes starts at offset+4 and advances by one for each byte
        // produced after the first.
        int i2 = offset + 4;
        int start = 73 - keyOffset * 8;
        byte[] result = new byte[i];
        int i3 = i - 1;
        int i4 = 0;
        if (msg == null) {
            start = start + i2 + 2;
            i2++;
        }
        while (true) {
            result[i4] = (byte) start;
            if (i4 == i3) {
                // The high-byte constructor with 0 maps each byte to the char with the same low
                // eight bits.
                return new String(result, 0);
            }
            i4++;
            start = start + msg[i2] + 2;
            i2++;
        }
    }

    /**
     * Same running-sum scheme as decodeText, but over encodedTable: length xor3*4+16, start value
     * 106 - xor2 and read index 19 - xor*15; the result goes to decodedStrings[0].
     */
    private static void decodeName(int xor, int xor2, int xor3, Object[] decodedStrings) {
        int i = 19 - xor * 15;
        int i3 = 106 - xor2;
        int length = xor3 * 4 + 16;
        byte[] table = encodedTable;
        byte[] byteResult = new byte[length];
        int i4 = length - 1;
        int i5 = 0;
        if (table == null) {
            i3 = i4 + i3 + 2;
            i++;
        }
        while (true) {
            byteResult[i5] = (byte) i3;
            if (i5 == i4) {
                decodedStrings[0] = new String(byteResult, 0);
                return;
            }
            i5++;
            i3 = i3 + table[i] + 2;
            i++;
        }
    }

    /**
     * The cast to T is erased, so any Throwable escapes without a checked declaration; the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
