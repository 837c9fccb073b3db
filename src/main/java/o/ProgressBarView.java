/*
 * Draws a horizontal progress bar as a RelativeLayout whose single child view grows in width with
 * progress. Colors, range and initial progress come from XML attributes. The child's height is
 * matched to the layout in a posted task. setProgress clamps the value to the range and resizes
 * the child. Values set before the layout has a width are kept in pendingProgress and replayed
 * from onDraw.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.reraa17.R;

public class ProgressBarView extends RelativeLayout {

    private int max;
    private int min;
    View progressView;
    /**
     * -1 means nothing is waiting; any other value is replayed by onDraw.
     */
    private int pendingProgress;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 100;
        min = 0;
        int DefaultBackgroundColor = Color.parseColor("#1E88E5");
        pendingProgress = -1;

        progressView = new View(getContext());
        // A 1x1 placeholder until the posted task and setProgress give it real dimensions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        progressView.setLayoutParams(layoutParams);
        progressView.setBackgroundResource(R.drawable.background_progress);
        addView(progressView);

        // A resource reference wins over a literal color; -1 marks a missing resource reference, and
        // a literal color is used whenever the attribute is present.
        int backgroundColor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (backgroundColor != -1)
            setBackgroundColor(getResources().getColor(backgroundColor));
        else {
            backgroundColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") != null)
                setBackgroundColor(backgroundColor);
            else
                setBackgroundColor(DefaultBackgroundColor);
        }

        // Range comes from the app namespace and defaults to 0..100.
        min = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max", 100);

        // Defaults to min; the view has no width yet inside the constructor, so this value is
        // stored as pending.
        setProgress(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "progress", min));

        // Minimum height is 3 dp, converted to pixels.
        setMinimumHeight(CouchTyper.toIntOrNull(Float.valueOf(app.DeviceUtils.dpToPx(3F))).intValue());

        // Posted so that it runs later on the UI thread, when getHeight reports the laid-out
        // height rather than 0.
        post(new Runnable() {

            @Override
            public void run() {

                LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
                layoutParams.height = getHeight();
                progressView.setLayoutParams(layoutParams);
            }
        });


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pendingProgress != -1)
            setProgress(pendingProgress);
    }

    /**
     * setMax and setMin do not resize the fill; the new range applies at the next setProgress.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setProgress(int progress) {
        // Not laid out yet: remember the value and apply it on the next draw
        if (getWidth() == 0) {
            pendingProgress = progress;
            return;
        }
        if (progress > max)
            progress = max;
        if (progress < min)
            progress = min;

        // Example: min 0, max 100, progress 25 gives 0.25; a progress of 150 is first clamped to
        // 100, giving 1.0.
        double percentage = ((double) (progress - min)) / (max - min);

        // Truncated to whole pixels: 0.25 of a 402 px wide bar gives a fill 100 px wide.
        int width = (int) (getWidth() * percentage);

        LayoutParams layoutParams = (LayoutParams) progressView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = getHeight();
        progressView.setLayoutParams(layoutParams);

        pendingProgress = -1;
    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Expects the child's background to be a LayerDrawable holding a GradientDrawable under
     * shape_background, as set from background_progress.
     */
    public void setProgressColor(int color) {
        LayerDrawable bgDrawable = (LayerDrawable) progressView.getBackground();
        final GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.shape_background);
        shape.setColor(color);
    }
}
