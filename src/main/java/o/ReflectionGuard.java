/*
 * The constructor calls a static no-argument method through reflection, on a class whose name and
 * method name are rebuilt from a byte table, and stores the returned object in the guard state's
 * owner reference. close clears that reference and then releases the state. The reference must be
 * null when construction starts, so a second guard on the same state fails until the first is
 * closed.
 */
package o;

import com.google.android.gms.common.internal.Preconditions;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicReference;

final class ReflectionGuard implements Closeable {
    public static final int READ_SIZE;
    /**
     * Read by decode; entry 15 also supplies the keys that select each name's slice.
     */
    private static byte[] encoded;
    private GuardState holder;

    static {
        byte[] enc = {64, 82, 24, -114, 16, -5, -2, -15, 7, 4, -34, 18, 8, -15, -6, 1, -11, 19, -23, -53, 60, -13, 11, -9, -59, 36, 18, 8, -15, -6, 1};
        encoded = enc;
        READ_SIZE = 9;
    }

    ReflectionGuard(GuardState strict) {
        try {
            this.holder = strict;
            AtomicReference reference = GuardState.ownerReference(strict);
            Object instance;
            try {
                // The class and the static no-argument method are decoded from the table and invoked reflectively
                byte classKey = encoded[15];
                byte classOffsetKey = classKey;
                Object[] className = new Object[1];
                decode(classKey, classOffsetKey, (byte) (classOffsetKey - 1), className);
                Class<?> target = Class.forName((String) className[0]);
                byte methodKey = (byte) (encoded[15] - 1);
                byte methodShift = encoded[15];
                Object[] methodName = new Object[1];
                decode(methodKey, methodKey, methodShift, methodName);
                instance = target.getMethod((String) methodName[0], null).invoke(null, null);
            } catch (Throwable e) {
                // Reflection wraps failures, so the underlying cause is rethrown when there is
                // one, and otherwise the throwable itself.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Throws IllegalStateException if another guard already holds the reference, and the
            // reference keeps its old value.
            Preconditions.checkState(reference.compareAndSet(null, instance));
        } catch (Throwable thrown) {
            // Checked throwables leave the constructor unchanged, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        // Clearing the reference lets a later guard's compareAndSet from null succeed.
        GuardState.ownerReference(this.holder).set(null);
        GuardState.release(this.holder);
    }

    // Builds a string from a slice of the encoded table
    private static void decode(byte b, byte b2, short s, Object[] objArr) {
        // The output has 13 + 3*b bytes and the first byte is 106 - 7*s. Each later byte adds 2
        // plus the next table entry, read from index 4 + 12*b2 onward.
        byte[] bArr = encoded;
        int i = 106 - s * 7;
        int i2 = 13 + (b * 3);
        int i3 = 4 + (b2 * 12);
        byte[] bArr2 = new byte[i2];
        int i4 = 0;
        if (bArr == null) {
            i = i3++ + i2 + 2;
        }
        while (true) {
            int i5 = i4 + 1;
            bArr2[i4] = (byte) i;
            if (i5 == i2) {
                // The hibyte constructor turns each byte into one char with a zero high byte.
                objArr[0] = new String(bArr2, 0);
                return;
            } else {
                i4 = i5;
                i = i + bArr[i3] + 2;
                i3++;
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
