package o

import com.prirero.android.models.result.NetworkResult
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
  suspend fun execute(emitter: ResultEmitter) {
    val headers: MutableMap<String, String> = mutableMapOf()
    headers["Accept"] = "application/json"
    headers["Content-Type"] = "application/json"
    headers["branding"] = branding
    headers["scheme"] = AppContainer.instance.settings().scheme()
    headers["language"] = LanguageProvider.language()
    headers["deviceId"] = AppContainer.instance.settings().deviceId()
    val spec = RequestSpec(
      ActivationRepository.normalizeUrl(url),
      headers,
    )
    val tags = mutableMapOf<String, String>()
    tags["localip"] = LocalIpProvider.localIp()
    // Loading is emitted on the caller's context before switching to the IO dispatcher.
    emitter.emit(NetworkResult.Loading)
    withContext(ActivationRepository.dispatcherOf(owner)) {
      // Stays null if send() throws, so the Error then carries a null code. If handleResponse
      // fails instead, the real response code is kept.
      var response: Response? = null
      try {
        response = spec.send(extraParams, tags)
        emitter.emit(NetworkResult.Success(owner.handleResponse(
          response,
          handler,
        )))
      } catch (error: Throwable) {
        emitter.emit(NetworkResult.Error(error, response?.code()))
      }
    }
  }
}
