package com.prirero.android.fragments

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.FlowLiveDataConverter
import common.LifecycleScopes
import common.NavView
import common.SwipeRefresh
import kotlinx.coroutines.flow.catch

class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, NavView>(), EndlessScroll {

    companion object {
        private var keyCharA = '\u0000'
        private var keyCharB = '\u0000'
        private lateinit var encodedChars: CharArray
        var counterA = 0
        var counterB = 0
        private lateinit var encodedBytes: ByteArray
        @JvmField
        val MARKER: Int
    }

    private lateinit var sourceLoader: SourceLoader
    private var isBusy = false

    private var dsLiveData: LiveData<List<BlockInfo<*, *>>>? = null
    private var searchQuery: String? = null

    private fun loadBlocks(cache: Boolean) {
        if (navView == null) return
        val swipeRefresh: SwipeRefresh?
        // The parity of the rolling counter picks the branch.
        val step = counterA + 57
        // counterB stays in 0..127. For example, counterA 0 gives step 57, which is odd, so isBusy
        // becomes true and counterB becomes 57.
        counterB = step % 128
        if (step % 2 == 0) {
            isBusy = false
            swipeRefresh = navView?.getSwipeRefresh()
        } else {
            isBusy = true
            swipeRefresh = navView?.getSwipeRefresh()
        }

        swipeRefresh?.setRefreshing(true)
        // TextUtils.isEmpty treats null and "" alike, so both remove the "search" parameter.
        val hasSearchQuery = !TextUtils.isEmpty(searchQuery)
        if (hasSearchQuery) {
            (navDoc as BlocksListNavDoc).dataSource.params["search"] = searchQuery
        } else {
            try {
                (navDoc as BlocksListNavDoc).dataSource.params.remove("search")
            } catch (e: Exception) {
                throw e
            }
        }

        // The loader is built only on the first call, and later searches reuse it.
        if (!::sourceLoader.isInitialized) {
            val forDataSource = SourceLoader.forDataSource(
                (navDoc as BlocksListNavDoc).dataSource,
                (navDoc as BlocksListNavDoc).id
            )
            sourceLoader = forDataSource
        }
        // Reuse the existing source when there is no search and caching is allowed.
        if (dsLiveData != null && !hasSearchQuery && cache) {
            // With counterB 57 this sets counterA to 76.
            counterA = (counterB + 19) % 128
            if (!::sourceLoader.isInitialized) {
                counterA = (counterB + 57) % 128
            }
            // Returning here skips the launch below, so no second LiveData or observer is
            // attached.
            sourceLoader.reload(cache)
            return
        }
        val lifecycleScope = LifecycleScopes.scopeOf(viewLifecycleOwner.lifecycle)
        sourceLoaderJob = lifecycleScope.launchWhenReady {
            val data = FlowLiveDataConverter.toLiveData(
                sourceLoader.load<List<BlockInfo<*, *>>>(isHome).catch { }
            )
            data.observe(viewLifecycleOwner, dsObserver)
            dsLiveData = data
        }
    }
}
