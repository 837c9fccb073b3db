/*
 * Builds a page's composable content as callable objects. SectionContent registers back handling
 * and wraps everything in a scrollable container. That container's content is a SectionScaffold,
 * which chooses a dark or light background. The scaffold hands that background to a page scaffold
 * with a top bar and a body. Constructor values are only passed down to these nested pieces, and
 * are never read here.
 */
package com.prirero.android.offline

import androidx.compose.runtime.Composable
import support.BackPressHandler
import o.BannerView
import support.ColorValue
import support.PageScaffold
import o.ScrollableContainer
import support.TextAttributes
import support.UplinkSpec

internal class SectionContent(private val fragment: OfflineHomeFragment, private val darkMode: Boolean, private val uplink: UplinkSpec, private val headerColor: Long, private val headerAccentColor: Long, private val attributes: TextAttributes, private val bodyColor: Long, private val bodyAccentColor: Long, private val banner: BannerView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A back press runs a ToggleAction built around the same fragment.
        BackPressHandler(onBack = ToggleAction(fragment))
        ScrollableContainer(content = SectionScaffold(darkMode, uplink, headerColor, headerAccentColor, attributes, bodyColor, bodyAccentColor, fragment, banner))
    }
}

internal class SectionScaffold(private val darkMode: Boolean, private val uplink: UplinkSpec, private val headerColor: Long, private val headerAccentColor: Long, private val attributes: TextAttributes, private val bodyColor: Long, private val bodyAccentColor: Long, private val fragment: OfflineHomeFragment, private val banner: BannerView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Opaque ARGB background colour, packed into the upper 32 bits
        val backgroundColor = if (darkMode) ColorValue.fromPackedBits((0xffffffffL and 4279769370L) shl 32) else ColorValue.fromPackedBits((0xffffffffL and 4294111986L) shl 32)
        // The top bar takes only the uplink and header colours. The body takes the text
        // attributes, dark-mode flag, body colours, fragment and banner.
        PageScaffold(topBar = SectionTopBar(uplink, headerColor, headerAccentColor), backgroundColor = backgroundColor, content = SectionBody(attributes, darkMode, uplink, bodyColor, bodyAccentColor, fragment, banner))
    }
}
