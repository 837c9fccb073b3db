/*
 * Keeps the RumRawEvent$ErrorSent given at construction and static tables that two private helpers
 * turn into strings. The static initializer fills charTable before either helper can run.
 * decodeChars combines a slice of charTable with keyMask and a state char. decodeString builds
 * bytes from a running value minus successive EMPTY_BYTES entries.
 */
package app;
import android.view.View;
import java.nio.ByteBuffer;

import o.RumRawEvent$ErrorSent;

public final class ErrorSentClickListener implements View.OnClickListener {

    private RumRawEvent$ErrorSent errorSent;
    public static final int KEY_BASE;
    private static int indexA;
    private static int indexB;
    private static long keyMask;
    private static char[] charTable;
    public static final byte[] EMPTY_BYTES = {};

    public ErrorSentClickListener(RumRawEvent$ErrorSent sent) {
        errorSent = sent;
    }

    // Decodes `length` characters of the table, starting at `offset`, into out[0].
    private static void decodeChars(int length, int offset, char state, Object[] out) {
        long[] arr = new long[length];
        IndexHolder holder = new IndexHolder();
        holder.index = 0;
        while (holder.index < length) {
            // Index 0 zeroes the multiplied term, so the first character depends only on the table
            // entry, the constant and state.
            arr[holder.index] =
                    (char) (int) (charTable[holder.index + offset] ^ (long) 0x4A5514BC3E616ECL)
                    ^ ((long) (holder.index) * (keyMask ^ (long) 0x4a5514bc3e616ecL))
                    ^ (long) state;
            holder.index++;
        }
        char[] chars = new char[length];
        holder.index = 0;
        while (holder.index < length) {
            // The cast keeps only the low 16 bits of each long.
            chars[holder.index] = (char) arr[holder.index];
            holder.index++;
        }
        // The result goes back through out, so callers pass an array of at least one element.
        out[0] = new String(chars);
    }

    // Builds a string from running differences over EMPTY_BYTES.
    private static String decodeString(int offset, byte state1, byte state2) {
        int position = offset + 4;
        int value = 101 - state1;
        // For example, state2 = -1 gives length 4 and state1 = 1 starts value at 100.
        int length = 1 - state2 * 3;
        byte[] source = EMPTY_BYTES;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int count;
        if (source == null) {
            value += -last;
            count = 0;
        } else {
            count = 0;
        }
        // Index last is written before returning; each earlier step reads source starting at
        // offset + 5.
        while (true) {
            bytes[count] = (byte) value;
            position++;
            if (count == last) {
                // The zero high byte maps each byte to char (b & 0xFF).
                return new String(bytes, 0);
            }
            byte delta = source[position];
            count++;
            value += -delta;
        }
    }

    static {
        try {
            KEY_BASE = 3;
            indexA = 0;
            indexB = 1;
            keyMask = 12883972414242152L;
            char[] chars = new char[2196];
            // ByteBuffer reads two bytes per char in big-endian order.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2196);
            charTable = chars;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }
}
