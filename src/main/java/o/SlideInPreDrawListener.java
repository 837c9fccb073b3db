/*
 * Slides the holder's text view up into place: on the first pre-draw it removes itself, offsets
 * the view down by its measured height, and animates the offset back to zero over 250ms with
 * deceleration.
 */
package o;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public final class SlideInPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    private TextViewHolder holder;
    
    public SlideInPreDrawListener(final TextViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final boolean onPreDraw() {
        final TextViewHolder holder = this.holder;
        final TextView textView = holder.textView;
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        textView.setTranslationY(textView.getMeasuredHeight());
        ViewAnimations.animate(holder.textView).translationY(0.0f).setDuration(250L).setInterpolator(new DecelerateInterpolator());
        return true;
    }
}
