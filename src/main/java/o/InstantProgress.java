/*
 * Immutable value that pairs an integer progress with a completion flag. It gives value equality,
 * hashing and a readable string over both fields.
 */
package o;

import com.pspdfkit.internal.v;

public final class InstantProgress {
    public final int currentProgress;
    private final boolean isCompleted;

    public InstantProgress(int currentProgress, boolean isCompleted) {
        this.currentProgress = currentProgress;
        this.isCompleted = isCompleted;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstantProgress)) {
            return false;
        }
        InstantProgress instantProgress = (InstantProgress) obj;
        return this.currentProgress == instantProgress.currentProgress && this.isCompleted == instantProgress.isCompleted;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Example: progress 50 not completed hashes to 1550, and completed hashes to 1551. Both
        // fields feed the hash, so equal objects hash alike.
        return (this.currentProgress * 31) + (this.isCompleted ? 1 : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder builder = v.a("InstantProgress{currentProgress=");
        builder.append(this.currentProgress);
        builder.append(", isCompleted=");
        builder.append(this.isCompleted);
        builder.append('}');
        return builder.toString();
    }
}
