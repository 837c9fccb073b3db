package com.prirero.android.utils.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import common.ActivityStarter
import common.AnimationOptions
import common.DestinationNavigator
import common.ErrorReporter
import common.NavigationDestination
import common.TabColorScheme
import common.TabLaunchIntent
import o.ViewReference

/**
 * The navigation graph selects this navigator under the name "chrome".
 */
@DestinationNavigator.Name(value = "chrome")
class ChromeCustomTabsNavigator(private val context: Context) : DestinationNavigator<ChromeCustomTabsNavigator.Destination>() {
    companion object {
        /**
         * Callers put the Uri to open under this key in the navigation arguments.
         */
        const val URI_KEY = "ChromeCustomTabsNavigator.URI_KEY"
    }

    class Destination constructor(
        navigator: DestinationNavigator<out NavigationDestination>
    ) :
        NavigationDestination(navigator)

    override fun createDestination(): Destination {
        return Destination(this)
    }

    override fun navigate(
        destination: Destination,
        arguments: Bundle?,
        navOptions: ViewReference?,
        navigatorExtras: DestinationNavigator.Extras?
    ): NavigationDestination? {
        val theme = ThemeHelper.Companion.instance
        val navigationBarThemeJson: JsonNode = theme.currentTheme().default.path("navigation_bar")
        // If parseColor cannot use the theme value, it falls back to white.
        val backgroundColor = theme.parseColor(navigationBarThemeJson.path("background_color").asText(), Color.WHITE)
        val fontColor = theme.parseColor(navigationBarThemeJson.path("title").path("font_color").asText(), Color.WHITE)

        val customTabsIntentBuilder = TabLaunchIntent.Builder()
        val colorBuilder = TabColorScheme.Builder()
        // OR with Color.BLACK forces the alpha to 0xFF, so the bars are always opaque. For
        // example, 0x00336699 becomes 0xFF336699.
        val opaqueBackgroundColor = Color.BLACK.or(backgroundColor)
        colorBuilder.toolbarColor = opaqueBackgroundColor
        colorBuilder.secondaryToolbarColor = fontColor
        colorBuilder.navigationBarColor = opaqueBackgroundColor
        colorBuilder.navigationBarDividerColor = fontColor
        val colorSchemeParams = TabColorScheme(
            colorBuilder.toolbarColor,
            colorBuilder.secondaryToolbarColor,
            colorBuilder.navigationBarColor,
            colorBuilder.navigationBarDividerColor
        )
        customTabsIntentBuilder.colorSchemeBundle = colorSchemeParams.toBundle()
        customTabsIntentBuilder.shareState = 2
        customTabsIntentBuilder.intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false)
        customTabsIntentBuilder.startAnimationBundle =
            AnimationOptions.makeCustomAnimation(context, 2130772025, 2130772028).toBundle()
        // The exit animation goes in as an intent extra, because the browser reads it when the tab
        // closes. The start animation goes with the launch options.
        val exitAnimationBundle = AnimationOptions.makeCustomAnimation(context, 2130772026, 2130772029).toBundle()
        customTabsIntentBuilder.intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", exitAnimationBundle)
        val customTabsIntent = customTabsIntentBuilder.build()

        // Without arguments or a Uri, nothing is launched and null is still returned.
        arguments?.getParcelable<Uri>(URI_KEY)?.let {
            try {
                customTabsIntent.intent.data = it
                ActivityStarter.startActivity(
                    context,
                    customTabsIntent.intent,
                    customTabsIntent.startAnimationBundle
                )
            } catch (e: ActivityNotFoundException) {
                // When no activity can handle the intent, the error is reported and navigation
                // continues.
                ErrorReporter.report(e)
            }
        }

        // The page opens outside the app, so there is no destination to return
        return null
    }

    /**
     * Nothing is ever pushed onto a back stack, so popping always reports success.
     */
    override fun popBackStack(): Boolean {
        return true
    }
}
