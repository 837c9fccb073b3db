/*
 * Draws a dashboard tab's icon by loading the painter for the tab's resource id and tinting it
 * with the given color.
 */
package com.prirero.android.attendancescanner.ui

import o.Composer
import o.IconComposables
import o.PainterResources

internal class DashboardTabIconContent(
    private val item: PaxListTab,
    private val tintColor: Long,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // If the flags report no change and the composer allows skipping, the icon drawn before is
        // kept.
        if ((changed and 0xB) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val painter = PainterResources.painterResource(item.resourceId, composer, 0)
        IconComposables.Icon(painter, null, null, tintColor, composer, 0x38, 0x4)
    }
}
