/*
 * Fetches user info through the companion repository's service and returns it untyped.
 */
package o

class FetchUserInfoTask(
    private val companion: UserInfoDeserializer.Companion
) {
    suspend operator fun invoke(): Any? {
        return companion.repository.service().fetchUserInfo()
    }
}
