package app

import o.DatadogUserInfoProvider
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketException

class ServerErrorInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    try {
      val response = chain.proceed(chain.request())
      // Server errors of the info endpoint are skipped
      if (!chain.request().url().toString().contains("/api/v1/info")) {
        // Only 5xx codes trigger the call; the response is always returned unchanged.
        if (response.code() in 500..599) {
          DatadogUserInfoProvider.RatingCompat().AudioAttributesCompatParcelizer()
        }
      }
      return response
    } catch (socketException: SocketException) {
      AppLog.exception(socketException)
      DatadogUserInfoProvider.RatingCompat().AudioAttributesCompatParcelizer()
      // Rethrown so the caller still sees the network failure.
      throw socketException
    }
  }
}
