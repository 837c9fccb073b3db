/*
 * Requests the reactions log of one live stream for the current event and wraps the reply in
 * NetworkResult.
 */
package network

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.fetchLiveStreamReactions(
    streamId: String
): NetworkResult<Any> = try {
    // The URL joins event.nodeUrl with a path filled from event.eid and streamId; for example, eid
    // "e1" and stream "s9" give nodeUrl + "/api/v1/eid/e1/log/live-stream/s9/reactions".
    val response = api.fetch(
        event.nodeUrl +
            String.format(
                "/api/v1/eid/%s/log/live-stream/%s/reactions",
                event.eid,
                streamId
            )
    )
    if (response.isSuccessful) NetworkResult.Success(response.body()!!)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
} catch (ex: CancellationException) {
    throw ex
} catch (ex: Exception) {
    NetworkResult.Error(ex)
}
