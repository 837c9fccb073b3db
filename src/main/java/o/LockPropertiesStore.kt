/*
 * Implements LockRepository: lock settings load asynchronously through LockPropertiesLoader, while
 * the lock password and fingerprint flag are kept as one string in an encrypted preferences file.
 * Reading first moves any plain-text copy into that file.
 */
package o

import shared.AppConfig

import com.prirero.android.lock.data.LockProperties

class LockPropertiesStore : LockRepository {

    override fun loadLockProperties(callback: LockRepository.Callback<LockProperties>) {
        LockPropertiesLoader(callback)
                .execute()
    }

    override fun getUserData(): LockUserData? {
        val preferences = DatadogUserInfoProvider.getEncryptedPrefs("app_lock_user_data_secure_preferences")
        // lock data that earlier versions kept in plain text moves into the encrypted file
        AppConfig.preferences("appLockPreferences").run {
            // The plain value is copied only when the encrypted file lacks the key, so an existing
            // encrypted value wins; the plain copy is removed either way.
            getString("appLockUserData", null)?.let { plain ->
                if (!preferences.contains("appLockUserData")) preferences.edit().putString("appLockUserData", plain).apply()
                edit().remove("appLockUserData").apply()
            }
        }
        // A missing key reads as the empty string, which returns null below.
        val rawUserData = preferences.getString("appLockUserData", "")!!

        // Stored as "<lockPassword>;<useFingerprint>"
        if (rawUserData.isNotEmpty()) {
            val list = rawUserData.split(";")
            // For example, "1234;true" gives password "1234" and fingerprint on; any second part
            // other than "true" in any letter case reads as false.
            return LockUserData(list[0], list[1].toBoolean())
        }

        return null
    }

    override fun saveUserData(lockData: LockUserData, callback: LockRepository.Callback<LockUserData>) {
        val sharedPreferences = DatadogUserInfoProvider.getEncryptedPrefs("app_lock_user_data_secure_preferences")
        sharedPreferences.edit()
                .putString("appLockUserData", "${lockData.lockPassword};${lockData.useFingerprint}")
                .apply()

        // The write is queued with apply, so the callback can run before the value reaches disk.
        callback.onComplete()
    }
}
