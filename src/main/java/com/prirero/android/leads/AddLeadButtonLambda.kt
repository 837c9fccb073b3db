/*
 * Draws the filled "Add lead" action button inside a compose pass, and does nothing more when the
 * decorator bits and the composer show that nothing changed.
 */
package com.prirero.android.leads

import com.prirero.android.helpers.Themer
import o.ActionButton
import o.ColorConverter
import o.ComposeContext
import o.IconFactory
import o.IconStyles

internal object AddLeadButtonLambda : (ComposeContext, Int) -> Unit {
    override fun invoke(composer: ComposeContext, decorators: Int) {
        // Nothing changed since the last pass: skip the rest of this group
        if ((decorators and 0x0b) == 0x02 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The theme color is widened to ULong and shifted 32 bits into the high half before
        // ColorConverter turns it into a color.
        ActionButton.show(
            IconFactory.createIcon(IconStyles.Filled),
            "Add lead",
            null,
            ColorConverter.toColor(
                Themer.getColor().toULong() shl 0x20,
            ),
            composer,
            0x30,
            0x04,
        )
    }
}
