/*
 * Sends one key-value user-info update through the companion repository's service and ignores any
 * result.
 */
package o

class UpdateUserInfoTask(
    private val companion: UserInfoDeserializer.Companion,
    private val key: String,
    private val value: String
) {
    suspend operator fun invoke() {
        companion.repository.service()
            .updateUserInfo(key, value)
    }
}
