/*
 * Resolves the video call session for a conversation and hands fragment arguments to onSuccess.
 * With no session id, it fetches one from a URL built by a reflectively resolved helper and
 * records it through the chats/add-session-id app script. The id is then posted to a second
 * reflectively built URL, whose response supplies the token, API key, video session id and embed
 * settings. The coordinator's fields are set only for a successful response that has a
 * videoSessionConfig map, and onSuccess runs last.
 */
package o

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewConfiguration

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.videocall.VideoCallFragment
import common.VideoCallCoordinator

object VideoCallSetupLambda {
    public suspend fun videoCallSetup(
        outer: VideoCallCoordinator,
        sessionId: String?,
        conversationId: String,
        onSuccess: (Bundle) -> Unit
    ) {
        val activeEvent = outer.repository.event
        var currentSessionId = sessionId
        // Both a null id and an empty id trigger the fetch.
        if (currentSessionId.isNullOrEmpty()) {
            val nodeUrl = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // The request URL comes from a method that is looked up by reflection
            val url = try {
                (ClassResolver.resolve(
                    TextUtils.indexOf("", "", 0) + 32,
                    Color.red(0),
                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the invoked method, so the underlying
                // cause is rethrown when there is one.
                throw e.cause ?: e
            }
            val bodyResult = outer.repository.fetch(
                url = url
            )
            // A failed fetch leaves the id null or empty. With null, the function returns below
            // without calling onSuccess.
            if (bodyResult is NetworkResult.Success<*>) {
                // A success body without a sessionId key fails the !! check and throws.
                currentSessionId = (bodyResult.data as Map<*, *>).get("sessionId")!! as String

                outer.appScriptsExecutor.executeAppScript(
                    "chats/add-session-id",
                    mapOf(
                        "session_id" to currentSessionId,
                        "conversation_id" to conversationId
                    )
                )
            }
        }

        val callSessionId = currentSessionId ?: return
        val nodeUrl = activeEvent.nodeUrl
        val eid = activeEvent.eid
        val configUrl = try {
            (ClassResolver.resolve(
                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 32,
                TextUtils.lastIndexOf("", '0') + 1,
                Color.argb(0, 0, 0, 0).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesImplApi21Parcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The same id is sent as both sessionId and videoCallId.
        val configResult = outer.repository.post(
            url = configUrl,
            body = mapOf(
                "sessionId" to callSessionId,
                "videoCallId" to callSessionId
            )
        )
        // Any non-success result ends the function without a callback.
        if (configResult is NetworkResult.Success<*>) {
            val body = configResult.data as Map<*, *>
            val videoSessionConfig = body.get("videoSessionConfig") as? Map<*, *> ?: return
            // toString on a missing key gives the text "null" rather than failing, so an absent
            // token, apiKey or sessionId reaches the fragment as that string.
            val token = body.get("token").toString()
            val apiKey = videoSessionConfig.get("apiKey").toString()
            val videoSessionId = videoSessionConfig.get("sessionId").toString()
            val isEmbedded = body.get("embedded_url_enabled") as? Boolean
            // A missing or non-Boolean embedded_url_enabled counts as false.
            outer.hasEmbed = isEmbedded ?: false
            outer.embedUrl = body.get("embedded_url") as? String
            val args = VideoCallFragment.videoCallArgs(token, apiKey, videoSessionId)
            // The ids are stored before onSuccess runs, so the callback can read them.
            outer.conversationId = conversationId
            outer.sessionId = callSessionId
            onSuccess(args)
        }
    }
}
