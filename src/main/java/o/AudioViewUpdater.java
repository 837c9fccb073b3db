/*
 * Runnable that refreshes the AudioView's read field through qb.a with the view's context, then
 * passes the view to each listener in its write collection.
 */
package o;

import com.pspdfkit.internal.qb;
import com.pspdfkit.ui.audio.AudioView;

public final class AudioViewUpdater implements Runnable {
    private AudioView audioView;

    public AudioViewUpdater(AudioView view) {
        this.audioView = view;
    }

    @Override
    public final void run() {
        this.audioView.read = qb.a(this.audioView.getContext(), this.audioView.read);
        for (AudioView.IconCompatParcelizer listener : this.audioView.write) {
            listener.onPrepareAudioInspector(this.audioView);
        }
    }
}
