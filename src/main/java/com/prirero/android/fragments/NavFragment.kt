package com.prirero.android.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import common.NavView
import kotlinx.coroutines.Job

/**
 * Base of the screens that show a navigation document: the document comes in the arguments
 * ("nav_doc"), the screen's views are kept in [navView], and while the screen is started a reload
 * broadcast for one of its reload triggers reaches [getAppReloadReceiver].
 */
abstract class NavFragment<ND : NavDoc, V : NavView<*, *>> : CoreFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    @JvmField
    var navDoc: ND? = null

    @JvmField
    var navView: V? = null

    /** The running load of the document's data source; cancelled with the view. */
    @JvmField
    var sourceLoaderJob: Job? = null

    private var reloadReceiver: BaseAppReloadReceiver? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        navDoc = (savedInstanceState ?: arguments)?.getSerializable(NAV_DOC) as ND?
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(providesOptionsMenu())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavMenu()
    }

    override fun onStart() {
        super.onStart()
        reloadReceiver = registerReloadReceiver(this, getReloadTriggers(), getAppReloadReceiver())
    }

    override fun onStop() {
        unregisterReloadReceiver(this, reloadReceiver)
        reloadReceiver = null
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(NAV_DOC, navDoc)
    }

    override fun onDestroyView() {
        sourceLoaderJob?.cancel()
        sourceLoaderJob = null
        navView?.onDestroyView()
        super.onDestroyView()
    }

    /** The theme of the document's nav type. */
    override fun getNavThemeDirectives(): JsonNode =
        ThemeHelper.getInstance().requireTheme().getNav(navDoc?.navtype)

    /** The reload events (broadcast actions) this screen listens to; none unless the screen says. */
    open fun getReloadTriggers(): ReloadTriggers = ReloadTriggers(null)

    /** What a reload broadcast does: by default it reloads the screen. */
    open fun getAppReloadReceiver(): BaseAppReloadReceiver? = object : BaseAppReloadReceiver() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) = onReloadTriggered()

        override fun onNotify() = onReloadTriggered()
    }

    open fun onReloadTriggered() {}

    /** Puts the screen's own items into the toolbar's menu. */
    open fun setNavMenu() {}

    open fun providesOptionsMenu(): Boolean = false

    /** Lets the screen add its own values to the parameters of a navigation action it runs. */
    open fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {}

    /** How a list document lays out its rows: plainly, in groups, or in groups with an index. */
    enum class DecorationType { PlainDecoration, GroupedDecoration, IndexedDecoration }

    companion object {
        const val NAV_DOC = "nav_doc"
    }
}

/** Registers [receiver] for the broadcasts named by the screen's reload triggers; null when there are none. */
internal fun registerReloadReceiver(
    fragment: CoreFragment,
    triggers: ReloadTriggers,
    receiver: BaseAppReloadReceiver?
): BaseAppReloadReceiver? {
    val names = triggers.triggers?.keys
    if (receiver == null || names.isNullOrEmpty()) return null
    val filter = IntentFilter()
    names.forEach { filter.addAction(it) }
    LocalBroadcastManager.getInstance(fragment.requireContext()).registerReceiver(receiver, filter)
    return receiver
}

internal fun unregisterReloadReceiver(fragment: CoreFragment, receiver: BaseAppReloadReceiver?) {
    receiver?.let { LocalBroadcastManager.getInstance(fragment.requireContext()).unregisterReceiver(it) }
}
