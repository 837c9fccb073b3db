/*
 * Uses four SharedPreferences stores obtained from ServiceLocator.getEncryption to record push
 * events to retry and token deletions that failed. The nested Statement forwards StatementBinder
 * calls to an SQLiteProgram.
 */
package o

import android.content.SharedPreferences
import android.database.sqlite.SQLiteProgram
import androidx.annotation.VisibleForTesting
import com.prirero.android.domain.data.model.PrireRoEvent

class PushTokenPreferences(
    val pushPrefs: SharedPreferences = ServiceLocator.getEncryption("push_token_preferences"),
    val retryPrefs: SharedPreferences = ServiceLocator.getEncryption("push_token_retry_preferences"),
    val deletePrefs: SharedPreferences = ServiceLocator.getEncryption("push_token_delete_failed_preferences"),
    @VisibleForTesting var appVersionPrefs: SharedPreferences = ServiceLocator.getEncryption("app_version_preferences"),
) {

    /**
     * Stores the eid under the key from keyFor, so saving the same eid, pid and device again
     * overwrites the earlier entry.
     */
    fun saveEvent(event: PrireRoEvent) {
        this.retryPrefs.edit()
            .putString(keyFor(event), event.eid)
            .apply()
    }

    /**
     * Keyed by eid, so a second failure for the same eid replaces the stored pid.
     */
    fun saveDeleteFailed(eid: String, pid: String) {
        this.deletePrefs.edit()
            .putString(eid, pid)
            .apply()
    }

    /**
     * Returns every eid-to-pid entry, or null if reading the store throws.
     */
    fun failedDeletes(): Map<String, *>? {
        return try {
            deletePrefs.all
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Each call goes straight to the wrapped SQLiteProgram with the same index and value.
     */
    class Statement(private val statement: SQLiteProgram) : StatementBinder {
        override fun bindNull(index: Int) {
            statement.bindNull(index)
        }

        override fun bindLong(index: Int, value: Long) {
            statement.bindLong(index, value)
        }

        override fun bindDouble(index: Int, value: Double) {
            statement.bindDouble(index, value)
        }

        override fun bindString(index: Int, value: String?) {
            statement.bindString(index, value)
        }

        override fun bindBlob(index: Int, value: ByteArray?) {
            statement.bindBlob(index, value)
        }

        override fun close() {
            statement.close()
        }
    }

    companion object {
        /**
         * Plain concatenation with no separator, so different splits of the same text between eid
         * and pid produce the same key.
         */
        @JvmStatic
        fun keyFor(event: PrireRoEvent) =
            (event.eid + event.pid + DeviceIdSource.deviceId())
    }
}
