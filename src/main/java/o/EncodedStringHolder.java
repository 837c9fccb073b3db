/*
 * Keeps a callback and five image views for an attribute source, and offers two static routines
 * that build a string from character or byte input and store it in result[0].
 */
package o;

import android.widget.ImageView;

public class EncodedStringHolder implements AttributeSource {
    public static final byte[] ENCODED_BYTES = {16, -93, -64, -121, 17, -6, 18, 1, -2, -1, -50, 57, 16, 3, 10, -11, 13, 10, -66, 25, 48, 3, 10, -11, 23, 0, -1, 5, 13, 10, -7, 15, 9, -45, 29, 22, -7, -33, 48, -7, 5, -5, 25, -17, -47, 66, -7, 17, -3, -53, 41, 42, -2, 5, -11, 12};
    public static final int KEY_SEED;
    private static long ORIENTATION_VERTICAL = 8983744498778239260L;
    private static int RATING_FILLED_COLOR = 410107323;
    private static char TEXT_FILLED_COLOR = 61724;
    AttributeSource.Callback callback;
    public ImageView centerImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public ImageView topImage;
    public ImageView bottomImage;

    static {
        KEY_SEED = 238;
    }

    public EncodedStringHolder(AttributeSource.Callback callback) {
        this.callback = callback;
    }

    /**
     * Key arrays need at least four entries and result at least one; both keys are cloned, so the
     * caller's arrays stay unchanged while mask and offset are mixed into the copies.
     */
    static void decodeChars(int offset, char[] source, char mask, char[] firstKey, char[] secondKey, Object[] result) {
        CipherState state = new CipherState();
        char[] left = (char[]) firstKey.clone();
        char[] right = (char[]) secondKey.clone();
        left[0] = (char) (mask ^ left[0]);
        right[2] += (char) offset;
        int length = source.length;
        char[] decoded = new char[length];
        state.position = 0;
        while (state.position < length) {
            int next = (state.position + 2) % 4;
            int last = (state.position + 3) % 4;
            // Slots rotate mod 4: position 0 reads left[0] and right[2] and writes slot 3, and
            // position 1 reads left[1] and right[3] and writes slot 0.
            state.current = (char) ((left[state.position % 4] * 32718 + right[next]) % 65535);
            right[last] = (char) ((left[last] * 32718 + right[next]) / 65535);
            left[last] = state.current;
            int index = state.position;
            char encoded = source[state.position];
            // Each output char is the newest state value XORed with the source char and a constant
            // folded from three static fields, so the output is as long as the source.
            decoded[index] = (char) (int) (left[last] ^ encoded ^ (ORIENTATION_VERTICAL ^ 0x7cacac06128bf11cL)
                    ^ (int) (RATING_FILLED_COLOR ^ 0x7cacac06128bf11cL)
                    ^ (char) (int) (TEXT_FILLED_COLOR ^ 0x7cacac06128bf11cL));
            state.position++;
        }
        result[0] = new String(decoded);
    }

    /**
     * Output length is lengthFactor*7+16, so a factor of 0 gives 16 bytes and 2 gives 30; every
     * read, from ENCODED_BYTES[offset+5] on, must fall inside the 56-entry table.
     */
    static void decodeBytes(int lengthFactor, short start, int offset, Object[] result) {
        byte[] data = ENCODED_BYTES;
        int length = lengthFactor * 7 + 16;
        int value = 106 - start;
        int position = offset + 4;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int index;
        if (data == null) {
            index = 0;
            value = value + last - 4;
        } else {
            index = 0;
        }
        // Each output byte is the running sum of the table's deltas.
        while (true) {
            position++;
            // The first byte is 106 minus start, and each later one adds the next table entry
            // minus 4.
            decoded[index] = (byte) value;
            if (index == last) {
                // With a high byte of 0, each byte becomes one char in the range 0 to 255.
                result[0] = new String(decoded, 0);
                return;
            }
            index++;
            value = value + data[position] - 4;
        }
    }
}
