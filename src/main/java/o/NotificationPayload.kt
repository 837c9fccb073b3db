/*
 * Builds a notification's fields from either a job's persistable extras or a plain map. Both
 * constructors use the same fallbacks: absent text fields become empty, the title falls back to a
 * fixed string, and the body text is the first non-empty of subtitle, body and text. The nested
 * statement wrapper forwards every bind and execute call to a delegate statement. It also keeps
 * its own list of bound arguments and queues a task on an executor before each execute.
 */
package o

import android.app.job.JobParameters
import android.os.PersistableBundle
import androidx.room.RoomDatabase
import com.prirero.android.helpers.CouchTyper
import java.io.IOException
import java.util.concurrent.Executor

class NotificationPayload {
    @JvmField
    val title: String
    @JvmField
    val text: String

    @JvmField
    val timestamp: Int?
    @JvmField
    val status: String
    @JvmField
    val eid: String
    @JvmField
    val pid: String
    @JvmField
    val sound: Any?
    @JvmField
    val vibrate: Any?
    @JvmField
    val led: Any?
    @JvmField
    val urls: Array<String>

    /**
     * Values of any type in the extras are turned into text by stringValue, so a numeric status
     * arrives as its decimal string.
     */
    constructor(job: JobParameters) {
        status = stringValue("status", job.extras)
        eid = stringValue("eid", job.extras)
        pid = stringValue("pid", job.extras)
        // AppDefaults is loaded only when no usable title was sent, and that happens before the
        // fixed fallback is used.
        title = stringValue("title", job.extras).takeIf { it.isNotEmpty() } ?: run {
            AppDefaults.instance.load()
            "Example Summit"
        }
        // The first non-empty value wins. With subtitle "" and body "Hi", the text is "Hi". If all
        // three are empty or missing, the text is "".
        text = stringValue("subtitle", job.extras).takeIf { it.isNotEmpty() }
            ?: stringValue("body", job.extras).takeIf { it.isNotEmpty() }
            ?: stringValue("text", job.extras)
        sound = job.extras.get("sound")
        vibrate = job.extras.get("vibrate")
        led = job.extras.get("led")
        urls = (job.extras.getStringArray("urls") ?: arrayOf())
        timestamp = CouchTyper.toInteger(job.extras.get("timestamp"))
    }

    /**
     * Mirrors the bundle constructor, but reads from a map in which missing keys and null values
     * both count as absent.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(params: Map<String, Any?>) {
        status = params["status"]?.toString() ?: ""
        eid = params["eid"]?.toString() ?: ""
        pid = params["pid"]?.toString() ?: ""
        title = params["title"]?.toString()?.takeIf { it.isNotEmpty() } ?: run {
            AppDefaults.instance.load()
            "Example Summit"
        }
        text = params["subtitle"]?.toString()?.takeIf { it.isNotEmpty() }
            ?: params["body"]?.toString()?.takeIf { it.isNotEmpty() }
            ?: params["text"]?.toString() ?: ""
        sound = params["sound"]
        vibrate = params["vibrate"]
        led = params["led"]
        // A List is taken as it is and any other single value is wrapped in a one-item list. A
        // missing key gives an empty array.
        urls = (params["urls"]?.let { value ->
            when (value) {
                is List<*> -> value
                else -> listOf(value)
            }
        } ?: emptyList<Any?>()).map { it as String? }.toTypedArray() as Array<String>
        timestamp = CouchTyper.toInteger(params["timestamp"])
    }

    /**
     * A missing key and a stored null both yield "". Any other value yields its toString().
     */
    private fun stringValue(key: String, extras: PersistableBundle): String {
        val value = extras.get(key)
        return when (value) {
            null -> ""
            else -> value.toString()
        }
    }

    /**
     * Every bound value is kept by its 1-based index. This lets the tasks queued on the executor
     * read the arguments that went with this statement.
     */
    class RecordingStatement : SqlStatement {
        private lateinit var bindArgs: MutableList<Any?>
        private lateinit var delegate: SqlStatement
        private var callback: RoomDatabase.IconCompatParcelizer? = null
        private var sql: String? = null
        private lateinit var executor: Executor

        /**
         * The arguments, delegate and executor are lateinit, so they stay unset on an instance
         * made this way.
         */
        private constructor()

        constructor(
            delegate: SqlStatement,
            callback: RoomDatabase.IconCompatParcelizer?,
            sql: String?,
            executor: Executor
        ) {
            bindArgs = ArrayList()
            this.delegate = delegate
            this.callback = callback
            this.sql = sql
            this.executor = executor
        }

        // Stores the value at the 1-based bind index, growing the list with nulls as needed
        private fun saveArg(index: Int, value: Any?) {
            // Index must be at least 1. Example: with a list of size 1, binding index 3 gives
            // position 2, the loop appends nulls at positions 1 and 2, and the value then replaces
            // position 2.
            val position = index - 1
            if (position >= bindArgs.size) {
                for (i in bindArgs.size..position) {
                    bindArgs.add(null)
                }
            }
            bindArgs[position] = value
        }

        override fun bindBytes(index: Int, value: ByteArray?) {
            saveArg(index, value)
            delegate.bindBytes(index, value)
        }

        override fun bindDouble(index: Int, value: Double) {
            saveArg(index, value)
            delegate.bindDouble(index, value)
        }

        override fun bindLong(index: Int, value: Long) {
            saveArg(index, value)
            delegate.bindLong(index, value)
        }

        override fun bindNull(index: Int) {
            saveArg(index, null)
            delegate.bindNull(index)
        }

        override fun bindString(index: Int, value: String?) {
            saveArg(index, value)
            delegate.bindString(index, value)
        }

        @Throws(IOException::class)
        override fun close() {
            delegate.close()
        }

        /**
         * The task is handed to the executor before the delegate runs. The delegate's result is
         * returned on the calling thread whether or not the task has run.
         */
        override fun executeForRowId(): Long {
            executor.execute(RowIdQueryTask(this))
            return delegate.executeForRowId()
        }

        override fun executeForRowCount(): Int {
            executor.execute(StatementTasks.RowCountQueryTask(this))
            return delegate.executeForRowCount()
        }
    }
}
