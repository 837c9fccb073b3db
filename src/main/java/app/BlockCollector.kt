/*
 * Turns each emitted block list into the view model's list state: blocks become items, error items
 * are dropped, and the rest are appended to the current pages or replace them, per the append
 * flag, before the config block is attached. An empty result, or one ending in the no-comments
 * item, becomes an empty state, and then the state is saved and the next page published.
 */
package app

import com.prirero.android.homefeed.EmptyState
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.navdoc.BlocksListNavDoc
import kotlinx.coroutines.flow.FlowCollector

internal class BlockCollector(
    private val viewModel: BlocksListViewModel,
    private val append: Boolean
) : FlowCollector<List<BlockInfo<*, *>>> {
    override suspend fun emit(value: List<BlockInfo<*, *>>) {
        // Set before mapping, so it holds even when the list ends up empty.
        viewModel.loaded.set(true)

        val blocks = value.map {
            LogBlockInfo.toItem(
                it,
                viewModel.sendError.current(),
                viewModel.loadStateMessage()
            )
        }

        val visible = blocks.filterNot { it is LogBlockInfoError }

        // When appending, the new items go after the pages already shown
        var updated = if (append) {
            val current = viewModel.currentLogger()
            current.copy(
                pages = current.pages.orEmpty() + visible,
                error = null,
                isLoading = false,
                isRefreshing = false,
                state = null
            )
        } else {
            viewModel.currentLogger().copy(
                pages = visible,
                error = null,
                isLoading = false,
                isRefreshing = false,
                state = null
            )
        }

        // The argument is null when no config block is present.
        updated = updated.withBlock(value.find { it.blockType == BlockType.CONFIG })

        // No items, or only the "no-comments" placeholder last: show an empty state
        if (updated.pages.isNullOrEmpty() || updated.pages?.lastOrNull()?.label == "no-comments") {
            // An author_id parameter wins over posting; navDoc must be a non-null
            // BlocksListNavDoc, or this throws.
            val state = when {
                (viewModel.navDoc!! as BlocksListNavDoc).dataSource.params["author_id"] != null ->
                    EmptyState.Authored
                updated.posting != null ->
                    EmptyState.PostingEnabled
                else ->
                    EmptyState.PostingDisabled
            }

            updated = updated.copy(
                pages = null,
                error = null,
                isLoading = false,
                isRefreshing = false,
                state = state
            )
        }

        BlocksListViewModel.save(viewModel, updated)

        // Taken from the last non-config block, e.g. [A, CONFIG] gives A's nextPage; null when
        // every block is config.
        val nextPage = value.asReversed().find { it.blockType != BlockType.CONFIG }?.nextPage
        BlocksListViewModel.publish(viewModel, nextPage)
    }
}
