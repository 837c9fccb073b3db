/*
 * Re-aligns a tab item's badge on each layout change of the observed view, acting only while the
 * anchor given at construction is visible and the item has a badge drawable. The badge bounds are
 * set to the anchor's drawing rectangle, then its coordinates are recomputed against the frame
 * layout the item resolves for that anchor.
 */
package o;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

/**
 * Keeps the badge aligned with its anchor view after each layout pass.
 */
final class BadgeLayoutListener implements View.OnLayoutChangeListener{

    private ScrollingTabBar.TabItem itemReceiver;

    private View anchorView;

    BadgeLayoutListener(ScrollingTabBar.TabItem itemReceiver, View anchorView) {
        this.itemReceiver = itemReceiver;
        this.anchorView = anchorView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero is View.VISIBLE, so hidden or gone anchors are left alone.
        if (this.anchorView.getVisibility() == 0) {
            ScrollingTabBar.TabItem receiver = this.itemReceiver;
            View anchor = this.anchorView;
            boolean hasBadge = false;
            if (receiver.badgeDrawable != null) {
                hasBadge = true;
            }
            if (hasBadge) {
                // Skips listeners whose anchor is no longer the item's current anchor.
                if (anchor == receiver.anchorView) {
                    BadgeDrawable badge = receiver.badgeDrawable;
                    FrameLayout parent = receiver.resolveLayout(anchor);
                    Rect rect = new Rect();
                    anchor.getDrawingRect(rect);
                    badge.setBounds(rect);
                    badge.updateBadgeCoordinates(anchor, parent);
                }
            }
        }
    }
}
