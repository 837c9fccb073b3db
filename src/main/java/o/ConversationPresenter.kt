package o

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.profileinstaller.ProfileInstallerInitializer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.result.NetworkResult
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
    val deserializer: EventDataSource = ServiceLocator.eventDataSource(),
    executor: AppScriptsExecutor = ServiceLocator.appScriptsExecutor(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutinePresenter() {

    val voidHandler = EventEmitter<Void>()
    val errorHandler = EventEmitter<Throwable>()
    val writeHandler = EventEmitter<Map<String, Any>>()
    val mapHandler = EventEmitter<Map<String, Any>>()

    var isLive: Boolean = false
    var sessionId: String? = null

    private val currentEvent: PrireRoEvent
        get() = deserializer.currentEvent

    fun loadLiveState(onDone: (() -> Unit)? = null) {
        PresenterScope.of(this).launch(ioDispatcher) {
            val nodeUrl = currentEvent.nodeUrl
            val eid = currentEvent.eid
            // The URL builder class is resolved and called by reflection.
            val url = try {
                (ClassResolver.resolve(32, 0, 0.toChar()) as Class<*>)
                    .getMethod("write", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, conversationId) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = deserializer.fetchJson(url)
            if (result is NetworkResult.Success) {
                val response = result.data as Map<*, *>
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
        if (TextUtils.isEmpty(body)) return

        PresenterScope.of(this).launch {
            val message = buildMessage(
                conversationId, body, participants, previousMessageId
            )
            writeHandler.post(message)

            val sendMessage = navDoc.actions.sendButton
            val params = mapOf(
                "message" to message,
                brandNewKey to (previousMessageId == rootKey),
                versionKey to 4
            )

            sendMessage.setParams(params)

            ServiceLocator.appScriptsExecutor()
                .executeAppScriptFlow<Map<String, Any>>(sendMessage)
                .catch { errorHandler.post(it) }
                .collect { mapHandler.post(it) }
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
            val handler = if (Build.VERSION.SDK_INT >= 28) {
                Handler.createAsync(Looper.getMainLooper())
            } else {
                // Cannot use Handler.createAsync because it is not available.
                Handler(Looper.getMainLooper())
            }
            val r = Random()
            val delay =
                5000 + r.nextInt(
                    max(
                        1000,
                        1
                    )
                )
            handler.postDelayed(
                EventListFilterLayout.InstallProfileTask(
                    context
                ), delay.toLong()
            )
        }

    }

    /**
     * Creates the presenter; without a conversation id a random UUID is used.
     */
    class Factory @JvmOverloads constructor(private val navDoc: MessageNavDoc, private val conversationId: String = UUID.randomUUID().toString()) :
        PresenterProvider.Factory {
        override fun <T : CoroutinePresenter> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ConversationPresenter(navDoc, conversationId) as T
        }
        override fun create(modelClass: Class<*>, extras: PresenterExtras): CoroutinePresenter {
            return ViewModelCreator.createDefault(this, modelClass, extras)
        }
    }
}
