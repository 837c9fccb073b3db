/*
 * Wraps the two constructor values in a UserInfo and saves it through the repository, returning
 * nothing.
 */
package o

class SaveUserInfoTask(private val companion: UserInfoDeserializer.Companion, private val firstValue: String, private val secondValue: String) {
    suspend operator fun invoke() {
        companion.provider.repository().saveUserInfo(UserInfo(firstValue, secondValue))
    }
}
