/*
 * Sealed choices of script source, each instance given a random id from a UUID's high 64 bits.
 */
package o

import java.util.UUID

sealed class ScriptSource private constructor(val id: Long) {
    constructor() : this(UUID.randomUUID().mostSignificantBits)

    object Empty : ScriptSource()
    object None : ScriptSource()
    data class UrlData(val url: String) : ScriptSource()
    data class JsData(val js: String) : ScriptSource()
}
