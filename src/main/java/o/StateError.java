/*
 * Value object implementing CameraX's CameraState.StateError, holding an error code and an
 * optional cause. Equality works against any StateError implementation through its getters, and
 * hashing follows the same two values.
 */
package o;

import androidx.camera.core.CameraState;

public final class StateError extends CameraState.StateError {
    private final int code;
    private final Throwable cause;

    public StateError(int i, Throwable th) {
        this.code = i;
        this.cause = th;
    }

    @Override // androidx.camera.core.CameraState.StateError
    public final int getCode() {
        return this.code;
    }

    @Override // androidx.camera.core.CameraState.StateError
    public final Throwable getCause() {
        return this.cause;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder().append("StateError{code=");
        sb.append(this.code);
        sb.append(", cause=");
        sb.append(this.cause);
        sb.append("}");
        return sb.toString();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the other object's getters, so it can equal a different StateError
        // implementation that has the same code and cause.
        if (obj instanceof CameraState.StateError) {
            CameraState.StateError other = (CameraState.StateError) obj;
            if (this.code == other.getCode()) {
                Throwable th = this.cause;
                // A null cause equals only a null cause; otherwise Throwable.equals decides, and
                // by default that is identity.
                if (th == null) {
                    if (other.getCause() == null) {
                        return true;
                    }
                } else if (th.equals(other.getCause())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i = (this.code ^ 1000003) * 1000003;
        Throwable th = this.cause;
        // A null cause contributes 0, so equal errors that both lack a cause get the same hash.
        return i ^ (th == null ? 0 : th.hashCode());
    }
}
