package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.BroadcastSender
import o.ContextHolder
import o.ItemTouchHandler
import o.NavFragmentView
import o.ReloadListener
import o.ScrollTracker

class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, NavFragmentView>(), EndlessScroll {
  val adapterCollection = mutableListOf<BlockInfo<*, *>>()
  lateinit var blocks: MutableList<BlockInfo<*, *>>
  lateinit var searchBlocks: MutableList<BlockInfo<*, *>>

  lateinit var adapter: BlocksListRecyclerAdapter

  private var searchView: SearchView? = null
  private var searchMenuItem: MenuItem? = null

  private val scrollListener = ScrollTracker()
  private lateinit var itemTouchHelper: ItemTouchHandler

  private lateinit var updateAdapterReceiver: BroadcastReceiver

  // Params received with a "reload-with" notification
  private var reloadWithParams: Any? = null

  /**
   * When a new block notification is received, it won't be directly
   * added to the adapter, but rather the confirmation banner will appear
   * instead. If this property has a value (means there're any new blocks available)
   * and the confirmation banner is clicked, then the items in this array
   * will be added to the adapter, before the current ones.
   */
  private var newBlocks: ArrayList<BlockInfo<*, *>>? = null

  override fun onDestroyView() {
    super.onDestroyView()

    // Detaching and unregistering here stops callbacks from reaching a view that has been
    // destroyed.
    itemTouchHelper.attachToRecyclerView(null)
    BroadcastSender.getInstance(ContextHolder.instance.context() as Context).unregister(updateAdapterReceiver)

    scrollListener.current.get()?.stop()

    searchView?.let {
      it.setOnCloseListener(null)
      it.setOnQueryTextListener(null)
      it.setOnSearchClickListener(null)
    }
    searchView = null
    navView = null
    searchMenuItem = null
  }

  override fun getAppReloadReceiver(): BaseAppReloadReceiver {
    return object : ReloadListener() {
      override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
        onReloadTriggered()
      }

      override fun onNotify() {
        onReloadTriggered()
      }

      override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        this@BlocksListNavFragment.onNotificationData(notificationType, notificationData)
      }
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
    val target = notificationData["target"] as String?
    when (notificationType) {
      "set-loading" -> {
        // Ids are compared ignoring case; a missing target never matches.
        if (navDoc!!.id.equals(target, ignoreCase = true)) {
          val shouldShowLoadingIndicator = ObjectMapperFactory.objectMapper().convertValue(notificationData["value"], Boolean::class.java)
          navView?.swipeRefreshLayout()?.isRefreshing = shouldShowLoadingIndicator
        }
      }
      "blocks:insert" -> {
        if (navDoc!!.id.equals(target, ignoreCase = true)) {
          val objectMapper = ObjectMapperFactory.objectMapper()
          val blocks: List<BlockInfo<*, *>>? = objectMapper.convertValue(notificationData["blocks"]!!, BlocksTypeReference())

          // A "blocks" list takes precedence; only when it converts to null is the single "block"
          // entry used.
          if (blocks != null) {
            addBlocksOnTopOrBottom(blocks, notificationData)
          } else {
            val block = ObjectMapperFactory.objectMapper().convertValue(notificationData["block"], BlockInfo::class.java)
            addBlockOnTopOrBottom(block, notificationData)
          }
        }
      }
      "blocks:new-content" -> {
        if (navDoc!!.id.equals(target, ignoreCase = true)) {
          // Created lazily and appended to, so blocks from several notifications build up until
          // the banner is confirmed.
          if (newBlocks == null) {
            newBlocks = arrayListOf()
          }

          val objectMapper = ObjectMapperFactory.objectMapper()
          val blocks = notificationData["blocks"] as ArrayList<HashMap<String, Any>>
          blocks.forEach { newBlocks!!.add(objectMapper.convertValue(it, BlockInfo::class.java)) }
          onNewItemsAvailable(notificationData["action_label"] as String?)
        }
      }
      "blocks:remove" -> {
        // Here "target" is the id of the block to remove, not the nav doc id, so removals are not
        // filtered by this fragment's id. The block is looked up in both lists because it may sit
        // in either.
        val adapterBlocksIndex = findInCollection(target, blocks)
        val adapterSearchBlocksIndex = findInCollection(target, searchBlocks)

        if (adapterBlocksIndex != -1) {
          blocks.removeAt(adapterBlocksIndex)

          // this block is a regular block and there isn't an active search
          if (navDoc!!.dataSource.params["search"] == null) {
            // While no search is active, adapterCollection mirrors blocks index for index, so the
            // same index is valid in both.
            adapterCollection.removeAt(adapterBlocksIndex)
            adapter.notifyItemRemoved(adapterBlocksIndex)
            navView?.onItemsChanged()

            if (blocks.isEmpty()) {
              // Removing the last regular block leaves an empty list, so blocks are loaded again.
              loadBlocks(false)
            }
          }
        }

        if (adapterSearchBlocksIndex != -1) {
          searchBlocks.removeAt(adapterSearchBlocksIndex)

          // this block is a search block and there's an active search
          if (navDoc!!.dataSource.params["search"] != null) {
            // During an active search, adapterCollection mirrors searchBlocks, so the search index
            // is reused for the adapter.
            adapterCollection.removeAt(adapterSearchBlocksIndex)
            adapter.notifyItemRemoved(adapterSearchBlocksIndex)
            navView?.onItemsChanged()
          }
        }
      }
      "blocks:update" -> {
      }
      "reload-with" -> {
        if (!navDoc!!.id.equals(target, ignoreCase = true)) {
          return
        }

        // Stored before the reload so that the reload can pick up the params sent with the
        // notification.
        reloadWithParams = notificationData["params"]
        onReloadTriggered()
      }
      else -> {
        // Any unrecognised notification type falls back to a full reload.
        onReloadTriggered()
      }
    }
  }
}
