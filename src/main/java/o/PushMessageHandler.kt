/*
 * Decides, for an incoming chat-message push, whether to show a system notification or swallow it.
 * handle launches a coroutine that first checks the payload and confirms the event exists in the
 * local database. It then runs the rest of the decision on dispatcher: poll filtering, feature and
 * access checks, and then either a conversation-reload broadcast or a POST to a script endpoint
 * whose boolean reply says whether the message was handled. showNotification is called only when
 * that decision is false. Exceptions from the checks end the coroutine before any notification and
 * go to the exception logger passed to launch.
 */
package o

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent

import androidx.room.withTransaction
import app.NotificationContentHandler
import app.NotificationTask
import com.fasterxml.jackson.core.type.TypeReference

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.PollNotificationSeenEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PushMessageHandler private constructor(content: DisplayMessageContent, dispatcher: CoroutineDispatcher) : NotificationContentHandler<DisplayMessageContent.MessageData>(content) {
    val dispatcher: CoroutineDispatcher
    private val path: String
    
    /**
     * Callers of this constructor get Dispatchers.IO; the private constructor lets a different
     * dispatcher be supplied for the decision block in handle.
     */
    constructor(content: DisplayMessageContent) : this(content, Dispatchers.IO) {
    }
    
    init {
        this.dispatcher = dispatcher;
        // When the handle script's path equals this value, handle broadcasts a conversation reload
        // instead of making a network call.
        path = "chats/handle-new-message-from-push";
    }

    override fun handle() {
        // A malformed push or unknown event throws from ensureEventExists, which reaches the
        // ExceptionLogger element, so no notification is shown.
        scope().launch(NotificationTask.ExceptionLogger()) {
            ensureEventExists();
            logReceived();
            // True means swallow. Checks run in order: a poll filtered out by
            // processPollNotification is swallowed, while disabled scripts, a missing handle
            // script or denied access each lead to showing the notification.
            var shouldSwallowNotification = withContext(dispatcher) {
                val messageData: DisplayMessageContent.MessageData = content.getData();
                val handleMessageJs: AppScriptInfo? = messageData.getHandleMessageJsInfo();
                val shouldShowPollNotification: Boolean = processPollNotification(messageData);
                
                if (!shouldShowPollNotification) {
                    true;
                } else if ((!DatadogUserInfoProvider.featureFlags.isAppScriptsEnabled()) || (handleMessageJs == null)) {
                    false;
                } else if (!DatadogUserInfoProvider.accountSyncController.checkAccess(content.getEventId(), content.getPersonId())) {
                    false;
                } else {
                    if (path == handleMessageJs.path) {
                        // No js run needed, just reload messages
                        val messageJson: String = ObjectMapperFactory.getMapper().writeValueAsString(messageData);
                        val intent = Intent("notify_or_reload_conversation");

                        // The whole message data is serialised to JSON so receivers of the
                        // broadcast get the full message, not just an id.
                        intent.putExtra("message_info", messageJson);
                        DatadogUserInfoProvider.broadcastSender().sendBroadcast(intent);
                        
                        true;
                    } else {
                        try {
                            val request = buildRequest(handleMessageJs);
                            // execute blocks the calling thread, which is why this block runs
                            // inside withContext(dispatcher).
                            val response = DatadogUserInfoProvider.okHttpClient.newCall(request).execute();
                            response.use {
                            val body = response.body;
                            
                            // A non-success status or missing body is turned into an exception, so
                            // the catch below applies the same fallback as a network failure.
                            if ((!response.isSuccessful) || (body == null)) {
                                throw IllegalStateException();
                            }
                            
                            // The body is read as a JSON boolean; true means the script handled
                            // the message and the notification is swallowed.
                            val handled: Boolean = ObjectMapperFactory.getMapper().readValue(body.byteStream(), object : TypeReference<Boolean>() {});
                            
                            handled;
                            }
                        } catch (e: Throwable) {
                            VitalLogger.error("PushMessageHandler", "Unable to handle-message js: " + handleMessageJs.path, e);
                            
                            // If the push lacks a notification script or message text, there is
                            // nothing to display, so it is swallowed; otherwise it is shown.
                            if (isIncomplete(messageData)) {
                                true;
                            } else {
                                false;
                            }
                        }
                    }
                }
            };
            
            if (!shouldSwallowNotification) {
                showNotification()
            }
        }
    }

    fun showNotification() {
        val data: DisplayMessageContent.MessageData = content.getData();
        
        // The cast requires content to also implement TargetEventInfo; otherwise it throws
        // ClassCastException.
        NotificationHelper.InstanceHolder.getInstance().sendNotification(data.getNotificationId(), data.getMessage(), data.getNotificationJsInfo(), content as TargetEventInfo);
    }

    private suspend fun ensureEventExists() {
        val messageData: DisplayMessageContent.MessageData? = content.getData();

        if (messageData == null) {
            throw IllegalArgumentException("Got app scripts push without the data: " + content +
                    "");
        } else {
            val eventId: String? = content.getEventId();
            val personId: String? = content.getPersonId();
            // A payload is usable when it can be displayed directly (notification script plus
            // message) or handed to a handle script. For example, message text with no scripts is
            // rejected.
            val isValid = ((messageData.getNotificationJsInfo() != null) && !((messageData.getMessage() == null))) ||
                    (messageData.getHandleMessageJsInfo() != null);

            if (!((eventId == null) || (personId == null)) && (isValid)) {
                // The lookup only confirms that the event/person pair is known locally; the
                // returned event is not used beyond the null check.
                val event: PrireRoEvent? = UserInfoDeserializer.db.withTransaction {
                    UserInfoDeserializer.db.getPrireRoDao().getEvent(eventId, personId);
                };
                if (event == null) {
                    throw RuntimeException("No event found for given eid/pid: " + eventId + '/' + personId);
                }
            } else {
                throw IllegalArgumentException("Malformed push app scripts data: " + content +
                        "")
            }
        }
    }

    private fun logReceived() {
        VitalLogger.debug("PushMessageHandler", "Recieved message for: " + content.getEventId() + " / " + content.getPersonId() +
                ", id: " +
                content.getData().getNotificationId());
    }

    private fun buildRequest(scriptInfo: AppScriptInfo): Request {
        // Node URL and eid come from the deserializer's current event, not from the push's event
        // id.
        val event = DatadogUserInfoProvider.deserializer.event;

        val nodeUrl: String = event.getNodeUrl();
        val eid: String = event.getEid();
        val path: String = scriptInfo.path;
        // The URL builder is looked up reflectively
        val url = try {
            (ClassResolver.resolve(32 - Gravity.getAbsoluteGravity(0, 0), Color.blue(0), KeyEvent.keyCodeFromString("").toChar()) as Class<*>)
                .getMethod("IconCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid, path) as String
        } catch (e: Throwable) {
            // Reflective invoke wraps exceptions thrown by the target method, so the cause is
            // rethrown when present to surface the real error; a throwable with no cause is
            // rethrown as is.
            val cause = e.cause;
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
        // Missing params become an empty map, so paramsWith never receives null.
        val params = scriptInfo.params ?: emptyMap();
        val normalizedParams = DatadogUserInfoProvider.deserializer.paramsWith(params);
        val json: String = ObjectMapperFactory.getMapper().writeValueAsString(normalizedParams);
        // The body is posted with no media type set.
        val request = Request.Builder().url(url).post(json.toRequestBody()).build();

        return request;
    }

    private fun processPollNotification(messageData: DisplayMessageContent.MessageData): Boolean {
        var result: Boolean;
        // Non-poll messages always pass this filter.
        if (messageData.getCtx() == "polls") {
            val liveStream: LiveStreamRepositoryObject? = DatadogUserInfoProvider.liveStreamData.value;

            var shouldShow: Boolean;
            // A poll is hidden only when its docId equals the id of the live stream held in
            // liveStreamData and polls are enabled. A null docId or no live stream means it is
            // shown.
            if (!(messageData.getDocId() == null) && (liveStream?.liveStreamId == messageData.getDocId()) && DatadogUserInfoProvider.featureFlags.isPollsEnabled()) {
                shouldShow = false;
            } else {
                shouldShow = true;
            }

            if (shouldShow) {
                // A seen event is sent only for polls that will be shown: type vote maps to
                // poll-execution, results to poll-execution-result, and anything else to unknown.
                EventDispatcher.instance.send(
                    PollNotificationSeenEvent(
                        messageData.getExecutionId(),
                        if (messageData.getType() == "vote") "poll-execution" else if (messageData.getType() == "results") "poll-execution-result" else "unknown"
                    )
                );
            }

            result = shouldShow;
        } else {
            result = true;
        }

        return result;
    }

    private fun isIncomplete(messageData: DisplayMessageContent.MessageData): Boolean {
        // Used only after a script failure, to decide whether a fallback notification can be
        // built.
        return (messageData.getNotificationJsInfo() == null) || (messageData.getMessage() == null);
    }
}
