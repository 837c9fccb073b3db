/*
 * Shows the translated "feed.post" label as the body of a column, colored with the fragment's
 * theme color. It reads the fragment's translation and theme helpers on each call and skips
 * drawing when the composer lets it reuse earlier output.
 */
package com.prirero.android.homefeed

import o.ColorConverter
import shared.Composer
import shared.LayoutScopes
import shared.TextRenderer

internal class HomeFeedComposeFragmentWriteAPostBlockText(private val fragment: HomeFeedComposeFragment) :
    (LayoutScopes.ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        it: LayoutScopes.ColumnScope,
        composer: Composer,
        i: Int,
    ) {
        // Nothing changed and the composer can reuse the previous content
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The theme color is shifted into the upper 32 bits of a 64-bit value before
            // ColorConverter turns it into a color. The other style arguments are passed as null,
            // zero or false.
            TextRenderer.Text(
                fragment.trHelper.translate("feed.post"),
                null,
                ColorConverter
                    .toColor(
                        fragment.themeHelper
                            .themeColor()
                            .toULong() shl 32,
                    ),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                0,
                0,
                65530,
            )
        }
    }
}
