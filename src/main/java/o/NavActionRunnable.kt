package o

import android.os.Bundle
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.reraa17.R
import java.util.Collections

class NavActionRunnable(@JvmField val resource: ResourceHandle, @JvmField val resourceName: String): Runnable {
    class HomeDirection(doc: NavDoc) : NavDirection {
        override val actionId = R.id.to_fragment_home
        /**
         * Home never shows a back button and is always flagged as home.
         */
        override val arguments = buildArgs(doc, showBackBtn = false, isHome = true)
    }

    class OfflineHomeDirection : NavDirection {
        override val actionId = R.id.to_fragment_offline_home
        /**
         * The offline home takes no arguments, so this is an empty bundle.
         */
        override val arguments = Bundle(0)
    }

    class DocDirection(doc: NavDoc, isBeforeStart: Boolean, fromMenu: Boolean) : NavDirection {
        private val navDirectionsType = doc.navDirectionsType
        override val arguments = buildArgs(doc, isBeforeStart, true)
        /**
         * The destination comes from the doc's directions type.
         */
        override val actionId = navDirectionsType.destinationId
    }

    companion object {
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
        fun navigateToHome(navigator: DestinationNavigator, navController: NavigationController, targetDoc: NavDoc) {
            // This pops home together with everything above it. A non-null result is passed to a
            // second popBackStack.
            navController.popBackStack(R.id.fragment_home, true)?.run(navController::popBackStack)
            navigateTo(navigator, navController, targetDoc.navDirectionsType, R.id.fragment_home)
            navController.removeFromStack(R.id.fragment_home)
            // Home is navigated to last, with the target doc's args and no back button.
            navController.navigate(
                R.id.to_fragment_home,
                NavActions.NavigationAction(
                    R.id.fragment_home,
                    ViewReference.Builder().apply {
                        // These values match homeViewReference and offlineViewReference; keep all
                        // three in step.
                        enterAnim = 2130772000
                        exitAnim = 2130772001
                        popEnterAnim = 2130772000
                        popExitAnim = 2130772001
                    }.build(),
                    buildArgs(targetDoc, showBackBtn = false, isHome = true)
                )
            )
        }

        @JvmStatic
        fun navigateTo(navigator: DestinationNavigator, navController: NavigationController, type: NavDirectionsType, id: Int) {
            navController.navigate(Directions.DirectionBuilder(navigator).apply {
                destinationId = id
                tag = null
                route = type.route
            })
        }

        @JvmStatic
        fun homeViewReference() = ViewReference.Builder().apply {
            id = R.id.fragment_home
            tag = null
            // Each call builds a fresh entry with no saved state restored.
            launchSingleTop = false
            restoreState = false
            enterAnim = 2130772000
            exitAnim = 2130772001
            popEnterAnim = 2130772000
            popExitAnim = 2130772001
        }.build()

        @JvmStatic
        fun offlineViewReference() = ViewReference.Builder().apply {
            id = R.id.fragment_offline_home
            tag = null
            launchSingleTop = false
            restoreState = false
            enterAnim = 2130772000
            exitAnim = 2130772001
            popEnterAnim = 2130772000
            popExitAnim = 2130772001
        }.build()
    }

    override fun run() {
        Collections.emptyList<Any>()
    }
}
