/*
 * Runnable that sets the audio view to GONE (8), then passes its read object to qb.b and clears
 * the field so a second run skips that call.
 */
package o;

import com.pspdfkit.internal.qb;
import com.pspdfkit.ui.audio.AudioView;

public final class HideAudioViewRunnable implements Runnable
{
    private AudioView view;
    
    @Override
    public final void run() {
        final AudioView view = this.view;
        view.setVisibility(8);
        if (view.read != null) {
            qb.b(view.getContext(), view.read);
            view.read = null;
        }
    }
    
    public HideAudioViewRunnable(final AudioView view) {
        this.view = view;
    }
}
