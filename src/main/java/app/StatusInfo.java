/*
 * Holds a status code and message as an immutable pair set once in the constructor.
 */
package app;

public final class StatusInfo {
    public final int code;
    public final String message;

    public StatusInfo(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
