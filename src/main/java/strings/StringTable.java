/*
 * Builds a static char table when the class loads by reading bytes as chars through a ByteBuffer
 * view, alongside static offsets, a seed, and per-instance name and map fields.
 */
package strings;
import java.nio.ByteBuffer;
import java.util.Map;

public class StringTable {
    public static final int blockSize = 8;
    public static final byte[] EMPTY_BYTES = new byte[0];
    // Packed character table, read from the encoded string below.
    private static char[] chars = newCharBuffer();
    private static int offsetA = 0;
    private static int offsetB = 1;
    private static long seed = 8300004206575726554L;
    private final String name;

    private final Map<String, String> mapA;
    public final Map<String, String> mapB;

    private static char[] newCharBuffer() {
        char[] cs = new char[2237];
        try {
            byte[] data = "".getBytes("ISO-8859-1");
            // Each char is read from two bytes in ByteBuffer's default big-endian order, so
            // filling 2237 chars takes 4474 bytes.
            ByteBuffer.wrap(data).asCharBuffer().get(cs, 0, cs.length);
        } catch (Throwable th) {
            // The result of rethrow is thrown, so any failure here surfaces during class
            // initialization.
            throw rethrow(th);
        }
        return cs;
    }

}
