/*
 * Reflectively calls a static three-argument write method on a class from ClassLocator, passing
 * eventId as both second and third argument. It then runs fetchUserInfo with the resulting string
 * and data on the user-info store's ioContext and returns its result.
 */
package o

import android.text.TextUtils
import android.widget.ExpandableListView
import kotlinx.coroutines.withContext

internal suspend fun AgendaRepository.fetchAgendaUserInfo(
    id: String,
    eventId: String,
    data: Map<*, *>
): Any? {
    // The helper class is looked up at runtime and its method is invoked reflectively.
    val url = try {
        (ClassLocator.locate(
            ExpandableListView.getPackedPositionType(0L) + 32,
            -1 - TextUtils.lastIndexOf("", '0', 0, 0),
            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
        ) as Class<*>)
            .getMethod("write", String::class.java, String::class.java, String::class.java)
            .invoke(null, id, eventId, eventId) as String
    } catch (e: Throwable) {
        // Method.invoke wraps the helper's exception in InvocationTargetException, so the cause is
        // rethrown for callers to see.
        throw e.cause ?: e
    }
    val userInfoStore = userInfoStore()
    return withContext(userInfoStore.ioContext) {
        fetchUserInfo(userInfoStore, url, data)
    }
}
