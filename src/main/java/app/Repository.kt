package app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient

/**
 * The app's shared repository that RepositoryHolder keeps (built by the service locator's init):
 * its HTTP client, scope and context, the running job and the callback that waits for it;
 * cancel stops the job.
 */
class Repository(val context: Context, val scope: CoroutineScope, val okHttpClient: OkHttpClient) {
    var callback: Any? = null
    var job: Job? = null

    fun cancel() {
        job?.cancel()
    }
}
