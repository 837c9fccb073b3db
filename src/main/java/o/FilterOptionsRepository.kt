/*
 * Fetches filter options per selector from an endpoint based on the client's current event and
 * keeps a state flow of options keyed by selector id. fetchOptions returns parsed results without
 * writing the flow, while resetOptions writes into it. OptionsForKeyFlow narrows such a map flow
 * to one selector's entry.
 */
package o

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils

import com.prirero.android.models.result.NetworkResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FilterOptionsRepository(
    private val companion: EventApiClient = ApiClientProvider.provideApiClient(),
) {

    /**
     * Writable state behind options; updates replace the whole map instead of mutating it.
     */
    val mutableOptions: MutableStateFlow<Map<String, FilterOptions>> =
        MutableStateFlow(emptyMap())

    val options: StateFlow<Map<String, FilterOptions>> = mutableOptions.asStateFlow()

    suspend fun fetchOptions(
        selectorId: String,
        filters: List<String>,
    ): FilterOptions? {
        // With no current event the base is empty, so nothing is fetched and null is returned.
        if (baseUrl().isEmpty()) return null

        // For example, selector "/colors" with filters [a, b] appends colors to the base path and
        // adds a filters parameter of a,b.
        val url = Uri.parse(baseUrl())
            .buildUpon()
            .appendEncodedPath(selectorId.removePrefix("/"))
            .also { builder ->
                val enc = filters.takeIf { it.isNotEmpty() }?.joinToString(",")
                // An empty filter list omits the parameter rather than sending an empty value.
                if (enc != null) {
                    builder.appendQueryParameter("filters", enc)
                }
            }
            .build()
            .toString()
        val response = companion.fetch(url)
        // Any result other than Success gives null.
        return if (response is NetworkResult.Success<List<Map<String, Any?>>>) {
            parseOptions(response)
        } else {
            null
        }
    }

    fun resetOptions(
        selectorId: String,
    ) {
        // Stores an empty FilterOptions instead of removing the key, so readers by key see an
        // empty entry.
        mutableOptions.update { map ->
            map.toMutableMap().apply {
                put(selectorId, FilterOptions(emptyMap()))
            }
        }
    }

    // Entries without a key or without options are dropped.
    private fun parseOptions(
        response: NetworkResult.Success<List<Map<String, Any?>>>
    ): FilterOptions {
        return response.data.map {
            (it["key"] as? String ?: "") to (it["options"] as? List<String> ?: emptyList())
        }.filter { (k, v) ->
            k.isNotEmpty() && v.isNotEmpty()
        }.toMap().let(::FilterOptions)
    }

    // Builds the base URL from the current event's node URL and id through a reflectively
    // located helper; empty when no event is set.
    private fun baseUrl(): String {
        return companion.event?.let { event ->
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            try {
                (ClassLocator.locate(
                    32 - Color.argb(0, 0, 0, 0),
                    TextUtils.getOffsetAfter("", 0),
                    TextUtils.getOffsetBefore("", 0).toChar()
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                // Rethrows the invoked helper's own exception rather than the reflection wrapper
                // around it.
                throw e.cause ?: e
            }
        } ?: ""
    }

    class OptionsForKeyFlow(
        private val flow: Flow<Map<String, FilterOptions>>,
        private val key: String,
    ) : Flow<FilterOptions> {

        override suspend fun collect(
            collector: FlowCollector<FilterOptions>
        ) {
            // KeyedEntryCollector looks up key in each emitted map, emitting an empty value when
            // it is absent.
            flow.collect(KeyedEntryCollector<FilterOptions>(collector, key))
        }
    }

}
