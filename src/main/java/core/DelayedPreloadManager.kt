package core

/** Whether the home screen should wait for a preload of the event's sources before it loads its own. */
interface DelayedPreloadManager {
    fun shouldDelayPreload(): Boolean
}

/** Nothing in the app starts a preload of the sources, so none is ever pending. */
object DefaultDelayedPreloadManager : DelayedPreloadManager {
    override fun shouldDelayPreload() = false
}
