package o

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import java.net.URI
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Request
import okhttp3.ResponseBody

class ActivationRepository: ApiClient(){

  companion object {
    @JvmStatic
    fun dispatcherOf(file: ActivationRepository): CoroutineDispatcher = file.ioDispatcher

    @JvmStatic
    fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse {
      val mapper = ObjectMapperFactory.getMapper()
      return mapper.readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)
    }

    @JvmStatic
    fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse {
      val mapper = ObjectMapperFactory.getMapper()
      return mapper.readValue(body.byteStream(), TplInvitationResponse::class.java)
    }

    @JvmStatic
    fun normalizeUrl(url: String): String {
      // Relative paths are resolved against the base URL
      val fullUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
        ServerConfig.baseUrl() + url
      } else url
      // normalize() drops "." and resolves ".." segments, e.g. "/a/./b/../c" becomes "/a/c".
      // Malformed input throws URISyntaxException.
      return URI(fullUrl).normalize().toString()
    }
  }

  /** Sends the form [extraParams] to [url] for [branding]: Loading, then what [handler] reads from the answer, or the error. */
  @Suppress("UNCHECKED_CAST")
  fun <T> sendRequest(url: String, branding: String, extraParams: Map<String, String>, handler: (ResponseBody) -> T): LiveData<NetworkResult<T>> =
    liveData<NetworkResult<Any?>> { SendRequestSuspendLambda(this@ActivationRepository, url, branding, extraParams, handler).execute(this) } as LiveData<NetworkResult<T>>

  /** The public app's activation code, read from its address [url]; the answer's code or the error with its HTTP code. */
  fun getPublicAppCode(url: String): NetworkResult<PublicAppCode> = try {
    DatadogUserInfoProvider.okHttpClient.newCall(Request.Builder().url(normalizeUrl(url)).build()).execute().handleResponse(
      { NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(byteStream(), PublicAppCode::class.java)) },
      { NetworkResult.Error(Throwable(message), code) })
  } catch (e: Exception) {
    NetworkResult.Error(e, null)
  }

  /** The public app's answer: the activation code of the brand's public event. */
  class PublicAppCode {
    var code: String = ""
  }
}
