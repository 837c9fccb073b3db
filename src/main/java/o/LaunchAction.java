/*
 * LAUNCH action holding a launch path that may be null. Equality, hashing and the text form use
 * only that path, not the follow-up actions.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.v;

import java.util.List;
import java.util.Objects;

public final class LaunchAction extends Action {
    public final String launchPath;

    public LaunchAction(String str, List<Action> list) {
        super(list);
        this.launchPath = str;
    }

    @Override
    public final ActionType getType() {
        return ActionType.LAUNCH;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchAction)) {
            return false;
        }
        // Objects.equals treats two null paths as equal and does not throw on null.
        return Objects.equals(this.launchPath, ((LaunchAction) obj).launchPath);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Objects.hash accepts a null path, so hashing agrees with the null-tolerant equals.
        return Objects.hash(this.launchPath);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Appends the path between single quotes, then a brace and a trailing space; a null path
        // appears as the text null.
        StringBuilder sb = v.a("LaunchAction{path='");
        sb.append(this.launchPath);
        sb.append('\'');
        sb.append("} ");
        return sb.toString();
    }
}
