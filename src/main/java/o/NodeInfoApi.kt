package o

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The node's health call that NetworkStateMonitor makes ("{nodeUrl}/api/v1/info"); a failure marks
 * the server unreachable.
 */
interface NodeInfoApi {
    @GET
    suspend fun fetchInfo(@Url url: String): Map<String, Any?>
}
