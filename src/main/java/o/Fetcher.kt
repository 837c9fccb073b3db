/*
 * Suspending fetch of a FetchResult; Factory builds fetchers from ListShown and ColumnCount.
 */
package o

interface Fetcher {
    suspend fun fetch(): FetchResult
    interface Factory {
        fun create(listShown: ListShown, columnCount: ColumnCount): Fetcher
    }
}
