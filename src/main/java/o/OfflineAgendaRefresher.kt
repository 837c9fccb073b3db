package o

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import com.prirero.android.domain.data.model.PrireRoEvent
import org.joda.time.DateTime

/**
 * Fetches the offline agenda and saves it into the PrireRoEvent model. Doesn't persist it.
 *
 * @param skipDaysLimit when true, the agenda is fetched even if it was already refreshed today
 * @return null if no agenda was returned
 */
internal suspend fun EventActions.doRefreshTimelineSuspendInner(
    event: PrireRoEvent,
    date: String,
    timezone: String,
    skipDaysLimit: Boolean,
    transportToken: String
): Unit? {
    val currentEvent = eventDao().getEvent(date, timezone)
    // Reuse the stored agenda when it was last refreshed on the same local calendar day, unless
    // skipDaysLimit forces a fetch.
    if (currentEvent != null &&
        DateTime(currentEvent.lastOfflineRefreshMillis).withTimeAtStartOfDay() ==
        DateTime.now().withTimeAtStartOfDay() &&
        !skipDaysLimit
    ) {
        // If the last offline refresh was today, no need to ask for content
        event.offlineAgenda = currentEvent.offlineAgenda
        event.lastOfflineRefreshMillis = currentEvent.lastOfflineRefreshMillis
        return Unit
    }
    val networkCoordinator = networkCoordinator()
    // The request body for fetchAgenda is built from transportToken and date by a reflective
    // static call.
    val json = try {
        (ClassRegistry.lookup(
            TextUtils.lastIndexOf("", '0', 0) + 33,
            Color.alpha(0),
            (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
        ) as Class<*>)
            .getMethod("AudioAttributesImplBaseParcelizer", String::class.java, String::class.java)
            .invoke(null, transportToken, date) as String
    } catch (t: Throwable) {
        // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown to
        // surface the original exception.
        throw t.cause ?: t
    }

    val agenda = networkCoordinator.fetchAgenda(json)
    if (agenda != null) {
        event.offlineAgenda = agenda
        // The timestamp changes only on success, so a null agenda leaves event untouched and the
        // next call fetches again.
        event.lastOfflineRefreshMillis = System.currentTimeMillis()
        return Unit
    }
    return null
}
