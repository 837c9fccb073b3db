/*
 * Draws the label of the empty-state button, using the translated "leads.empty_state.button" text
 * at size 16 in the buttonText colour. It skips all work when the changed bits and the composer
 * allow it.
 */
package com.prirero.android.leads

import o.ThemeColors
import o.TrHelper
import o.getAvailableLocales
import o.getShortValue
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk
import o.uc
import o.xa

internal class EmptyStateButton(
    private val trHelper: TrHelper,
    private val localColors: ThemeColors
) : (getShortValue, getAvailableLocales, Int) -> Unit {

    override fun invoke(scope: getShortValue, composer: getAvailableLocales, changed: Int): Unit {
        // Nothing changed since the last composition: skip
        if ((changed and 0x51) == 16 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        // The skip test above reads only changed and the composer, never trHelper or localColors.
        val text = trHelper.translate("leads.empty_state.button")
        // Packed text size of 16
        val fontSize = xa.ProtoBufTypeBuilder((16.0f.toBits().toLong() and 0xffffffffL) or 0x100000000L)
        val fontWeight = uc.ProtoBufTypeBuilder.OverwritingInputMerger()
        // Passes null in the slot where DeleteLeadsBlockButton passes its clickable modifier.
        r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
            text,
            null,
            localColors.buttonText,
            fontSize,
            null,
            fontWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199680,
            0,
            131026
        )
    }
}
