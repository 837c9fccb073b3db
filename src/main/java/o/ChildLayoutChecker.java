/*
 * Walks the views a LinearLayoutManager currently holds and reports whether any of them, or any
 * view nested inside them, has a LayoutTransition that is in the middle of changing layout. The
 * instance method scans the manager's children in order and hands each one to a recursive static
 * check, stopping at the first match. A shared set of full-size, zero-margin layout params is
 * built once when the class loads.
 */
package o;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Checks whether any child of the layout manager, or any of its descendants,
 * is running a layout transition.
 */
final class ChildLayoutChecker {
    static final ViewGroup.MarginLayoutParams FULL_SIZE_PARAMS;
    LinearLayoutManager layoutManager;

    static {
        // MATCH_PARENT for both width and height, and all four margins are zero.
        FULL_SIZE_PARAMS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ChildLayoutChecker.FULL_SIZE_PARAMS.setMargins(0, 0, 0, 0);
    }

    ChildLayoutChecker(final LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Only the children the manager reports through getChildCount are scanned; with no children
     * the result is false.
     */
    final boolean isAnyChildChanging() {
        for (int childCount = this.layoutManager.getChildCount(), i = 0; i < childCount; ++i) {
            if (isViewChangingLayout(this.layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth first: a group's own transition is checked before any of its children, and a plain
     * View that is not a ViewGroup is always false.
     */
    private static boolean isViewChangingLayout(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                if (isViewChangingLayout(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
