/*
 * Sends a POST to a backend endpoint as a background task: construction resolves the URL and fills
 * the request headers, then doInBackground passes them with the post parameters to BackendRequest
 * and returns its Response.
 */
package o

import com.prirero.android.tasks.BackEndTask
import java.io.IOException
import java.net.URI
import okhttp3.Response

internal abstract class BackendPostTask(endpoint: String, post: Map<String, String>) :
  BackEndTask() {
  private var url = endpoint
  private var postParams: Map<String, String> = post
  @Throws(IOException::class)
  override fun doInBackground(vararg os: Any?): Response {
    // Here headers still names the shared companion map; the local map declared below carries only
    // localip to execute.
    val backendInstance = BackendRequest(url, headers)
    val headers: MutableMap<String, String> = HashMap()
    headers["localip"] = NetworkUtils.localIpAddress()
    return backendInstance.execute(postParams, headers)
  }

  companion object {
    /**
     * Shared by every instance, so each construction overwrites the same keys with the current
     * settings.
     */
    private val headers: MutableMap<String, String> = HashMap()
  }

  init {
    headers["Accept"] = "application/json"
    headers["Content-Type"] = "application/json"
    headers["branding"] = AppSettings.Companion.instance().branding()
    headers["scheme"] = AppSettings.Companion.instance().scheme()
    headers["language"] = LocaleUtils.currentLanguage()
    headers["deviceId"] = AppSettings.Companion.instance().deviceId()
    // Relative endpoints such as "api/x" get the base URL prefixed; normalize then collapses "."
    // and ".." segments.
    url = if (url.startsWith("http://") || url.startsWith("https://")) url else ServerConfig.baseUrl() + url
    url = URI(url).normalize().toString()
  }
}
