/*
 * Contract for an audio player: playback control and seeking, position and duration queries,
 * readiness and resume state, leaving playback mode, and listeners told of start, pause, stop,
 * completion and errors.
 */
package o;

public interface AudioPlayer {

    interface PlaybackListener {
        void onPlaybackCompleted();

        void onPlaybackError();

        void onPlaybackPaused();

        void onPlaybackStarted();

        void onPlaybackStopped();
    }

    void addAudioPlaybackListener(PlaybackListener playbackListener);

    void exitAudioPlaybackMode();

    AudioModeController getAudioModeManager();

    int getCurrentPosition();

    int getDuration();

    boolean isReady();

    boolean isResumed();

    void pause();

    void removeAudioPlaybackListener(PlaybackListener playbackListener);

    void resume();

    void seekTo(int position);

    void toggle();
}
