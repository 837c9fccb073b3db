/*
 * Provides the pieces for a navigation graph that is changed at run time. The companion helpers
 * add fragment destinations whose class comes from a NavDirectionsType, swap the home node, and
 * register a graph action that points at it. The NavDirections classes package their arguments
 * through buildArgs. In navigateToHome the order matters: remove the old node, add the new one,
 * make it the start, then put the action. The NavOptions helpers pop back to a home node while
 * keeping that node on the stack.
 */
package o

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.reraa17.R
import java.util.Collections

/**
 * The home navigation: the home screen (and the offline home) are destinations added to the graph
 * at run time, with the fragment class of the document's nav type; the directions to them and to
 * any other document.
 */
class NavActionRunnable(@JvmField val resource: Any?, @JvmField val resourceName: String): Runnable {
    /**
     * navigateToHome puts an action under this same id, with arguments built the same way: no back
     * button and is_home set.
     */
    class HomeDirection(doc: NavDoc) : NavDirections {
        override val actionId = R.id.to_fragment_home
        override val arguments = buildArgs(doc, showBackBtn = false, isHome = true)
    }

    /**
     * The offline home takes no arguments, so the bundle is created with zero capacity.
     */
    class OfflineHomeDirection : NavDirections {
        override val actionId = R.id.to_fragment_offline_home
        override val arguments = Bundle(0)
    }

    /**
     * The action id is the destination taken from the document's type, so navigating goes straight
     * to that destination. isBeforeStart is passed through and with_toolbar is always true.
     */
    class DocDirection(doc: NavDoc, isBeforeStart: Boolean, fromMenu: Boolean) : NavDirections {
        private val navDirectionsType = doc.navDirectionsType
        override val arguments = buildArgs(doc, isBeforeStart, true)
        override val actionId = navDirectionsType.fragmentDestination
    }

    companion object {
        /**
         * fullscreen comes from the document, not from a parameter. With the defaults the toolbar
         * and back button are shown. For example, buildArgs(doc, showBackBtn = false, isHome =
         * true) gives with_toolbar true, show_nav_back false and is_home true.
         */
        @JvmStatic
        fun buildArgs(
            doc: NavDoc,
            isBeforeStart: Boolean = false,
            withToolbar: Boolean = true,
            showBackBtn: Boolean = true,
            isHome: Boolean = false
        ) = bundleOf(
            "nav_doc" to doc,
            "is_before_start" to isBeforeStart,
            "with_toolbar" to withToolbar,
            "fullscreen" to doc.isFullscreen,
            "show_nav_back" to showBackBtn,
            "is_home" to isHome
        )

        @JvmStatic
        fun navigateToHome(navigator: NavigatorProvider, navController: NavGraph, targetDoc: NavDoc) {
            // This removes the previous home destination, if any.
            navController.findNode(R.id.fragment_home)?.run(navController::remove)
            // The new home node uses the fragment class of the target document's type.
            navigateTo(navigator, navController, targetDoc.navDirectionsType, R.id.fragment_home)
            // The start destination is set only after a node with this id exists in the graph.
            navController.setStartDestination(R.id.fragment_home)
            // A graph-level action, so any destination in this graph can reach home by
            // to_fragment_home; its default arguments match HomeDirection's.
            navController.putAction(
                R.id.to_fragment_home,
                NavAction(
                    R.id.fragment_home,
                    NavOptions.Builder().apply {
                        setEnterAnim(2130772000)
                        setExitAnim(2130772001)
                        setPopEnterAnim(2130772000)
                        setPopExitAnim(2130772001)
                    }.build(),
                    buildArgs(targetDoc, showBackBtn = false, isHome = true)
                )
            )
        }

        /**
         * This only adds a fragment destination under the given id; no navigation happens here.
         */
        @JvmStatic
        fun navigateTo(navigator: NavigatorProvider, navController: NavGraph, type: NavDirectionsType, id: Int) {
            navController.addDestination(FragmentNavigator.Destination(navigator).apply {
                // The id must be set before addDestination, which rejects a destination whose id
                // is zero.
                this.id = id
                label = null
                // FragmentNavigator creates the fragment from this class name when the destination
                // is opened.
                setClassName(type.fragmentName)
            })
        }

        /**
         * These options pop back to fragment_home without removing it, with no single-top launch
         * and no state restore.
         */
        @JvmStatic
        fun homeViewReference() = NavOptions.Builder().apply {
            setPopUpTo(R.id.fragment_home, false)
            setLaunchSingleTop(false)
            setRestoreState(false)
            setEnterAnim(2130772000)
            setExitAnim(2130772001)
            setPopEnterAnim(2130772000)
            setPopExitAnim(2130772001)
        }.build()

        /**
         * These are the same options as homeViewReference, but they pop back to the offline home
         * instead.
         */
        @JvmStatic
        fun offlineViewReference() = NavOptions.Builder().apply {
            setPopUpTo(R.id.fragment_offline_home, false)
            setLaunchSingleTop(false)
            setRestoreState(false)
            setEnterAnim(2130772000)
            setExitAnim(2130772001)
            setPopEnterAnim(2130772000)
            setPopExitAnim(2130772001)
        }.build()
    }

    override fun run() {
        Collections.emptyList<Any>()
    }
}
