/*
 * Looks up one event by identifier and code inside a database transaction and passes it to
 * callback.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

@Suppress("UNCHECKED_CAST")
internal suspend fun FetchEventLambda(callback: (PrireRoEvent) -> Unit, controller: AccountSyncController, eventIdentifier: String, eventCode: String) {
    val repository = controller.repository
    val event = runInTransaction(repository.database,
        FindEventTask(repository, eventIdentifier, eventCode, null) as suspend () -> PrireRoEvent)

    callback(event)
}
