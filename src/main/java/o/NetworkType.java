package o;

/**
 * What an integrity block records when the two values it compares differ: both values and the
 * block's code.
 */
public final class NetworkType {
    public final int actual;
    public final int expected;
    public final int code;

    public NetworkType(int actual, int expected, int code) {
        this.actual = actual;
        this.expected = expected;
        this.code = code;
    }
}
