/*
 * Backs a conversation screen with a ViewModel that fetches a conversation's live state and sends
 * messages through an app-script action. loadLiveState builds a URL by reflection, fetches JSON on
 * the IO dispatcher and stores is_live and session_id in plain fields. sendMessage builds a
 * message map and posts it to writeHandler, then runs the navDoc send action and forwards results
 * to mapHandler and failures to errorHandler. The nested Factory creates presenters for a fixed
 * conversation id, and ProfileInstallTask schedules a profile write on the main looper.
 */
package o

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallerInitializer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.MessageNavDoc
import java.util.Random
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ConversationPresenter(
    private val navDoc: MessageNavDoc,
    private val conversationId: String,
    val deserializer: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    executor: AppScriptsExecutor = DatadogUserInfoProvider.appScriptsExecutor,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    val voidHandler = MutableLiveData<Void>()
    val errorHandler = MutableLiveData<Throwable>()
    val writeHandler = MutableLiveData<Map<String, Any>>()
    val mapHandler = MutableLiveData<Map<String, Any>>()

    var isLive: Boolean = false
    var sessionId: String? = null

    private val currentEvent: PrireRoEvent
        get() = deserializer.event

    /**
     * onDone runs on the IO dispatcher thread once the request ends, whether or not a response was
     * parsed. It does not run when building the URL throws, because that exception ends the
     * coroutine first.
     */
    fun loadLiveState(onDone: (() -> Unit)? = null) {
        viewModelScope.launch(ioDispatcher) {
            // currentEvent calls the deserializer's getter on each access, so nodeUrl and eid come
            // from two separate lookups.
            val nodeUrl = currentEvent.nodeUrl
            val eid = currentEvent.eid
            // The URL builder class is resolved and called by reflection.
            val url = try {
                (ClassResolver.resolve(32, 0, 0.toChar()) as Class<*>)
                    .getMethod("write", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, conversationId) as String
            } catch (e: Throwable) {
                // Reflection wraps the target's exception in an InvocationTargetException, and
                // rethrowing its cause surfaces the underlying error.
                throw e.cause ?: e
            }
            // A failed request is reported by the repository; it and an answer that is no JSON
            // object leave the state as it was.
            val json = runCatching { deserializer.request("GET", url) }.getOrNull()
            val response = json?.let { runCatching { UserInfoDeserializer.toMap(UserInfoDeserializer.mapper().readTree(it)) }.getOrNull() }
            if (response != null) {
                // A missing or non-Boolean value sets isLive to false, and a missing or non-String
                // session_id sets sessionId to null; both fields are written from an IO thread.
                isLive = response["is_live"] as? Boolean ?: false
                sessionId = response["session_id"] as? String
            }
            onDone?.invoke()
        }

    }

    private val brandNewKey = "brand_new"
    private val versionKey = "version"

    fun sendMessage(
        body: String,
        participants: Map<String, String>,
        previousMessageId: String = rootKey
    ) {
        // TextUtils.isEmpty returns early for an empty body, so nothing is posted or sent.
        if (TextUtils.isEmpty(body)) return

        viewModelScope.launch {
            val message = buildMessage(
                conversationId, body, participants, previousMessageId
            )
            // Observers receive the message before the send action runs; postValue keeps only the
            // latest value if several arrive before the main thread reads them.
            writeHandler.postValue(message)

            val sendMessage = navDoc.actions.sendButton
            // brand_new is true only when previousMessageId equals "root", as with the default
            // argument; any other id gives false.
            val params = mapOf(
                "message" to message,
                brandNewKey to (previousMessageId == rootKey),
                versionKey to 4
            )

            // The params are set on the shared sendButton action object, so each send replaces the
            // previous params before its flow runs.
            sendMessage.params = params

            // Each map the flow emits goes to mapHandler; an exception ends the flow and goes to
            // errorHandler instead of cancelling the scope.
            DatadogUserInfoProvider.appScriptsExecutor
                .executeAppScriptFlow<Map<String, Any>>(sendMessage)
                .catch { errorHandler.postValue(it) }
                .collect { mapHandler.postValue(it) }
        }
    }

    // New conversations start from this message id
    private val rootKey = "root"

    companion object {
        @JvmStatic
        fun buildMessage(
            conversationId: String,
            body: String,
            participants: Map<String, String>,
            previousMessageId: String
        ): MutableMap<String, Any> {
            // Each call generates a new random UUID, so identical arguments still produce distinct
            // messages.
            val message = mutableMapOf<String, Any>(
                "" to UUID.randomUUID().toString(),
                "body" to body,
                "conversation_id" to conversationId,
                "participants" to participants,
                "previous_message_id" to previousMessageId
            )

            return message
        }
    }

    class ProfileInstallTask(
        val profileInstaller: ProfileInstallerInitializer,
        val context: Context
    ) : Runnable {
        override fun run() {
            // createAsync is available from API 28 and gives a handler whose messages are not held
            // back by synchronization barriers.
            val handler = if (Build.VERSION.SDK_INT >= 28) {
                Handler.createAsync(Looper.getMainLooper())
            } else {
                // Cannot use Handler.createAsync because it is not available.
                Handler(Looper.getMainLooper())
            }
            val r = Random()
            // nextInt(1000) returns 0 to 999, so the profile write runs between 5000 and 5999 ms
            // after run is called.
            val delay =
                5000 + r.nextInt(
                    max(
                        1000,
                        1
                    )
                )
            handler.postDelayed(
                { ProfileInstaller.writeProfile(context) }, delay.toLong()
            )
        }

    }

    /**
     * Creates the presenter; without a conversation id a random UUID is used.
     */
    class Factory @JvmOverloads constructor(private val navDoc: MessageNavDoc, private val conversationId: String = UUID.randomUUID().toString()) :
        ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so any requested type gets a ConversationPresenter cast to T.
         * The id is fixed when the Factory is built, so every presenter from one Factory shares
         * it.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ConversationPresenter(navDoc, conversationId) as T
        }
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // Extras are ignored, and creation falls back to the single-argument overload.
            return create(modelClass)
        }
    }
}
