package o

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import java.net.URI
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.ResponseBody

class ActivationRepository: NetworkRepository(){

  companion object {
    @JvmStatic
    fun dispatcherOf(file: ActivationRepository): CoroutineDispatcher = file.ioDispatcher

    @JvmStatic
    fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse {
      val mapper = ObjectMapperFactory.mapper()
      return mapper.readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)
    }

    @JvmStatic
    fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse {
      val mapper = ObjectMapperFactory.mapper()
      return mapper.readValue(body.byteStream(), TplInvitationResponse::class.java)
    }

    @JvmStatic
    fun normalizeUrl(url: String): String {
      // Relative paths are resolved against the base URL
      val fullUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
        BaseUrlProvider.baseUrl() + url
      } else url
      // normalize() drops "." and resolves ".." segments, e.g. "/a/./b/../c" becomes "/a/c".
      // Malformed input throws URISyntaxException.
      return URI(fullUrl).normalize().toString()
    }
  }

  class EnqueueRunnable(@JvmField var scheduler: Scheduler,
    @JvmField var task: Runnable
  ) : Runnable {
        override fun run() {
            // offer() returns false on a full or refusing queue; the task is then lost unless this
            // exception is handled.
            if (!scheduler.queue.offer(task)) {
                throw IllegalStateException("cannot enqueue any more runnables")
            }
            // Drains after every successful enqueue so the task runs without a separate trigger.
            scheduler.drain()
        }
    }
}
