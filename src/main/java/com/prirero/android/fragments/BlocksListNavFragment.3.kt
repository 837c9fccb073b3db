package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.reraa17.R
import o.AppContextProvider
import o.AppInit
import o.BlocksNavView
import o.BroadcastSender
import o.ItemTouchHelperAttacher
import o.ListLiveData
import o.ScrollTracker
import o.ToolbarHost

/**
 * Block list screen. The lists and the adapter are fields, so they survive when the view is torn
 * down and rebuilt.
 */
class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, BlocksNavView>(), EndlessScroll {

    private val updateAdapterReceiver: BroadcastReceiver
    lateinit var blocks: MutableList<BlockInfo<*, *>>
    lateinit var adapter: BlocksListRecyclerAdapter
    var searchBlocks: MutableList<BlockInfo<*, *>>? = null
    val adapterCollection: MutableList<BlockInfo<*, *>> = mutableListOf()
    private lateinit var dsLiveData: LiveData<MutableList<BlockInfo<*, *>>>
    private var headerExpanded = false
    private val scrollListener = ScrollTracker()
    private var initialPaginationInfo: Any? = null

    private val itemTouchHelper: ItemTouchHelperAttacher
    private val dsObserver: ListLiveData<MutableList<BlockInfo<*, *>>>

    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?) : View?{
        AppInit.ensureInitialized()
        BroadcastSender.getInstance(AppContextProvider.instance.get() as Context).registerReceiver(updateAdapterReceiver, IntentFilter("BlocksListRecyclerAdapter#UpdateAdapter"))
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_contacts_list_nav)!! as ViewGroup

        navView = BlocksNavView(this, navDoc, rootView)

        // Created only once, so search results kept from an earlier view survive a rebuild.
        if (this.searchBlocks == null) {
            this.searchBlocks = mutableListOf()
        }

        // Only on the first view creation. A rebuilt view keeps its loaded blocks and restores the
        // header state saved by the offset listener.
        if (!::blocks.isInitialized) {
            this.blocks = mutableListOf()
            // The starting page is read from the data source params only once, so rebuilding the
            // view does not reset pagination.
            if (navDoc!!.dataSource.params != null && navDoc!!.dataSource.params.get("page") != null)
                initialPaginationInfo = navDoc!!.dataSource.params.get("page")
        } else {
            //restore state
            navView?.setHeaderExpanded(headerExpanded)
        }

        when {
            !::adapter.isInitialized -> {
                // Clearing before copying leaves the adapter's backing list equal to blocks, with
                // no duplicates.
                this.adapterCollection.clear()
                this.adapterCollection.addAll(blocks)
                adapter = BlocksListRecyclerAdapter(this.adapterCollection, navThemeDirectives)
                loadBlocks(false)
            }
            else -> {
                // A rebuilt view reuses the existing adapter and its items and just reloads.
                loadBlocks()
            }
        }

        //observe datasource livedata if present
        if (::dsLiveData.isInitialized) dsLiveData.observe(viewLifecycleOwner, dsObserver)


        navView?.let { view ->
            view.setAdapter(adapter)
            view.addOffsetListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                // the header counts as expanded while the app bar is not fully scrolled away
                val isCollapsed: Boolean = Math.abs(verticalOffset) == o.AudioAttributesImplBaseParcelizer()
                headerExpanded = !isCollapsed
            }

            view.bind()

            view.refresh()

            scrollListener.also { tracker ->
                val recyclerView: RecyclerView = view.getListHolder()!!.recyclerView
                recyclerView.addOnScrollListener(tracker.listener)
                tracker.attach(recyclerView)
            }

            view.getListHolder()?.let {
                it.recyclerView?.apply { itemTouchHelper.attachTo(this) }
            }

        }

        return navView?.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.blocks_toolbar)
        setupToolbarColor(this.toolbar)
        setTitle()
        // Inside a ScannerNavFragment the toolbar is not installed as the activity's action bar,
        // and the nav icon is left unchanged.
        if (parentFragment != null && parentFragment is ScannerNavFragment) return
        val host = activity as? ToolbarHost
        host?.let { it.setSupportActionBar(toolbar) }

        (activity as? ToolbarHost)?.supportActionBar?.apply {
            setNavIcon(hasNavIcon)
        }
    }

    companion object

}
