package common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row that remembers children added through addView(View), so FillSpacer views can
 * later be widened to share the row's leftover width.
 */
public class SpacerRowLayout extends LinearLayout {
    public final List<View> trackedViews = new ArrayList();
    private int spacerWidth = 0;
    public boolean fillEnabled = false;

    public static final class FixedSpacer extends View {
        public FixedSpacer(Context context, int i) {
            super(context);
            setMinimumWidth(i);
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
            int i3 = 0;
            if (list == null || list.isEmpty() || !this.fillEnabled) {
                i = 0;
            } else {
                i = getMeasuredWidth();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // 10dp of the row is held back and never handed to the spacers.
                int reserved = (int) DeviceUtils.dpToPx(10.0f);
                int i4 = 0;
                for (View view : this.trackedViews) {
                    if (view instanceof FillSpacer) {
                        i4++;
                    } else {
                        i3 += view.getMeasuredWidth();
                        MarginLayoutParams marginLayoutParams = (LayoutParams) view.getLayoutParams();
                        if (marginLayoutParams != null) {
                            i3 = (i3 + marginLayoutParams.leftMargin) + marginLayoutParams.rightMargin;
                        }
                    }
                }
                if (i4 != 0) {
                    // Example: measured 400, padding 10 + 10, reserved 20, other children 200, two
                    // spacers gives (400 - 20 - 20 - 200) / 2 = 80 each. A negative share becomes
                    // 0.
                    int i5 = (((i - (paddingLeft + paddingRight)) - reserved) - i3) / i4;
                    if (i5 < 0) {
                        i = 0;
                    } else {
                        i = i5;
                    }
                } else {
                    i = 0;
                }
            }
            this.spacerWidth = i;
            // A share of 0 leaves spacers at whatever width they already had.
            if (this.spacerWidth != 0) {
                for (View view2 : this.trackedViews) {
                    if (view2 instanceof FillSpacer) {
                        if (view2.getParent() == null) {
                            // A tracked spacer not yet attached is inserted at index 0, the left
                            // edge. Adding it also gives it layout params, which the next line
                            // needs.
                            super.addView(view2, 0);
                        }
                        ((LayoutParams) view2.getLayoutParams()).width = this.spacerWidth;
                        view2.setMinimumWidth(this.spacerWidth);
                    } else {
                        LayoutParams layoutParams = (LayoutParams) view2.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = LayoutParams.WRAP_CONTENT;
                        }
                    }
                    // 0 is an UNSPECIFIED measure spec, so each child measures to its own minimum.
                    view2.measure(0, 0);
                }
            }
        }
    }
}
