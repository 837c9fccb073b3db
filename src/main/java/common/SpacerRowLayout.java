/*
 * A horizontal LinearLayout that records children added through addView(View). When fillEnabled is
 * set, after normal measuring it divides the width left over by the other tracked children evenly
 * among the FillSpacer children. It then applies that width and remeasures the tracked children.
 * FixedSpacer is a plain view with a given minimum width.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SpacerRowLayout extends LinearLayout {
    /**
     * Only the one-argument addView adds here; children added through other overloads are not
     * tracked.
     */
    public final List<View> trackedViews = new ArrayList();
    private int spacerWidth = 0;
    /**
     * While false, onMeasure performs only the standard LinearLayout measurement.
     */
    public boolean fillEnabled = false;

    public static final class FixedSpacer extends View {
        public FixedSpacer(Context context, int width) {
            super(context);
            setMinimumWidth(width);
        }
    }

    public static final class FillSpacer extends View {
        public FillSpacer(Context context) {
            super(context);
        }
    }

    public SpacerRowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
    }

    public void addView(View view) {
        this.trackedViews.add(view);
        super.addView(view);
    }

    // Shares the width left over by the other children evenly among the FillSpacer views.
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (this.fillEnabled) {
            List list = this.trackedViews;
            int usedWidth = 0;
            if (list == null || list.isEmpty() || !this.fillEnabled) {
                i = 0;
            } else {
                i = getMeasuredWidth();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // 10 dp is held back from the available width before it is shared out.
                int reserved = (int) DeviceUtils.dpToPx(10.0f);
                int spacerCount = 0;
                for (View view : this.trackedViews) {
                    if (view instanceof FillSpacer) {
                        spacerCount++;
                    } else {
                        usedWidth += view.getMeasuredWidth();
                        MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
                        if (marginLayoutParams != null) {
                            usedWidth = (usedWidth + marginLayoutParams.leftMargin) + marginLayoutParams.rightMargin;
                        }
                    }
                }
                if (spacerCount != 0) {
                    // For example, a measured width of 400, padding of 10 on each side, a reserve
                    // of 20 px at density 2 and 200 used by non-spacers, split over 2 spacers,
                    // gives (400-20-20-200)/2 = 80 each. A negative result clamps to 0.
                    int share = (((i - (paddingLeft + paddingRight)) - reserved) - usedWidth) / spacerCount;
                    if (share < 0) {
                        i = 0;
                    } else {
                        i = share;
                    }
                } else {
                    i = 0;
                }
            }
            this.spacerWidth = i;
            // A share of 0 leaves every child's layout params untouched.
            if (this.spacerWidth != 0) {
                for (View child : this.trackedViews) {
                    if (child instanceof FillSpacer) {
                        // A FillSpacer that has no parent is inserted at the front of the row.
                        if (child.getParent() == null) {
                            super.addView(child, 0);
                        }
                        ((LayoutParams) child.getLayoutParams()).width = this.spacerWidth;
                        child.setMinimumWidth(this.spacerWidth);
                    } else {
                        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                        if (layoutParams != null) {
                            // Non-spacer children go back to WRAP_CONTENT, so only spacers carry
                            // the computed width.
                            layoutParams.width = LayoutParams.WRAP_CONTENT;
                        }
                    }
                    // measure(0, 0) measures each child with an UNSPECIFIED spec of size 0; the
                    // layout's own measured size is not recomputed afterwards.
                    child.measure(0, 0);
                }
            }
        }
    }
}
