/*
 * Loads rows for a paginated list from a remote endpoint page by page, using a server-supplied
 * bookmark as the cursor. The event's base URL is resolved once at construction. Each load then
 * builds a URL from that base plus the path, cursor, search and filters, fetches it through the
 * network client, and turns the returned documents into row infos with the doc's row calculator.
 * Paging only moves forward. An empty page becomes an error whose type depends on whether a search
 * or filters were active.
 */
package o

import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirero.android.fragments.paginatedlist.PaginatedListError
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues

class RemotePagingSource(
    doc: RenderableNavDoc,
    private val networkClient: UserInfoDeserializer,
    private val path: String,
    private val search: String,
    private val filters: Map<String, List<String>>,
) : PagingSource<String, BaseRowInfo>() {

    /**
     * May be null; in that case every row maps to null and is dropped, so the page comes back
     * empty.
     */
    private val rowInfoCalculator = doc.getRowInfoCalculator<BaseRowInfo>()

    // Base URL of the current event, resolved through a reflectively looked-up helper; empty without an event.
    private val baseUrl: String =
        if (networkClient.isEventInitialized) {
            val event = networkClient.event
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            try {
                (ClassResolver.resolve(
                    32 - TextUtils.indexOf("", "", 0),
                    KeyEvent.normalizeMetaState(0),
                    TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar()
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                // Method.invoke wraps the helper's exception in an InvocationTargetException, so
                // its cause is rethrown, and it fails construction.
                throw e.cause ?: e
            }
        } else {
            ""
        }

    override fun getRefreshKey(state: PagingState<String, BaseRowInfo>): String {
        // The empty key is treated by buildUrl as no cursor, so a refresh always restarts from the
        // first page.
        return ""
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, BaseRowInfo> {
        // Without an initialized event, every load fails here instead of requesting a relative
        // URL.
        if (baseUrl.isEmpty()) return LoadResult.Error(Throwable("Event url is empty"))

        val operations = buildUrl(params.key)

        return when (val result = networkClient.fetch(operations)) {
            is NetworkResult.Success -> toLoadResult(result)
            is NetworkResult.Error -> LoadResult.Error(result.exception)
            // The source treats an intermediate state from fetch as a failure, since a load must
            // end in a page or an error.
            NetworkResult.Loading -> LoadResult.Error(Throwable("Loading shouldn't be emitted in RemotePagingSource"))
        }
    }

    private fun toLoadResult(result: NetworkResult.Success<Map<String, Any>>): LoadResult<String, BaseRowInfo> {
        // Only a missing or non-list "documents" value reaches the error below; each row is
        // wrapped with its own "_id", or "" when absent.
        val items =
            (result.data["documents"] as? List<Map<String, Any>>)?.mapNotNull { rawRow ->
                rowInfoCalculator?.preCalculateRow(
                    RenderValues(
                        mapOf(
                            "doc" to rawRow,
                            "_id" to (rawRow["_id"] ?: "")
                        )
                    )
                )
            } ?: return LoadResult.Error(Throwable("Could not calculate row info"))

        return when {
            items.isNotEmpty() -> {
                val nextKey =
                    (result.data["bookmark"] as? String)?.ifEmpty { null }
                LoadResult.Page(
                    data = items,
                    prevKey = null,
                    nextKey = nextKey
                )
            }

            // Search is checked before filters, so a search with filters that finds nothing
            // reports NoResultsForSearchQuery.
            search.isNotEmpty() -> LoadResult.Error(PaginatedListError.NoResultsForSearchQuery)
            filters.isNotEmpty() -> LoadResult.Error(PaginatedListError.NoResultsForFilters)
            else -> LoadResult.Error(PaginatedListError.NoData)
        }
    }

    private fun buildUrl(cursor: String?): String {
        return Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(path.removePrefix("/"))
            .also { uriBuilder ->
                if (!cursor.isNullOrEmpty()) {
                    uriBuilder.appendQueryParameter("bookmark", cursor)
                }

                if (search.isNotEmpty()) {
                    uriBuilder.appendQueryParameter("search", search)
                }

                if (filters.isNotEmpty()) {
                    filters.forEach { (key, value) ->
                        if (value.isNotEmpty()) {
                            // Each value is encoded on its own and joined with commas into one
                            // parameter; a key whose list is empty adds nothing.
                            uriBuilder.appendQueryParameter(key, value.joinToString(",") { Uri.encode(it) })
                        }
                    }
                }
            }
            .build()
            .toString()
    }
}
