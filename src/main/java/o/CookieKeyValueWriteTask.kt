/*
 * Passes value twice to a three-argument static write method found at runtime, then hands the
 * returned String, with map, to writeKeyValue on the companion's dispatcher and returns its
 * result.
 */
package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext

class CookieKeyValueWriteTask(
    private val key: String,
    private val value: String,
    private val callback: EventLoginManager,
    private val map: Map<*, *>
) {
    suspend fun run(): Any? {
        // Calls the static write method of a class resolved at runtime
        val resolved = try {
            (ClassLocator.loadClass(
                32 - TextUtils.getOffsetAfter("", 0),
                KeyEvent.keyCodeFromString(""),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
            ) as Class<*>)
                .getMethod("write", String::class.java, String::class.java, String::class.java)
                .invoke(null, key, value, value) as String
        } catch (e: Throwable) {
            // Unwraps the reflection wrapper so callers see the exception that write itself threw.
            throw e.cause ?: e
        }
        val companion = callback.companion()
        // The reflective call above stays in the caller's context, and only writeKeyValue switches
        // dispatcher.
        return withContext(companion.dispatcher) {
            companion.writeKeyValue(resolved, map)
        }
    }
}
