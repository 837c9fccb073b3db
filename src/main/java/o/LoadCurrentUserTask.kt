/*
 * Loads the current user through the provider's repository in a suspending call.
 */
package o

class LoadCurrentUserTask(private val companion: UserInfoDeserializer.Companion) {
    suspend operator fun invoke() = companion.provider.repository().loadCurrentUser()
}
