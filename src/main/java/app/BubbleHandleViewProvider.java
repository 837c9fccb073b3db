/*
 * Supplies the handle and bubble views for a fast scroller, sizing and insetting them by the
 * scroller's orientation field. provideBubbleView must run before provideBubbleTextView. Both
 * views must exist before getBubbleOffset, which reads their measured sizes. Only the bubble gets
 * a behavior, an animated one; the handle gets none.
 */
package app;

import android.content.res.Resources;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class BubbleHandleViewProvider extends FastScrollViewProvider {
    private View bubbleView;
    private View handleView;

    @Override
    public final View provideHandleView() {
        this.handleView = new View(this.scroller.getContext());
        // When orientation is 1, the inset dimension goes to the left and right edges and top and
        // bottom get 0. Otherwise it is the reverse, because the two values are passed crosswise
        // to InsetDrawable.
        int dimensionPixelSize = this.scroller.orientation == 1 ? 0 : this.scroller.getContext().getResources().getDimensionPixelSize(2131165406);
        int dimensionPixelSize2 = this.scroller.orientation == 1 ? this.scroller.getContext().getResources().getDimensionPixelSize(2131165406) : 0;
        InsetDrawable insetDrawable = new InsetDrawable(ColorResolver.getDrawable(this.scroller.getContext(), com.prirero.reraa17.R.drawable.fastscroll__default_handle), dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize);
        View view = this.handleView;
        // setBackground needs API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(insetDrawable);
        } else {
            view.setBackgroundDrawable(insetDrawable);
        }
        Resources resources = this.scroller.getContext().getResources();
        int dimensionPixelSize3 = resources.getDimensionPixelSize(this.scroller.orientation == 1 ? 2131165403 : 2131165405);
        Resources resources2 = this.scroller.getContext().getResources();
        // Width and height swap the same two dimension resources depending on orientation.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dimensionPixelSize3, resources2.getDimensionPixelSize(this.scroller.orientation == 1 ? 2131165405 : 2131165403));
        this.handleView.setLayoutParams(layoutParams);
        return this.handleView;
    }

    @Override
    public final View provideBubbleView(ViewGroup container) {
        this.bubbleView = LayoutInflater.from(this.scroller.getContext()).inflate(2131624066, container, false);
        return this.bubbleView;
    }

    @Override
    public final TextView provideBubbleTextView() {
        // The inflated layout's root must be a TextView, or this cast fails.
        return (TextView) this.bubbleView;
    }

    @Override
    public final int getBubbleOffset() {
        // Takes half the handle's extent minus the bubble's full extent along the orientation
        // axis. For example, a handle height of 40 and a bubble height of 100 give 20 - 100 = -80.
        return (int) ((this.scroller.orientation == 1 ? this.handleView.getHeight() / 2.0f : this.handleView.getWidth() / 2.0f) - (this.scroller.orientation == 1 ? this.bubbleView.getHeight() : this.bubbleView.getWidth()));
    }

    @Override
    protected final ViewBehavior provideBubbleBehavior() {
        return new BubbleBehaviors.Default(new VisibilityAnimator.Builder(this.bubbleView).withPivotX().withPivotY().build());
    }

    @Override
    protected final ViewBehavior provideHandleBehavior() {
        return null;
    }
}
