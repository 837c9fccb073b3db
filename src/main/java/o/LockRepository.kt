package o

import com.prirero.android.lock.data.LockProperties

/**
 * Where the app lock keeps its properties (from the app's assets) and the user's lock data.
 */
interface LockRepository {

    fun loadLockProperties(callback: Callback<LockProperties>)

    fun getUserData(): LockUserData?

    fun saveUserData(lockData: LockUserData, callback: Callback<LockUserData>)

    interface Callback<in T> {
        fun onResult(value: T?) {}

        fun onComplete() {}
    }
}
