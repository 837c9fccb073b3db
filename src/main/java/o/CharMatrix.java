/*
 * Holds a width-by-height byte grid, preset to -1, into which placeBlock writes the eight bits of
 * one text character as 0 or 1 cells in a fixed three-row shape, going through setCell, which
 * wraps negative coordinates. Two static helpers deliver a string through result[0], so callers
 * pass an array of at least one element. applyBaseline runs a 16-round Feistel-style block
 * decryption over pairs of ints with a CipherState key schedule. decodeStrings builds a
 * 23-character string by accumulating byte deltas.
 */
package o;

import java.util.Arrays;

import guard.CipherState;

public final class CharMatrix {
    // Round keys for applyBaseline, stored masked with a constant.
    private static int[] roundKeys = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public final byte[] cells;
    public final int height;
    public static final int SEED = 73;
    private static byte[] discreteSlice = {43, -12, 93, -111, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4};
    private final CharSequence text;
    public final int width;

    public CharMatrix(CharSequence text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;
        // Cells are stored row-major at i * width + j; setCell writes only 0 or 1, so -1 marks a
        // cell no block has written.
        cells = new byte[width * height];
        Arrays.fill(cells, (byte) -1);
    }

    // Sets one cell from a bit of the given character, wrapping negative coordinates.
    public final void setCell(int i, int j, int k, int bit) {
        if (i < 0) {
            i += height;
            // A wrapped row also shifts the column: with height 21, (21 + 4) % 8 is 1, so i = -1
            // becomes row 20 and j moves right by 3.
            j += 4 - (height + 4) % 8;
        }
        if (j < 0) {
            j += width;
            i += 4 - (width + 4) % 8;
        }
        // Bit 1 tests mask 1 << 7 and bit 8 tests mask 1 << 0, so bits run from the high end of
        // the character's low byte down to its lowest bit.
        int v = (((int) text.charAt(k) & (1 << (8 - bit))) != 0) ? 1 : 0;
        cells[(i * width) + j] = (byte) v;
    }

    // Places the eight bits of one character in a block ending at (i, j).
    public final void placeBlock(int i, int j, int k) {
        // The block's top-left corner is two rows and two columns before (i, j): bits 1-2 fill
        // columns j-2..j-1 of row i-2, bits 3-5 fill columns j-2..j of row i-1, and bits 6-8 fill
        // columns j-2..j of row i; corners near the edge go negative and are wrapped by setCell.
        i -= 2;
        j -= 2;
        setCell(i, j, k, 1);

        j++;
        setCell(i, j, k, 2);

        j = j - 1;
        i++;
        setCell(i, j, k, 3);
        j++;
        setCell(i, j, k, 4);
        j++;
        setCell(i, j, k, 5);

        j = j - 2;
        i++;
        setCell(i, j, k, 6);
        j++;
        setCell(i, j, k, 7);
        j++;
        setCell(i, j, k, 8);
        return;
    }

    // Decrypts pairs of ints block by block and stores the resulting string in result[0].
    public static void applyBaseline(int length, int[] data, Object[] result) {
        CipherState state = new CipherState();
        char[] b = new char[4];
        // Each int yields two 16-bit chars, so the output buffer is twice the input length.
        char[] chars = new char[data.length << 1];
        int[] keys = roundKeys;
        if (keys != null) {
            int count = keys.length;
            int[] unmasked = new int[count];
            for (int n = 0; n < count; n++) {
                // Casting to int keeps only the low 32 bits of the XOR, so only the low half of
                // the long constant affects each key.
                unmasked[n] = (int) (keys[n] ^ 0x37b0d591347c54c2L);
            }
            keys = unmasked;
        }
        // CipherState.updateKeys changes the schedule before and after every block, so it works on
        // its own array.
        int[] schedule = (int[]) keys.clone();
        state.index = 0;
        // Each step reads data[index] and data[index + 1], so data needs an even length; an odd
        // length throws ArrayIndexOutOfBoundsException on the last step.
        while (state.index < data.length) {
            b[0] = (char) (data[state.index] >> 16);
            b[1] = (char) data[state.index];
            b[2] = (char) (data[state.index + 1] >> 16);
            b[3] = (char) data[state.index + 1];

            state.left = (b[0] << 16) + b[1];
            state.right = (b[2] << 16) + b[3];

            CipherState.updateKeys(schedule);
            // The rounds use schedule[0] to schedule[15], and the XORs after the loop use
            // schedule[16] and schedule[17], so the schedule needs at least 18 entries.
            for (int round = 0; round < 16; round++) {
                state.left ^= schedule[round];
                state.right = CipherState.roundFunction(state.left) ^ state.right;

                // Swap
                int temp = state.left;
                state.left = state.right;
                state.right = temp;
            }
            // Swap
            int temp = state.left;
            state.left = state.right;
            state.right = temp;

            state.right ^= schedule[16];
            state.left ^= schedule[17];

            b[0] = (char) (state.left >>> 16);
            b[1] = (char) state.left;
            b[2] = (char) (state.right >>> 16);
            b[3] = (char) state.right;
            CipherState.updateKeys(schedule);
            // Block output goes to chars[2 * index] onward; for example, index 2 writes chars[4]
            // to chars[7].
            chars[state.index << 1] = b[0];
            chars[(state.index << 1) + 1] = b[1];
            chars[(state.index << 1) + 2] = b[2];
            chars[(state.index << 1) + 3] = b[3];
            state.index += 2;
        }
        // length cuts off trailing padding chars and must not exceed twice data.length.
        result[0] = new String(chars, 0, length);
    }

    // Rebuilds a string from the delta-encoded bytes and stores it in result[0].
    public static void decodeStrings(Object[] result) {
        byte[] deltas = discreteSlice;
        byte[] chars = new byte[23];
        // The first byte is 97, and each later byte adds deltas[index] - 8 to the one before,
        // reading deltas[4] through deltas[25].
        int value = 97;
        int index = 3;
        int position = -1;
        if (deltas == null) {
            value = value + 22 - 8;
        }
        while (true) {
            position++;
            chars[position] = (byte) value;
            if (position == 22) {
                // The hibyte constructor, with a high byte of 0, maps each byte b to the char (b &
                // 0xff).
                result[0] = new String(chars, 0);
                return;
            }
            index++;
            value = value + deltas[index] - 8;
        }
    }
}
