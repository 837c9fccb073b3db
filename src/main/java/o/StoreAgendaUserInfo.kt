/*
 * Reflectively calls a static write method on a class from ClassLocator with id, eventId and key
 * to build a string. It then runs pushUserInfo with others, that string and data on the user-info
 * store's ioContext and returns its result.
 */
package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext

internal suspend fun AgendaRepository.storeAgendaUserInfo(
    id: String,
    eventId: String,
    key: String,
    others: Boolean,
    data: Map<*, *>
): Any? {
    // The helper class is looked up at runtime and its method is invoked reflectively.
    val url = try {
        (ClassLocator.locate(
            KeyEvent.getDeadChar(0, 0) + 32,
            TextUtils.indexOf("", "", 0),
            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
        ) as Class<*>)
            .getMethod("write", String::class.java, String::class.java, String::class.java)
            .invoke(null, id, eventId, key) as String
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
    val userInfoStore = userInfoStore()
    // withContext suspends the caller until pushUserInfo finishes on ioContext.
    return withContext(userInfoStore.ioContext) {
        pushUserInfo(userInfoStore, others, url, data)
    }
}
