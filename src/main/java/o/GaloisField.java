/*
 * Builds exponent and logarithm tables for a finite field of the given size and does field
 * arithmetic through them, so multiplication becomes an addition of logs. The six fields shared as
 * constants are each built once, when the class loads.
 */
package o;

public final class GaloisField {

    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);
    public static final GaloisField FIELD_256_BASE0 = new GaloisField(0x11d, 256, 0);
    public static final GaloisField FIELD_256 = new GaloisField(0x12d, 256, 1);

    final int[] expTable;
    final int[] logTable;
    final GaloisPoly zero;

    private final int primitivePoly;
    final int size;
    final int generatorBase;

    private GaloisField(int primitivePoly, int size, int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];

        // Powers of the generator, reduced by the primitive polynomial
        int x = 1;
        // For size 16 and polynomial 0x13, x runs 1, 2, 4, 8; then 16 is XORed to 3 and masked, so
        // expTable[4] is 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x = x << 1;
            if (x >= size) {
                x = x ^ primitivePoly;
                // Masking with size - 1 keeps every entry below size, so each one is a valid
                // logTable index.
                x = x & size - 1;
            }
        }

        // logTable[0] is never written and stays 0, which is why multiply handles zero before
        // looking up logs.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }

        int[] coefficients = new int[]{0};
        this.zero = new GaloisPoly(this, coefficients);
        new GaloisPoly(this, new int[]{1});

    }

    /**
     * Addition and subtraction are the same XOR here, since elements are added bit by bit without
     * carries.
     */
    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }

        // Exponents wrap modulo size - 1; in the 16-element field, multiply(2, 8) gives
        // expTable[(1 + 3) % 15], which is 3.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        // For the 16-element field this gives "GF(0x13,16)".
        return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
    }
}
