/*
 * Holds an audio state code and an optional error cause as an immutable value. Equality, hashing
 * and the readable form are built from just those two fields. Equality is checked against any
 * AudioStats through its accessors, so it can match other implementations of that type.
 */
package app;

final class AudioStatsImpl extends AudioStats {
    private final int audioState;
    private final Throwable errorCause;

    AudioStatsImpl(int audioState, Throwable errorCause) {
        this.audioState = audioState;
        this.errorCause = errorCause;
    }

    @Override
    public final int audioState() {
        return this.audioState;
    }

    @Override
    public final Throwable errorCause() {
        return this.errorCause;
    }

    @Override
    public final String toString() {
        int i = this.audioState;
        Throwable cause = this.errorCause;
        StringBuilder sb = new StringBuilder();
        sb.append("AudioStats{audioState=");
        sb.append(i);
        sb.append(", errorCause=");
        sb.append(cause);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AudioStats) {
            AudioStats other = (AudioStats) obj;
            // A null cause matches only a null cause. Throwable keeps identity equality unless a
            // subclass overrides it, so two distinct exceptions with the same message are unequal.
            if (this.audioState == other.audioState() && (this.errorCause != null ? this.errorCause.equals(other.errorCause()) : other.errorCause() == null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = (1000003 ^ this.audioState) * 1000003;
        Throwable cause = this.errorCause;
        return (cause == null ? 0 : cause.hashCode()) ^ i;
    }
}
