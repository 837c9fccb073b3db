package app

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Reads a JSON document from a URL of the event's server. */
interface RemoteDataService {
    @GET
    suspend fun fetch(@Url info: String): Response<Map<String, Any?>>
}
