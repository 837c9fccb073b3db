/*
 * Runs the network call behind ActivationRepository.sendRequest: it builds JSON headers carrying
 * branding, deep-link scheme, language and device id, normalizes the URL, and posts extraParams as
 * a JSON body. Results go to the LiveData scope, with the call itself run on the repository's IO
 * dispatcher.
 */
package o

import androidx.lifecycle.LiveDataScope
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import common.RequestSpec
import okhttp3.Headers.Companion.toHeaders
import shared.AppConfig
import kotlinx.coroutines.withContext
import okhttp3.Response
import okhttp3.ResponseBody

class SendRequestSuspendLambda(private  val owner: ActivationRepository,
  private val url: String,
  private val branding: String,
  private val extraParams: Map<String, String>,
  private  val handler: (ResponseBody) -> Any?
) {

  // Emits Loading, then either the parsed result or the error with the response code
  suspend fun execute(emitter: LiveDataScope<NetworkResult<Any?>>) {
    val headers: MutableMap<String, String> = mutableMapOf()
    headers["Accept"] = "application/json"
    headers["Content-Type"] = "application/json"
    headers["branding"] = branding
    headers["scheme"] = AppConfig.getDeepLinkScheme()
    headers["language"] = DeviceInfo.languageCode()
    headers["deviceId"] = DeviceInfo.instance().deviceId()
    val spec = RequestSpec(
      ActivationRepository.normalizeUrl(url),
      headers.toHeaders(),
    )
    val tags = mutableMapOf<String, String>()
    tags["localip"] = NetworkStatus.ipAddress()
    // Loading is emitted before the dispatcher switch, so observers see it before any network work
    // starts.
    emitter.emit(NetworkResult.Loading)
    withContext(ActivationRepository.dispatcherOf(owner)) {
      // Kept outside the try so a failure after the response arrived still reports its HTTP code;
      // it stays null if the call itself threw.
      var response: Response? = null
      try {
        // The map is serialized as a JSON object, so {"code" to "42"} is sent as {"code":"42"},
        // matching the Content-Type header.
        response = spec.execute(ObjectMapperFactory.getMapper().writeValueAsBytes(extraParams))
        // Whatever handleResponse or the handler throws is caught below and emitted as Error.
        emitter.emit(NetworkResult.Success(with(owner) { response.handleResponse({ handler(this) }) }))
      } catch (error: Throwable) {
        emitter.emit(NetworkResult.Error(error, response?.code))
      }
    }
  }
}
