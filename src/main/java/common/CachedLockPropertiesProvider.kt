/*
 * Serves lock properties from an in-memory copy, asking the store only while that copy is null and
 * caching whatever it returns; reads and saves of user config go straight to the store.
 */
package common

import com.prirero.android.lock.data.LockProperties
import o.LockPropertiesStore
import o.LockRepository
import o.LockUserData

internal class CachedLockPropertiesProvider (private val store: LockPropertiesStore) : LockPropertiesProvider{

    /**
     * Stays null until the first store result arrives, so calls made before then each query the
     * store.
     */
    internal var properties: LockProperties? = null

    override fun loadProperties(callback: LockPropertiesProvider.PropertiesCallback) {
        val cached = properties
        if (cached == null) {
            store.loadLockProperties(object : LockRepository.Callback<LockProperties> {
                override fun onResult(loaded: LockProperties?) {
                    properties = loaded
                    callback.onLoaded(loaded!!)
                }

                override fun onComplete() {
                }
            })
        } else {
            callback.onLoaded(cached)
        }
    }

    override fun getConfig(): LockUserData? = store.getUserData()

    override fun saveConfig(config: LockUserData, listener: LockPropertiesProvider.CompletionListener) {
        // The store's completion reaches the listener, and the saved result value is dropped.
        store.saveUserData(config, CompletionForwardingCallback(listener))
    }
}
