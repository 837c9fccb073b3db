package o

/**
 * Contract only; the empty companion object gives a place for extension members.
 */
interface FeatureFlags {

    fun isItemReceived(): Boolean
    fun isEnabled(name: String): Boolean
    fun isCustomActionResult(): Boolean
    fun isRead(): Boolean
    fun isWrite(): Boolean
    fun isAudio(): Boolean
    fun consumeRemote(): Boolean
    fun isApi21(): Boolean
    fun isBase(): Boolean
    fun apiVersion26(): Int
    fun report(begin: Map<String, Any?>, timestamp: Map<String, Any?>)
    fun timestamp(): Long

    companion object
}
