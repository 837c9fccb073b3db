package common

/** A list item that plays the feed's one shared video player while it is in view. */
interface RepositorySingleVideoPlaying {
    /** Whether the item has a video and enough of it shows to play. */
    fun isPlayable(): Boolean

    fun start()

    fun stop()

    fun isStopped(): Boolean
}
