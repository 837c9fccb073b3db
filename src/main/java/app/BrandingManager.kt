/*
 * Keeps the app's branding as a string-keyed map in a shared holder, filled from a bundled raw
 * JSON resource, a copy cached in SharedPreferences, or a network fetch. refreshBranding picks the
 * cache or the network by comparing now with a stored expiry time. It saves a successful fetch
 * with a new expiry one week ahead, then merges the result over the currently held map. The
 * lateinit config and preferences must be assigned before refreshBranding, saveBranding or
 * loadBranding run. Parse, merge and save failures are logged and replaced by an empty map or the
 * current branding.
 */
package app

import android.content.SharedPreferences
import android.content.res.Resources
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.R
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object BrandingManager {

    // -------------------------------------------------------------------------------------------
    // ::  Internal state
    // -------------------------------------------------------------------------------------------

    internal lateinit var config: BrandingConfig
    internal lateinit var preferences: SharedPreferences
    /**
     * Holds the latest merged branding; readers use branding, which gives an empty map until a
     * value has been set.
     */
    val brandingResult: ActivationResultHolder<Map<String, Any>> = ActivationResultHolder()
    val branding: Map<String, Any>
        get() {
            return brandingResult.get() ?: emptyMap()
        }

    // -------------------------------------------------------------------------------------------
    // ::  Branding
    // -------------------------------------------------------------------------------------------

    fun loadBundledBranding(resource: Resources): Map<String, Any> {
        return try {
            val fileData = resource.openRawResource(R.raw.bundledbranding)
            val branding = ObjectMapperFactory.getObjectMapper().readValue<Map<String, Any>>(fileData, object : TypeReference<Map<String, Any>>() {})

            return branding
        } catch (e: Throwable) {
            ErrorLogger.log(e)
            return emptyMap()
        }
    }

    fun refreshBranding() {
        // Runs on the scope owned by DatadogUserInfoProvider, so this call returns at once and the
        // holder is updated later.
        DatadogUserInfoProvider.scope.launch {
            // Load data from preferences when it's not the time yet
            val now = System.currentTimeMillis()
            // The stored value is an expiry time, and a missing key reads as 0, so the first run
            // always fetches. For example, saved at time T, the key holds T + 604800000, and any
            // refresh before then reads the cache.
            val newBranding = if (now < preferences.getLong("tr.tree.branding.refresh", 0)) {
                loadBranding()
            } else {
                // Make a request if we've reached the refresh threshold
                val result = withContext(
                        config.ioDispatcher,
                        BrandingFetchCoroutine(config, null) as suspend CoroutineScope.() -> NetworkResult<Map<String, Any>>
                )

                when (result) {
                    is NetworkResult.Success -> {
                        saveBranding(result.data)
                        result.data
                    }
                    else -> {
                        if (result is NetworkResult.Error) {
                            onFetchException(result.exception)
                        }
                        emptyMap()
                    }
                }
            }

            // Fetched or cached values are merged over the current branding; only a successfully
            // fetched map is saved, above.
            brandingResult.set(mergeBranding(branding, newBranding))
        }
    }

    private fun onFetchException(exception: Throwable) {
        ErrorLogger.log(exception)
    }

    /**
     * Merge the current branding with the given branding on the IO dispatcher.
     *
     * Must be called from a coroutine scope.
     *
     * @param currentBranding Current branding
     * @param newBranding Fetched branding
     * @return New branding
     */
    suspend fun mergeBranding(currentBranding: Map<String, Any>, newBranding: Map<String, Any>): Map<String, Any> {
        // A failing merge is logged and keeps the current branding instead of dropping it.
        return withContext(Dispatchers.IO) {
            try {
                MapMerger.merge(currentBranding, newBranding)
            } catch (e: Throwable) {
                ErrorLogger.log(e)
                currentBranding
            }
        }
    }

    /**
     * Save given branding to SharedPreferences
     *
     * @param branding branding to save
     */
    suspend fun saveBranding(branding: Map<String, Any>) {
        return withContext(Dispatchers.IO) {
            try {
                val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(branding)
                val preferencesEdit = preferences.edit()
                preferencesEdit.putString("tr.tree.branding", json)
                // Seven days in milliseconds is 604800000, which fits an Int before it is added to
                // the Long timestamp.
                preferencesEdit.putLong("tr.tree.branding.refresh", System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000))
                preferencesEdit.apply()
            } catch (e: Throwable) {
                ErrorLogger.log(e)
            }
        }
    }

    /**
     * Load branding from SharedPreferences
     *
     * @return loaded branding
     */
    suspend fun loadBranding(): Map<String, Any> {
        return withContext(Dispatchers.IO) {
            try {
                // Any read or parse failure is logged and yields an empty map.
                val json = preferences.getString("tr.tree.branding", "") ?: ""
                ObjectMapperFactory.getObjectMapper().readValue<Map<String, Any>>(
                        json,
                        object : TypeReference<Map<String, Any>>() {}
                )
            } catch (e: Throwable) {
                ErrorLogger.log(e)
                emptyMap()
            }
        }
    }
}
