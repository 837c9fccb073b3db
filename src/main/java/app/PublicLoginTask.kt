/*
 * Posts the form parameters as a JSON body to the normalized URL on the IO dispatcher. It then
 * calls onSuccess or onError from a coroutine in the application scope.
 */
package app

import com.prirero.android.utils.ObjectMapperFactory
import common.ApplicationScope
import common.RequestSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ActivationRepository
import o.PrireRoApplication
import okhttp3.Headers
import okhttp3.Response
import shared.AppConfig

/** Sends a public login's form [params] to its page's [url] again (the PIN page's resend); the answer or the failure comes back on the main thread. */
abstract class PublicLoginTask(private val url: String, private val params: HashMap<String, String>) {
    abstract fun onSuccess(result: Response)
    abstract fun onError(throwable: Throwable)

    fun execute() {
        ApplicationScope.scope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // Along with the JSON content headers, the request carries the app's branding
                    // name and its deep-link scheme.
                    RequestSpec(ActivationRepository.normalizeUrl(url), Headers.headersOf("Content-Type", "application/json", "Accept", "application/json",
                        "branding", PrireRoApplication.getInstance().brandingName, "scheme", AppConfig.getDeepLinkScheme()))
                        .execute(ObjectMapperFactory.getMapper().writeValueAsBytes(params)).also { it.close() }
                }
                // A status outside 200–299 becomes an Exception holding the HTTP status message,
                // so both kinds of failure reach callers through onError.
                if (response.isSuccessful) onSuccess(response) else onError(Exception(response.message))
            } catch (e: Exception) {
                // This catches failures from building the request, serializing the parameters or
                // sending it.
                onError(e)
            }
        }
    }
}
