/*
 * Looks up one event in the local database by the two given values.
 */
package o

class LoadByIdsTask(private val companion: UserInfoDeserializer.Companion, private val firstValue: String, private val secondValue: String) {
    suspend operator fun invoke() =
            companion.db.getPrireRoDao().getEvent(firstValue, secondValue)
}
