/*
 * Passes key and value to a two-argument static write method found at runtime, then hands the
 * returned String, with map, to writeVolume on the companion's dispatcher and returns its result.
 */
package o

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import kotlinx.coroutines.withContext

class CookieVolumeWriteTask(
    private val key: String,
    private val value: String,
    private val callback: EventLoginManager,
    private val map: Map<*, *>
) {
    suspend fun run(): Any? {
        // Calls the static write method of a class resolved at runtime
        val resolved = try {
            // Each loadClass argument depends only on whether a system reading is positive, zero
            // or negative, not on its size.
            val maxVolume = AudioTrack.getMaxVolume()
            val first = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 31
            val second = TextUtils.indexOf("", '0') + 1
            val uptimeMillis = SystemClock.uptimeMillis()
            (ClassLocator.loadClass(
                first,
                second,
                (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
            ) as Class<*>)
                .getMethod("write", String::class.java, String::class.java)
                .invoke(null, key, value) as String
        } catch (e: Throwable) {
            // The cause is thrown so the exception from write surfaces instead of the reflection
            // wrapper.
            throw e.cause ?: e
        }
        val companion = callback.companion()
        return withContext(companion.dispatcher) {
            companion.writeVolume(resolved, map)
        }
    }
}
