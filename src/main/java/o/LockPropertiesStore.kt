package o

import shared.AppConfig

import com.prirero.android.lock.data.LockProperties

class LockPropertiesStore : LockRepository {

    override fun loadLockProperties(callback: LockRepository.Callback<LockProperties>) {
        LockPropertiesLoader(callback)
                .execute()
    }

    override fun getUserData(): LockUserData? {
        val preferences = AppConfig.preferences("appLockPreferences")
        val rawUserData = preferences.getString("appLockUserData", "")!!

        // Stored as "<lockPassword>;<useFingerprint>"
        if (rawUserData.isNotEmpty()) {
            val list = rawUserData.split(";")
            return LockUserData(list[0], list[1].toBoolean())
        }

        return null
    }

    override fun saveUserData(lockData: LockUserData, callback: LockRepository.Callback<LockUserData>) {
        val sharedPreferences = AppConfig.preferences("appLockPreferences")
        sharedPreferences.edit()
                .putString("appLockUserData", "${lockData.lockPassword};${lockData.useFingerprint}")
                .apply()

        callback.onComplete()
    }
}
