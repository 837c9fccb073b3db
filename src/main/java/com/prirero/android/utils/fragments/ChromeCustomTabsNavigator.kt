/*
 * Opens a URI in a Custom Tab instead of showing an in-app destination. The tab's colours come
 * from the app theme's "navigation_bar" JSON, which ThemeHelper provides. navigate builds the tab
 * intent with those colours, fixed animations and sharing turned off. It then starts the tab with
 * the URI taken from the arguments under URI_KEY. Because the page opens outside the app, nothing
 * is added to the back stack.
 */
package com.prirero.android.utils.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import o.ErrorReporter

@Navigator.Name(value = "chrome")
class ChromeCustomTabsNavigator(private val context: Context) : Navigator<ChromeCustomTabsNavigator.Destination>() {
    companion object {
        /**
         * Callers must put a Uri Parcelable in the navigation arguments under this key, or
         * navigate opens nothing.
         */
        const val URI_KEY = "ChromeCustomTabsNavigator.URI_KEY"
    }

    class Destination constructor(
        navigator: Navigator<out NavDestination>
    ) :
        NavDestination(navigator)

    override fun createDestination(): Destination {
        return Destination(this)
    }

    override fun navigate(
        destination: Destination,
        arguments: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val theme = ThemeHelper.getInstance()
        // Jackson's path() gives a missing node instead of null, so an absent "navigation_bar" key
        // does not throw here.
        val navigationBarThemeJson: JsonNode = theme.requireTheme().default.path("navigation_bar")
        val backgroundColor = theme.parseColorOrDefault(navigationBarThemeJson.path("background_color").asText(), Color.WHITE)
        val fontColor = theme.parseColorOrDefault(navigationBarThemeJson.path("title").path("font_color").asText(), Color.WHITE)

        val customTabsIntentBuilder = CustomTabsIntent.Builder()
        // OR with opaque black forces the alpha byte to FF, so the toolbar is never see-through;
        // for example, 0x80336699 becomes 0xFF336699.
        val opaqueBackgroundColor = Color.BLACK.or(backgroundColor)
        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(opaqueBackgroundColor)
            .setSecondaryToolbarColor(fontColor)
            .setNavigationBarColor(opaqueBackgroundColor)
            .setNavigationBarDividerColor(fontColor)
            .build()
        customTabsIntentBuilder.setDefaultColorSchemeParams(colorSchemeParams)
        customTabsIntentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        customTabsIntentBuilder.setStartAnimations(context, 2130772025, 2130772028)
        customTabsIntentBuilder.setExitAnimations(context, 2130772026, 2130772029)
        val customTabsIntent = customTabsIntentBuilder.build()
        // Along with SHARE_STATE_OFF, this extra keeps a share entry out of the tab's menu.
        customTabsIntent.intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false)

        // With null arguments or no Uri under URI_KEY, no activity is started and the method still
        // returns null.
        arguments?.getParcelable<Uri>(URI_KEY)?.let {
            try {
                customTabsIntent.intent.data = it
                ContextCompat.startActivity(
                    context,
                    customTabsIntent.intent,
                    customTabsIntent.startAnimationBundle
                )
            } catch (e: ActivityNotFoundException) {
                // A device with no app that can handle the intent does not crash; the exception is
                // reported and navigation simply does nothing.
                ErrorReporter.report(e)
            }
        }

        // The page opens outside the app, so there is no destination to return
        return null
    }

    /**
     * Reports a successful pop every time, because navigate never puts a destination on the back
     * stack.
     */
    override fun popBackStack(): Boolean {
        return true
    }
}
