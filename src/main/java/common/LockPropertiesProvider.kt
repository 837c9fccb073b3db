package common

import com.prirero.android.lock.data.LockProperties
import o.LockUserData

/**
 * The app lock's properties and user data, as the lock screens and presenters use them.
 */
interface LockPropertiesProvider {

    fun loadProperties(callback: PropertiesCallback)

    fun getConfig(): LockUserData?

    fun saveConfig(config: LockUserData, listener: CompletionListener)

    fun interface PropertiesCallback {
        fun onLoaded(lockProperties: LockProperties)
    }

    fun interface CompletionListener {
        fun onComplete()
    }
}
