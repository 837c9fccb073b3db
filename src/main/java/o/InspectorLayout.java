/*
 * Lays out property inspector item views in a column, reserving room around each child for the
 * offsets the inspector's decorations report, and lets those decorations draw beneath and above
 * the children. Measuring and layout both recompute each child's summed decoration insets into the
 * shared childInsets rect, so that rect holds only the values for the child processed last.
 * onMeasure also totals the vertical insets into the public decorationHeight.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.ui.inspector.PropertyInspector;

// Stacks its children vertically, applying the offsets of the inspector's item decorations.
public final class InspectorLayout extends ViewGroup {
    /**
     * Source of the decorations, whose write collection is read again on every measure, layout and
     * draw.
     */
    private final PropertyInspector inspector;
    /**
     * Reused scratch rect holding the summed insets of the child most recently measured or laid
     * out; onMeasure reads it right after each measureChild call.
     */
    private final Rect childInsets;
    /**
     * Sum of top and bottom insets over all children, rebuilt only when the height spec is not
     * exact; otherwise it keeps its earlier value.
     */
    public int decorationHeight;
    /**
     * Per-decoration scratch rect, reset before each getItemOffsets call so every decoration
     * starts from zeros.
     */
    private final Rect tempInsets;

    public InspectorLayout(Context context, PropertyInspector propertyInspector) {
        super(context);
        this.childInsets = new Rect();
        this.tempInsets = new Rect();
        this.decorationHeight = 0;
        this.inspector = propertyInspector;
    }

    /**
     * Sums offsets over all decorations, e.g. two decorations reporting top 4 and top 6 give
     * outInsets.top 10; with no decorations the result stays all zeros.
     */
    private void computeDecorationInsets(ItemView itemView, Rect outInsets) {
        outInsets.set(0, 0, 0, 0);
        for(PropertyInspector.RemoteActionCompatParcelizer decoration : this.inspector.write) {
            this.tempInsets.set(0, 0, 0, 0);
            decoration.getItemOffsets(this.tempInsets, itemView, this.inspector);
            outInsets.left += this.tempInsets.left;
            outInsets.top += this.tempInsets.top;
            outInsets.right += this.tempInsets.right;
            outInsets.bottom += this.tempInsets.bottom;
        }
    }

    /**
     * Counts the decoration insets and any margins as space already used; the child must be an
     * ItemView or the cast throws ClassCastException.
     */
    private void measureChild(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        this.computeDecorationInsets(((ItemView)child), this.childInsets);
        if((layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
            widthUsed += marginParams.leftMargin + marginParams.rightMargin;
            heightUsed += marginParams.topMargin + marginParams.bottomMargin;
        }
        int left = this.childInsets.left;
        int right = this.childInsets.right;
        int top = this.childInsets.top;
        int bottom = this.childInsets.bottom;
        // E.g. an exact width of 300 with padding 16+16, insets 8+8 and no margins gives a
        // MATCH_PARENT child an exact width of 252.
        child.measure(ViewGroup.getChildMeasureSpec(widthSpec, left + right + widthUsed, layoutParams.width), ViewGroup.getChildMeasureSpec(heightSpec, top + bottom + heightUsed, layoutParams.height));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // onDraw runs before the children so decorations paint beneath them, and onDrawOver runs
        // after so they paint on top.
        for(PropertyInspector.RemoteActionCompatParcelizer decoration : this.inspector.write) {
            decoration.onDraw(canvas, this.inspector);
        }

        super.dispatchDraw(canvas);
        for(PropertyInspector.RemoteActionCompatParcelizer decoration : this.inspector.write) {
            decoration.onDrawOver(canvas, this.inspector);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // top advances past each child's top margin, top inset, height and bottom inset: from top
        // 0, a child 50 tall with insets 4 and 6 is placed at 4..54 and the next child starts at
        // 60.
        int index = 0;
        while(index < this.getChildCount()) {
            View child = this.getChildAt(index);
            this.computeDecorationInsets(((ItemView)child), this.childInsets);
            int childLeft = this.childInsets.left + left;
            if((child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
                childLeft += marginParams.leftMargin;
                top += marginParams.topMargin;
            }

            int childTop = top + this.childInsets.top;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            top = childTop + (child.getMeasuredHeight() + this.childInsets.bottom);
            ++index;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 below is MeasureSpec.EXACTLY; a dimension with an exact spec keeps its size,
        // otherwise its size is computed from the children.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int horizontalPadding = this.getPaddingLeft();
        horizontalPadding = this.getPaddingRight() + horizontalPadding;
        int index = 0;
        // Width is the widest child plus its horizontal insets, but no less than the horizontal
        // padding: with padding 16, a child 200 wide with insets 8 and 8 gives 216.
        if(widthMode != 1073741824) {
            width = horizontalPadding;
            for(int i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                this.measureChild(child, widthMeasureSpec, horizontalPadding, heightMeasureSpec, 0);
                width = Math.max(child.getMeasuredWidth() + this.childInsets.left + this.childInsets.right, width);
            }
        }

        // Height is the padding plus each child's height and vertical insets; the running height
        // is passed as used space, so later children get less room from an AT_MOST spec.
        if(heightMode != 1073741824) {
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            this.decorationHeight = 0;
            height = paddingBottom + paddingTop;
            while(index < this.getChildCount()) {
                View child = this.getChildAt(index);
                this.measureChild(child, widthMeasureSpec, horizontalPadding, heightMeasureSpec, height);
                height += child.getMeasuredHeight() + this.childInsets.top + this.childInsets.bottom;
                this.decorationHeight += this.childInsets.top + this.childInsets.bottom;
                ++index;
            }
        } else if(widthMode == 1073741824) {
            for(int i = 0; i < this.getChildCount(); ++i) {
                this.measureChild(this.getChildAt(i), widthMeasureSpec, horizontalPadding, heightMeasureSpec, 0);
            }
        }

        this.setMeasuredDimension(width, height);
    }
}
