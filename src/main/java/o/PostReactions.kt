package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Sends a reaction event for a live stream.
 *
 * @param claps The number of claps/likes to send.
 * @param entryId ID of the live stream being reacted to.
 * @return [NetworkResult] containing the deserialized success response or an error.
 */
internal suspend fun UserInfoDeserializer.Companion.postReactions(

    claps: Int,
    entryId: String
): NetworkResult<Any> {

    return try {
        val body = mutableMapOf<String, Any?>().apply {
            put("claps", claps)
        }
        // For eid "e1" and entryId "s9" this gives
        // <node>/api/v1/eid/e1/log/live-stream/s9/reactions.
        val url = event.getNodeUrl() + String.format("/api/v1/eid/%s/log/live-stream/%s/reactions", event.getEid(), entryId)
        val response = api.send(url, body = body)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failure in URL building, the send or the body check becomes an Error with no status
        // code.
        NetworkResult.Error(e)
    }
}
