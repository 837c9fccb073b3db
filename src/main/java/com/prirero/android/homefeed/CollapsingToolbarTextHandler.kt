/*
 * Stores each new query string in holder.searchQuery, replacing the previous value.
 */
package com.prirero.android.homefeed

internal class CollapsingToolbarTextHandler(
    private val holder: HomeFeedComposeFragment.BlocksListStateHolder
) : kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    override fun invoke(query: String) {
        holder.searchQuery.value = query
    }
}
