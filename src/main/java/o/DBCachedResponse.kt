/*
 * Plain data record pairing a nullable responseJson string with endPoint, appEIDPID and
 * paramsHash.
 */
package o

data class DBCachedResponse(
    var endPoint: String = "",
    var appEIDPID: String = "",
    val paramsHash: Int = 0,
    val responseJson: String? = null
)
