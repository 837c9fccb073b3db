/*
 * Tests a child view's start and end against the parent's start and end, with bounds read through
 * a Callback. Each comparison result is encoded as a bit (1 greater, 2 equal, 4 less) and checked
 * against a mask. findViewBetween scans a range of child indexes with two masks.
 * isViewWithinBounds uses a fixed mask for full containment. Every call overwrites the single
 * BoundFlags instance.
 */
package o;

import android.view.View;

public class ViewBoundsChecker {
    final Callback callback;
    private BoundFlags flags;

    public interface Callback {
        int getChildStart(View view);

        int getParentEnd();

        int getChildEnd(View view);

        View getChildAt(int i);

        int getParentStart();
    }

    static final class BoundFlags {
        int childEnd;
        int parentStart;
        int parentEnd;
        int childStart;
        int flags = 0;

        // Each 4-bit group selects which comparison results (greater, equal, less) are accepted.
        final boolean matches() {
            int flags = this.flags;
            // Default result for the last group, kept when childEnd equals parentEnd.
            int code = 2;
            // Bits 0-2 compare childStart with parentStart, bits 4-6 childStart with parentEnd,
            // bits 8-10 childEnd with parentStart, and bits 12-14 childEnd with parentEnd. A zero
            // group is skipped, so flags of 0 always match.
            if ((flags & 7) != 0) {
                int childStart = this.childStart;
                int parentStart = this.parentStart;
                // Example: flags 3 with childStart 10 and parentStart 0 gives bit 1, which is in
                // the mask, so this check passes.
                if ((flags & (childStart > parentStart ? 1 : childStart == parentStart ? 2 : 4)) == 0) {
                    return false;
                }
            }
            int flags1 = this.flags;
            if ((flags1 & 0x70) != 0) {
                int childStart = this.childStart;
                int parentEnd = this.parentEnd;
                if ((flags1 & (childStart > parentEnd ? 1 : childStart == parentEnd ? 2 : 4) << 4) == 0) {
                    return false;
                }
            }
            int flags2 = this.flags;
            if ((flags2 & 0x700) != 0) {
                int childEnd = this.childEnd;
                int parentStart = this.parentStart;
                if ((flags2 & (childEnd > parentStart ? 1 : childEnd == parentStart ? 2 : 4) << 8) == 0) {
                    return false;
                }
            }
            int flags3 = this.flags;
            if ((flags3 & 0x7000) != 0) {
                int childEnd = this.childEnd;
                int parentEnd = this.parentEnd;
                if (childEnd > parentEnd) {
                    code = 1;
                } else if (childEnd != parentEnd) {
                    code = 4;
                }
                if ((flags3 & code << 12) == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    public ViewBoundsChecker(Callback callback) {
        this.callback = callback;
        flags = new BoundFlags();
    }

    /**
     * Walks indexes from start toward end, with end excluded, in either direction. A child
     * matching stopFlags is returned at once. Otherwise the last child matching candidateFlags is
     * returned, or null when none matches or start equals end. A flag argument of 0 turns its
     * check off.
     */
    public final View findViewBetween(int start, int end, int stopFlags, int candidateFlags) {
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int step = end > start ? 1 : -1;
        View found = null;
        for (; start != end; start += step) {
            View child = callback.getChildAt(start);
            int childStart = callback.getChildStart(child);
            int childEnd = callback.getChildEnd(child);
            BoundFlags boundFlags = this.flags;
            boundFlags.parentStart = parentStart;
            boundFlags.parentEnd = parentEnd;
            boundFlags.childStart = childStart;
            boundFlags.childEnd = childEnd;
            if (stopFlags != 0) {
                // Clearing before OR-ing replaces the mask left by the previous check.
                this.flags.flags = 0;
                this.flags.flags |= stopFlags;
                if (this.flags.matches()) {
                    return child;
                }
            }
            if (candidateFlags != 0) {
                this.flags.flags = 0;
                this.flags.flags |= candidateFlags;
                if (this.flags.matches()) {
                    found = child;
                }
            }
        }
        return found;
    }

    public final boolean isViewWithinBounds(View view) {
        BoundFlags boundFlags = this.flags;
        int parentStart = callback.getParentStart();
        int parentEnd = callback.getParentEnd();
        int childStart = callback.getChildStart(view);
        int childEnd = callback.getChildEnd(view);
        boundFlags.parentStart = parentStart;
        boundFlags.parentEnd = parentEnd;
        boundFlags.childStart = childStart;
        boundFlags.childEnd = childEnd;
        this.flags.flags = 0;
        // 0x6003 accepts childStart >= parentStart (3 in the low group) and childEnd <= parentEnd
        // (6 in the top group). With a parent of 0..100, a child at 10..50 passes and a child at
        // -5..50 fails.
        this.flags.flags |= 0x6003;
        return this.flags.matches();
    }
}
