/*
 * Snaps a RecyclerView so that one child's center lines up with the center of the scrolling axis.
 * Each override creates a horizontal or vertical AxisHelper when first needed and replaces it when
 * the layout manager changes. A distance is always the child's center minus the axis center.
 * findTargetSnapPosition picks the nearest child on each side of the center and moves at most one
 * position in the fling direction. createScroller returns a smooth scroller with a capped duration
 * whose onTargetFound measures the snap distance again.
 */
package o;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class PagerSnapper extends ViewSnapper {
    /**
     * One helper per axis is cached and reused while its layoutManager is the same instance as the
     * one passed in.
     */
    private AxisHelper horizontalHelper;
    private AxisHelper verticalHelper;

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
        int[] distances = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            AxisHelper helper = this.horizontalHelper;
            if (helper == null || helper.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.createHorizontal(layoutManager);
            }
            AxisHelper current = this.horizontalHelper;
            // Example: a child starting at 100 and 200 wide has its center at 200; with padding
            // start 0 and 300 of space the axis center is 150, so the result is 50, and a positive
            // value means the child lies past the center.
            distances[0] = (current.getDecoratedStart(view) + (current.getDecoratedMeasurement(view) / 2)) - (current.getStartAfterPadding() + (current.getTotalSpace() / 2));
        } else {
            distances[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            AxisHelper helper = this.verticalHelper;
            if (helper == null || helper.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.createVertical(layoutManager);
            }
            AxisHelper current = this.verticalHelper;
            distances[1] = (current.getDecoratedStart(view) + (current.getDecoratedMeasurement(view) / 2)) - (current.getStartAfterPadding() + (current.getTotalSpace() / 2));
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways is snapped along the
        // vertical axis here, while calculateDistanceToFinalSnap fills both entries.
        if (layoutManager.canScrollVertically()) {
            AxisHelper helper = this.verticalHelper;
            if (helper == null || helper.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.createVertical(layoutManager);
            }
            return findCenterView(layoutManager, this.verticalHelper);
        } else if (!layoutManager.canScrollHorizontally()) {
            return null;
        } else {
            AxisHelper helper = this.horizontalHelper;
            if (helper == null || helper.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.createHorizontal(layoutManager);
            }
            return findCenterView(layoutManager, this.horizontalHelper);
        }
    }

    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int forward;
        View view;
        int itemCount = layoutManager.getItemCount();
        // An empty adapter returns -1, meaning no target position.
        if (itemCount == 0) {
            return -1;
        }
        AxisHelper helper = null;
        if (layoutManager.canScrollVertically()) {
            AxisHelper current = this.verticalHelper;
            if (current == null || current.layoutManager != layoutManager) {
                this.verticalHelper = AxisHelper.createVertical(layoutManager);
            }
            helper = this.verticalHelper;
        } else if (layoutManager.canScrollHorizontally()) {
            AxisHelper current = this.horizontalHelper;
            if (current == null || current.layoutManager != layoutManager) {
                this.horizontalHelper = AxisHelper.createHorizontal(layoutManager);
            }
            helper = this.horizontalHelper;
        }
        if (helper == null) {
            return -1;
        }
        int childCount = layoutManager.getChildCount();
        View closestAfter = null;
        View closestBefore = null;
        // Starting at MIN_VALUE and MAX_VALUE makes closestBefore the child with the largest
        // distance at or before the center and closestAfter the one with the smallest distance at
        // or after it; a child centered exactly at 0 becomes both.
        int beforeDistance = Integer.MIN_VALUE;
        int afterDistance = Integer.MAX_VALUE;
        for (int index = 0; index < childCount; index++) {
            View childAt = layoutManager.getChildAt(index);
            if (childAt != null) {
                int distance = (helper.getDecoratedStart(childAt) + (helper.getDecoratedMeasurement(childAt) / 2)) - (helper.getStartAfterPadding() + (helper.getTotalSpace() / 2));
                if (distance <= 0 && distance > beforeDistance) {
                    closestBefore = childAt;
                    beforeDistance = distance;
                }
                if (distance >= 0 && distance < afterDistance) {
                    closestAfter = childAt;
                    afterDistance = distance;
                }
            }
        }
        if (layoutManager.canScrollHorizontally()) {
            forward = velocityX > 0 ? 1 : 0;
        } else {
            forward = velocityY > 0 ? 1 : 0;
        }
        // A forward fling, with positive velocity, prefers the nearest child at or after the
        // center, and any other fling prefers the nearest at or before it.
        if (forward != 0 && closestAfter != null) {
            return layoutManager.getPosition(closestAfter);
        }
        if (forward == 0 && closestBefore != null) {
            return layoutManager.getPosition(closestBefore);
        }
        // If the preferred side has no child, the other side's child is used and the target steps
        // one position away from it.
        if (forward != 0) {
            view = closestBefore;
        } else {
            view = closestAfter;
        }
        if (view == null) {
            return -1;
        }
        int position = layoutManager.getPosition(view);
        int itemCount2 = layoutManager.getItemCount();
        int reverseLayout = 0;
        // When the scroll vector toward the last item points negative on either axis, the layout
        // counts as reversed.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            PointF vector = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(itemCount2 - 1);
            if (vector != null && (vector.x < 0.0f || vector.y < 0.0f)) {
                reverseLayout = 1;
            }
        }
        // Example: from position 5, a forward fling in a normal layout gives 6, and a backward
        // fling gives 4 because 0 equals 0; a target outside 0 to itemCount - 1 gives -1.
        int targetPosition = position + (reverseLayout == forward ? -1 : 1);
        if (targetPosition >= 0 && targetPosition < itemCount) {
            return targetPosition;
        }
        return -1;
    }

    @Override
    protected final RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // Without ScrollVectorProvider no scroller is built and null is returned.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearScroller(this.recyclerView.getContext()) {
            @Override
            protected final int calculateTimeForScrolling(int i) {
                // Any scroll is capped at 100 ms.
                return Math.min(100, super.calculateTimeForScrolling(i));
            }

            @Override
            protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The speed is 100 / densityDpi ms per pixel, so at 480 dpi it is about 0.21 ms
                // per pixel.
                return 100.0F / displayMetrics.densityDpi;
            }

            @Override
            public final void onTargetFound(View view, RecyclerView.SmoothScroller.Action action) {
                ViewSnapper snapper = PagerSnapper.this;
                int[] distances = snapper.calculateDistanceToFinalSnap(snapper.recyclerView.getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // Timing uses the longer of the two axis distances; a time of 0 leaves the action
                // unchanged.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    DecelerateInterpolator interpolator = this.decelerateInterpolator;
                    action.mDx = dx;
                    action.mDy = dy;
                    action.mDuration = time;
                    action.mInterpolator = interpolator;
                    action.mChanged = true;
                }
            }
        };
    }

    // Returns the child whose center is closest to the center of the helper's axis.
    private static View findCenterView(RecyclerView.LayoutManager layoutManager, AxisHelper helper) {
        int childCount = layoutManager.getChildCount();
        // With no children there is no view to snap to, so null is returned.
        if (childCount == 0) {
            return null;
        }
        View view = null;
        int smallest = Integer.MAX_VALUE;
        int center = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        for (int index = 0; index < childCount; index++) {
            View childAt = layoutManager.getChildAt(index);
            int abs = Math.abs((helper.getDecoratedStart(childAt) + (helper.getDecoratedMeasurement(childAt) / 2)) - center);
            // The strict comparison keeps the earliest child when two are equally close.
            if (abs < smallest) {
                smallest = abs;
                view = childAt;
            }
        }
        return view;
    }
}
