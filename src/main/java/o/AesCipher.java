/*
 * Prepares AES-128 round keys for decryption from a 16-byte key. A static initializer fills the
 * S-box, its inverse, four decryption lookup tables and the round constants once. expandKey then
 * builds the forward key schedule and passes it to encrypt. encrypt reverses the order of the
 * round keys and runs the inner ones through the tables. splitBitPairs is a separate helper that
 * shares no state with the rest.
 */
package o;

public final class AesCipher {
    /**
     * Maps each byte to its S-box substitute. It is written only by the static initializer, which
     * sets entry 0 last.
     */
    private static byte[] SBOX = new byte[256];
    /**
     * Inverse of SBOX: INV_SBOX[SBOX[j]] == j for every j.
     */
    static final byte[] INV_SBOX = new byte[256];
    /**
     * Decryption table: T0[y] packs the byte INV_SBOX[y] times 14, 9, 13 and 11, from the high
     * byte to the low. T1, T2 and T3 hold the same word rotated right by 8, 16 and 24 bits.
     */
    static final int[] T0 = new int[256];
    static final int[] T1 = new int[256];
    static final int[] T2 = new int[256];
    static final int[] T3 = new int[256];
    /**
     * Round constants 1, 2, 4, ..., 0x80, 0x1b, 0x36, each held in the top byte of its word.
     */
    private static int[] RCON = new int[10];

    // Splits each byte of the value into four 2-bit groups, lowest bits first.
    public static byte[][] splitBitPairs(int value) {
        // Example: value 0x1B gives groups[0] = {3, 2, 1, 0}, and groups[1] to groups[3] are all
        // zeros.
        byte[][] groups = new byte[4][];
        for (int group = 0; group < 4; group++) {
            int shifted = value >>> (group << 3);
            groups[group] = new byte[]{(byte) (shifted & 3), (byte) (shifted >> 2 & 3), (byte) (shifted >> 4 & 3), (byte) (shifted >> 6 & 3)};
        }
        return groups;
    }

    // Builds the S-box, its inverse, the inverse mix-column tables and the round constants.
    static {
        // p steps through every nonzero field element by repeated multiplication by 3. q is
        // divided by 3 on each step, so it stays the multiplicative inverse of p.
        byte p = 1;
        byte q = 1;
        while (true) {
            // Multiplies p by 3 in GF(2^8): p ^ (p << 1), reduced by 0x1b when the top bit was
            // set.
            p = (byte) (((p & 0x80) != 0 ? 27 : 0) ^ (p << 1 ^ p));
            byte s1 = (byte) (q ^ q << 1);
            byte s2 = (byte) (s1 ^ s1 << 2);
            byte s3 = (byte) (s2 ^ s2 << 4);
            // The shifts and the conditional 0x09 divide q by 3, which keeps q equal to the
            // inverse of p.
            q = (byte) (s3 ^ ((s3 & 0x80) != 0 ? 9 : 0));
            byte[] sbox = SBOX;
            int pi = p & 0xff;
            int qi = q & 0xff;
            // Affine step on the inverse: q XOR 0x63 XOR q rotated left by 1, 2, 3 and 4 bits. For
            // p = 1, q is 1 and the entry becomes 0x7c.
            sbox[pi] = (byte) (q ^ 0x63 ^ (qi << 1 | qi >> 7) ^ (qi << 2 | qi >> 6) ^ (qi << 3 | qi >> 5)
                    ^ (qi >> 4 | qi << 4));
            // p returns to 1 only after all 255 nonzero values have been visited, so this branch
            // runs once and completes the tables.
            if (pi == 1) {
                // Zero has no inverse and p never reaches it, so its entry is set directly.
                sbox[0] = 99;
                for (int j = 0; j < 256; j++) {
                    int sv = SBOX[j] & 0xff;
                    INV_SBOX[sv] = (byte) j;
                    int x2 = j << 1;
                    // x2, x4 and x8 are j times 2, 4 and 8, each reduced by 0x11b when it
                    // overflows a byte.
                    if (x2 >= 256) {
                        x2 ^= 0x11b;
                    }
                    int x4 = x2 << 1;
                    if (x4 >= 256) {
                        x4 ^= 0x11b;
                    }
                    int x8 = x4 << 1;
                    if (x8 >= 256) {
                        x8 ^= 0x11b;
                    }
                    int x8x = x8 ^ j;
                    // Gives 14j, 9j, 13j and 11j from high byte to low; for example, j = 1 packs
                    // 0x0e090d0b.
                    int packed = (x2 ^ (x4 ^ x8)) << 24 | x8x << 16 | (x8x ^ x4) << 8 | x8x ^ x2;
                    // Indexed by the S-box output, so each entry also undoes the substitution.
                    T0[sv] = packed;
                    T1[sv] = packed >>> 8 | packed << 24;
                    T2[sv] = packed >>> 16 | packed << 16;
                    T3[sv] = packed << 8 | packed >>> 24;
                }
                RCON[0] = 16777216;
                int j = 1;
                for (int k = 1; k < 10; k++) {
                    j <<= 1;
                    // After 0x80 the doubling wraps: 256 ^ 0x11b = 0x1b, and the next step gives
                    // 0x36.
                    if (j >= 256) {
                        j ^= 0x11b;
                    }
                    RCON[k] = j << 24;
                }
                break;
            }
        }
    }

    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        // Only 16-byte keys are accepted. rounds sets the schedule length; for example, rounds =
        // 10 gives 44 words.
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int wordCount = (rounds + 1) * 4;
        int[] w = new int[wordCount];
        int countdown = 0;
        int wordIndex = 0;
        int byteIndex = 0;
        // The first four words are the key bytes read big-endian. The sign bits of key[byteIndex]
        // are pushed out by the 24-bit shift, so that byte needs no mask.
        while (wordIndex < 4) {
            int b1 = byteIndex + 1;
            int word = key[byteIndex] << 24;
            int b2 = b1 + 1;
            int word2 = word | (key[b1] & 0xff) << 16;
            int b3 = b2 + 1;
            w[wordIndex] = word2 | (key[b2] & 0xff) << 8 | key[b3] & 0xff;
            wordIndex++;
            byteIndex = b3 + 1;
        }
        int rconIndex = 0;
        int t = 4;
        while (t < wordCount) {
            int temp = w[t - 1];
            // countdown reaches 0 on every fourth word (t = 4, 8, 12, ...). There temp is rotated
            // one byte left, substituted through the S-box and XORed with the next round constant.
            if (countdown == 0) {
                byte[] sbox = SBOX;
                int sub = sbox[temp >>> 16 & 0xff] << 24 | (sbox[temp >>> 8 & 0xff] & 0xff) << 16
                        | (sbox[temp & 0xff] & 0xff) << 8;
                temp = (sbox[temp >>> 24] & 0xff | sub) ^ RCON[rconIndex];
                // One constant is used per four words, so rounds = 10 consumes RCON[0] to RCON[9].
                rconIndex++;
                countdown = 4;
            }
            w[t] = temp ^ w[t - 4];
            t++;
            countdown--;
        }
        // Hands the forward schedule on to be reordered for decryption.
        return encrypt(key, w, rounds);
    }

    // Returns the round keys in reverse order, with the inverse mix-column step applied to the inner rounds.
    private static int[] encrypt(byte[] key, int[] w, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        // The last forward round key becomes out[0..3]; with rounds = 10 this copies w[40..43].
        int outIdx = 4;
        int[] out = new int[(rounds + 1) * 4];
        int last = rounds * 4;
        out[0] = w[last];
        int p1 = last + 1;
        int v = w[p1];
        int round = 1;
        out[1] = v;
        int p2 = p1 + 1;
        int p3 = p2 + 1;
        out[2] = w[p2];
        out[3] = w[p3];
        // cursor starts at the previous round key, last - 4, and moves back four words per round.
        int cursor = p3 - 7;
        while (round < rounds) {
            int c1 = cursor + 1;
            int s0 = w[cursor];
            int o1 = outIdx + 1;
            int[] t0 = T0;
            byte[] sbox = SBOX;
            // T0 is indexed by S-box output, so T0[SBOX[x]] is the inverse mix-column of x alone.
            // XORing the four tables applies the step to the whole word.
            int a = t0[sbox[s0 >>> 24] & 0xff];
            int[] t1 = T1;
            int b = a ^ t1[sbox[s0 >>> 16 & 0xff] & 0xff];
            int[] t2 = T2;
            int c = b ^ t2[sbox[s0 >>> 8 & 0xff] & 0xff];
            int[] t3 = T3;
            out[outIdx] = t3[sbox[s0 & 0xff] & 0xff] ^ c;
            int c2 = c1 + 1;
            int s1 = w[c1];
            int o2 = o1 + 1;
            int d = t0[sbox[s1 >>> 24] & 0xff] ^ t1[sbox[s1 >>> 16 & 0xff] & 0xff]
                    ^ t2[sbox[s1 >>> 8 & 0xff] & 0xff];
            out[o1] = t3[sbox[s1 & 0xff] & 0xff] ^ d;
            int c3 = c2 + 1;
            int s2 = w[c2];
            int o3 = o2 + 1;
            int e = t0[sbox[s2 >>> 24] & 0xff] ^ t1[sbox[s2 >>> 16 & 0xff] & 0xff]
                    ^ t2[sbox[s2 >>> 8 & 0xff] & 0xff];
            out[o2] = t3[sbox[s2 & 0xff] & 0xff] ^ e;
            int s3 = w[c3];
            int f = t0[sbox[s3 >>> 24] & 0xff] ^ t1[sbox[s3 >>> 16 & 0xff] & 0xff]
                    ^ t2[sbox[s3 >>> 8 & 0xff] & 0xff];
            out[o3] = t3[sbox[s3 & 0xff] & 0xff] ^ f;
            cursor = c3 - 7;
            round++;
            outIdx = o3 + 1;
        }
        // After rounds - 1 steps cursor is 0, so the original key w[0..3] closes the output
        // unchanged.
        int o4 = outIdx + 1;
        int c4 = cursor + 1;
        out[outIdx] = w[cursor];
        int o5 = o4 + 1;
        int c5 = c4 + 1;
        out[o4] = w[c4];
        out[o5] = w[c5];
        out[o5 + 1] = w[c5 + 1];
        return out;
    }
}
