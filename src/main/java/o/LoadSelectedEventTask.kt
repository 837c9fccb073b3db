/*
 * Reads the active event from the local database in a suspending call.
 */
package o

class LoadSelectedEventTask(private val companion: UserInfoDeserializer.Companion) {
    suspend operator fun invoke() = companion.db.getPrireRoDao().getActiveEvent()
}
