/*
 * Reflectively calls a static two-argument write method on a class from ClassLocator with id and
 * eventId. It then runs loadUserInfo with the resulting string and data on the user-info store's
 * ioContext and returns its result.
 */
package o

import android.view.KeyEvent
import android.view.View
import kotlinx.coroutines.withContext

internal suspend fun AgendaRepository.loadAgendaUserInfo(
    id: String,
    eventId: String,
    data: Map<*, *>
): Any? {
    // The helper class is looked up at runtime and its method is invoked reflectively.
    val url = try {
        (ClassLocator.locate(
            View.getDefaultSize(0, 0) + 32,
            View.MeasureSpec.makeMeasureSpec(0, 0),
            KeyEvent.normalizeMetaState(0).toChar()
        ) as Class<*>)
            .getMethod("write", String::class.java, String::class.java)
            .invoke(null, id, eventId) as String
    } catch (e: Throwable) {
        // Rethrows the cause so the helper's own exception escapes instead of the reflective
        // wrapper.
        throw e.cause ?: e
    }
    val userInfoStore = userInfoStore()
    return withContext(userInfoStore.ioContext) {
        loadUserInfo(userInfoStore, url, data)
    }
}
