package o

import android.os.Process
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import org.joda.time.DateTime

/**
 * Returns Unit when the agenda was reused or fetched, and null when the fetch yielded nothing, in
 * which case prireRoEvent is left unchanged.
 */
internal suspend fun AgendaRepository.refreshOfflineAgenda(
    organizationId: String,
    eventId: String,
    hasMatchingAgenda: Boolean,
    eventName: String,
    prireRoEvent: PrireRoEvent
): Unit? {
    val userInfoStore = userInfoStore()
    val existingEvent = writeMappedValue(userInfoStore.database) {
        loadEvent(userInfoStore, organizationId, eventId)
    }

    // The stored agenda is reused when it was refreshed today, unless hasMatchingAgenda is set.
    val canReuseExistingAgenda = existingEvent != null &&
        DateTime(existingEvent.lastOfflineRefreshMillis).withTimeAtStartOfDay() == DateTime.now()
            .withTimeAtStartOfDay() &&
        !hasMatchingAgenda
    if (canReuseExistingAgenda) {
        // Both the agenda and its original timestamp are copied, so the next same-day check still
        // uses the day of the actual refresh.
        prireRoEvent.offlineAgenda = existingEvent!!.offlineAgenda
        prireRoEvent.lastOfflineRefreshMillis = existingEvent.lastOfflineRefreshMillis
        return Unit
    }

    val mapper = agendaApi()
    // The helper class is looked up at runtime and its method is invoked reflectively.
    val url = try {
        (ClassLocator.locate(
            (Process.getThreadPriority(0) + 20 shr 6) + 32,
            -1 - Process.getGidForName(""),
            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
        ) as Class<*>)
            .getMethod("AudioAttributesImplBaseParcelizer", String::class.java, String::class.java)
            .invoke(null, eventName, organizationId) as String
    } catch (e: Throwable) {
        // Method.invoke wraps the helper's exceptions in InvocationTargetException, so the cause
        // is rethrown so callers see the helper's own exception.
        throw e.cause ?: e
    }
    val offlineAgenda = mapper.fetchOfflineAgenda(url)
    return offlineAgenda?.let {
        prireRoEvent.offlineAgenda = it
        // The timestamp is only advanced after a non-null fetch, so a failed fetch never marks
        // today as refreshed.
        prireRoEvent.lastOfflineRefreshMillis = System.currentTimeMillis()
    }
}
