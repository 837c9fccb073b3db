package o

import android.text.TextUtils
import android.widget.ExpandableListView
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Fetches event-specific data from the backend API.
 *
 * @param event [PrireRoEvent] containing event metadata.
 * @return [NetworkResult] containing the deserialized success response or an error.
 */
internal suspend fun UserInfoDeserializer.Companion.fetchEventResult(

    event: PrireRoEvent
): NetworkResult<Any> {

    return try {
        val nodeUrl = event.getNodeUrl()
        val eid = event.getEid()
        // Builds the request URL from the node URL and event id through a reflectively resolved helper
        val url = try {
            (ClassResolver.resolve(
                31 - TextUtils.indexOf("", '0', 0, 0),
                ExpandableListView.getPackedPositionGroup(0L),
                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesImplApi26Parcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            // Reflection wraps the helper's own failure in InvocationTargetException. Rethrowing
            // its cause lets the outer catch see the real exception. An Error cause is not caught
            // there.
            throw e.cause ?: e
        }
        // Both maps are empty, so the built URL has to carry everything the request needs.
        val response = api.send(url, mapOf(), mapOf<String, Any>())
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A null success body also ends up here, as an Error with no status code.
        NetworkResult.Error(e)
    }
}
