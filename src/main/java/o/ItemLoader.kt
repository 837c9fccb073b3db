/*
 * Defines a suspending loader that yields a LoadResult, plus a Callback that binds an item and
 * LoadParams into a loader.
 */
package o

interface ItemLoader {

    suspend fun load():LoadResult

    interface Callback<T> {
        fun bind(item: T, remoteItemsLoader: LoadParams) : ItemLoader
    }
}
