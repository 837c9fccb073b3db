/*
 * Loads events from the repository and gives an empty list when it returns null.
 */
package o

class LoadEventsTask(private val companion: UserInfoDeserializer.Companion) {
    suspend operator fun invoke(): List<Any?> = companion.provider.repository().loadEvents() ?: emptyList()
}
