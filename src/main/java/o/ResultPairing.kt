/*
 * Pairs every NetworkResult it receives with one fixed key, for use as a mapping function.
 */
package o

import com.prirero.android.models.result.NetworkResult

class ResultPairing(
    private val key: String
) : Function1<NetworkResult<*>, Pair<String, NetworkResult<*>>> {
    override fun invoke(result: NetworkResult<*>): Pair<String, NetworkResult<*>> = Pair(key, result)
}
