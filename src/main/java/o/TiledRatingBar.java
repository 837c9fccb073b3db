/*
 * RatingBar that runs ThemeChecker, loads its attributes into a RatingBarHelper, and widens its
 * measured width to fit one helper tile per star.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public class TiledRatingBar extends RatingBar {
    private final RatingBarHelper helper;

    public TiledRatingBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public TiledRatingBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, com.datadog.android.R.attr.ratingBarStyle);
    }

    public TiledRatingBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ThemeChecker.checkTheme(this, this.getContext());
        this.helper = new RatingBarHelper(this);
        this.helper.loadFromAttributes(attributeSet, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap tile = this.helper.getTile();
        if (tile != null) {
            // Height stays as super measured it, and width asks for tile width times star count.
            // For example, a 24px tile and 5 stars want 120; under an AT_MOST 100 spec,
            // resolveSizeAndState yields 100 flagged MEASURED_STATE_TOO_SMALL.
            this.setMeasuredDimension(View.resolveSizeAndState(tile.getWidth() * this.getNumStars(), widthMeasureSpec, 0), this.getMeasuredHeight());
        }

    }
}
