/*
 * Runnable that calls onDisplayAudioInspector on each listener in the audio view's write
 * collection, passing that view.
 */
package o;

import com.pspdfkit.ui.audio.AudioView;

public final class DataUploadScheduler implements Runnable
{
    private AudioView view;
    
    @Override
    public final void run() {
        final AudioView view = this.view;
        for (final AudioView.IconCompatParcelizer listener : view.write) {
            listener.onDisplayAudioInspector(view);
        }
    }
    
    public DataUploadScheduler(final AudioView view) {
        this.view = view;
    }
}
