package guard;

/** What an integrity block reports when the checksum it computed differs from the expected one. */
public final class ChecksumMismatch extends RuntimeException {
    public ChecksumMismatch(int actual, int expected, int flags) {
        super("checksum " + actual + " != " + expected);
    }
}
