/*
 * A ViewPager2 callback whose three-argument method walks the layout manager's attached children
 * and gives each one, with its offset from the current position, to the listener field. The other
 * two overrides do nothing. Nothing is passed on until listener has been assigned from outside.
 */
package app;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

public final class LayoutPageChangeCallback extends ViewPager2.AudioAttributesCompatParcelizer {
    public ViewPager2.ItemReceiver listener;
    private final LinearLayoutManager layoutManager;
    
    public LayoutPageChangeCallback(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    
    @Override
    public void IconCompatParcelizer(int state) {
        
    }
    
    @Override
    public void AudioAttributesCompatParcelizer(int position, float positionOffset, int positionOffsetPixels) {
        if (listener == null) {
            // Listener was not set; no need to proceed
            return;
        }
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // A null child stops the pass with an exception that names the index and the child
            // count.
            if (child == null) {
                throw new IllegalStateException(String.format(
                        Locale.US,
                        "LayoutManager returned a null child at pos %d/%d while"
                                + " transforming pages",
                        i, layoutManager.getChildCount()));
            }
            // The offset is the child's adapter position minus the fractional position. For
            // example, position 2 with offset 0.25 gives -0.25 for page 2 and 0.75 for page 3.
            listener.AudioAttributesCompatParcelizer(child, layoutManager.getPosition(child) - position - positionOffset);
        }
    }
    
    @Override
    public void RemoteActionCompatParcelizer(int position) {
    
    }
}
