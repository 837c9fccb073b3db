/*
 * Passes string, key and value to a static write method found at runtime, then hands the String it
 * returns, with bol and map, to the companion's writeExtras. Only writeExtras runs on the
 * companion's dispatcher, and its result is what run returns.
 */
package o

import android.os.SystemClock
import android.text.TextUtils
import kotlinx.coroutines.withContext

class CookieExtrasWriteTask(
    private val string: String,
    private val key: String,
    private val value: String,
    private val callback: EventLoginManager,
    private val bol: Boolean,
    private val map: Map<*, *>
) {
    suspend fun run(): Any? {
        // Calls the static write method of a class resolved at runtime
        val resolved = try {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            (ClassLocator.loadClass(
                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 31,
                TextUtils.getTrimmedLength(""),
                (TextUtils.lastIndexOf("", '0') + 1).toChar()
            ) as Class<*>)
                .getMethod("write", String::class.java, String::class.java, String::class.java)
                .invoke(null, string, key, value) as String
        } catch (e: Throwable) {
            // Reflection wraps errors from write in an InvocationTargetException, so the cause is
            // thrown instead, and an exception with no cause is rethrown as is.
            throw e.cause ?: e
        }
        val companion = callback.companion()
        return withContext(companion.dispatcher) {
            companion.writeExtras(bol, resolved, map)
        }
    }
}
