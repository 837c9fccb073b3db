/*
 * Reads lock settings from the bundled app_lock.json asset in a background task and hands the
 * parsed result to a callback.
 */
package o

import com.prirero.android.lock.data.LockProperties
import com.prirero.android.utils.ObjectMapperFactory

internal class LockPropertiesLoader(private val callback: LockRepository.Callback<LockProperties>) : SimpleAsyncTask() {

    /**
     * Set in doInBackground and read in onSuccess, so it stays null until parsing finishes.
     */
    private var lockProperties: LockProperties? = null

    @Throws(Exception::class)
    override fun doInBackground() {
        val assets = AppContextHolder.context.assets
        val stream = assets.open("app_lock.json")
        val mapper = ObjectMapperFactory.getMapper()
        lockProperties = mapper.readValue(stream, LockProperties::class.java)
    }

    override fun onSuccess() {
        callback.onResult(lockProperties)
    }

    /**
     * The callback is not called here; the error is only reported.
     */
    override fun onError(e: Throwable?) {
        ErrorReporter.report(e)
    }
}
