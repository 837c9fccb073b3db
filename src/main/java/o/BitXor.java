/*
 * XORs val into each of the first 64 bytes of buf whose bit in mask is set.
 */
package o;

public class BitXor {
    public static void xorMasked(byte[] buf, byte val, long mask) {
        for (int i = 0; i < buf.length; i++) {
            if (i < 64 && ((mask >> i) & 1) != 0) {
                buf[i] = (byte) (buf[i] ^ val);
            }
        }
    }
}
