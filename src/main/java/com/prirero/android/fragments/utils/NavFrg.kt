package com.prirero.android.fragments.utils

import android.os.Bundle
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.NavFragment
import com.prirero.android.fragments.registerReloadReceiver
import com.prirero.android.fragments.unregisterReloadReceiver
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import o.DatadogUserInfoProvider

/**
 * Base of the nav screens that build their views themselves (bindings, Compose) rather than in a
 * NavView: the navigation document of the arguments ("nav_doc") is always there, and the screen
 * reloads on its reload triggers like a NavFragment.
 */
abstract class NavFrg<ND : NavDoc> : CoreFragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    lateinit var navDoc: ND

    private var reloadReceiver: BaseAppReloadReceiver? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        navDoc = (savedInstanceState ?: requireArguments()).getSerializable(NavFragment.NAV_DOC) as ND
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(providesOptionsMenu())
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
        outState.putSerializable(NavFragment.NAV_DOC, navDoc)
    }

    /** The theme of the document's nav type. */
    override fun getNavThemeDirectives(): JsonNode =
        ThemeHelper.getInstance().requireTheme().getNav(navDoc.navtype)

    /** The reload events (broadcast actions) this screen listens to; none unless the screen says. */
    open fun getReloadTriggers(): ReloadTriggers = ReloadTriggers(null)

    /** What a reload broadcast does: by default it reloads the screen. */
    open fun getAppReloadReceiver(): BaseAppReloadReceiver? = object : BaseAppReloadReceiver() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) = onReloadTriggered()

        override fun onNotify() = onReloadTriggered()
    }

    open fun onReloadTriggered() {}

    open fun providesOptionsMenu(): Boolean = false

    /** A tap on one of the document's navigation bar actions runs its app script. */
    open fun handleNavigationAction(action: NavigationBarAction) {
        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(action)
    }
}
