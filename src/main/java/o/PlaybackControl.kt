/*
 * Declares playback start and stop, plus queries for stopped and playable state.
 */
package o

public interface PlaybackControl {
    public fun start()

    public fun stop()

    public fun isStopped(): Boolean

    public fun isPlayable(): Boolean
}
