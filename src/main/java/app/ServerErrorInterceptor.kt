/*
 * Watches OkHttp calls and triggers a server connection check after 5xx responses or socket
 * failures, then passes the result or error on unchanged.
 */
package app

import o.DatadogUserInfoProvider
import o.VitalLogger
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketException

class ServerErrorInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    try {
      val response = chain.proceed(chain.request())
      // Server errors of the info endpoint are skipped
      if (!chain.request().url.toString().contains("/api/v1/info")) {
        // Only codes 500 through 599 count. A 404, for example, is passed on without a check.
        if (response.code in 500..599) {
          DatadogUserInfoProvider.networkStateMonitor.checkServerConnection()
        }
      }
      return response
    } catch (socketException: SocketException) {
      VitalLogger.error("ServerErrorInterceptor", socketException.message, socketException)
      DatadogUserInfoProvider.networkStateMonitor.checkServerConnection()
      // Rethrown, so the caller still sees the failure after it is logged.
      throw socketException
    }
  }
}
