/*
 * A TextView capped at four lines at 18sp that shrinks its text 2 pixels at a time while the
 * fourth line is ellipsized, stopping once the size is no longer above the starting size divided
 * by 1.3.
 */
package o;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

@Deprecated
public class AutoSizeTextView extends TextView
{
    private float minTextSize;
    
    public AutoSizeTextView(final Context context) {
        super(context);
        this.setMaxLines(4);
        this.setTextSize(2, 18.0f);
        // Stored in pixels: 18sp at a scale of 2 is 36px, giving a floor of about 27.7px.
        this.minTextSize = this.getTextSize() / 1.3f;
    }
    
    public AutoSizeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setMaxLines(4);
        this.setTextSize(2, 18.0f);
        this.minTextSize = this.getTextSize() / 1.3f;
    }
    
    public AutoSizeTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMaxLines(4);
        this.setTextSize(2, 18.0f);
        this.minTextSize = this.getTextSize() / 1.3f;
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = this.getLayout();
        if (layout != null && layout.getLineCount() == 4) {
            final int lastLine = layout.getLineCount() - 1;
            // shrink the text while the last line is still ellipsized
            if (layout.getEllipsisCount(lastLine) > 0) {
                if (this.getTextSize() > this.minTextSize) {
                    this.setTextSize(0, this.getTextSize() - 2.0f);
                    // Measuring again re-enters onMeasure, so shrinking repeats; from 36px it
                    // steps to 34, 32, 30, 28 and 26, ending below the floor because the check
                    // runs before each subtraction.
                    this.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
