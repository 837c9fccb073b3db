/*
 * Draws the delete button's label: the "general.delete" string in ColorSet.text at the packed size
 * of 14. It uses the same effectTypeIsVoIP call and arguments as CancelButtonContent, so only the
 * string key differs.
 */
package com.prirero.android.leads

import common.ColorSet
import common.StringResources
import o.getAvailableLocales
import o.getShortValue
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk
import o.uc
import o.xa

internal class DeleteButtonContent(
    private val strings: StringResources,
    private val colors: ColorSet
) : Function3<getShortValue, getAvailableLocales, Int, Unit> {

    override fun invoke(value: getShortValue, locales: getAvailableLocales, i: Int) {
        // Skips drawing when i and 81 equals 16 and ClassifierNamePolicySHORT() is true. For
        // example, i = 80 gives 80 and 81 = 80, so it draws.
        if ((i and 81) == 16 && locales.ClassifierNamePolicySHORT()) {
            locales.isDecided()
        } else {
            // The size argument puts the bits of 14f in the low 32 bits and sets bit 32. The
            // 0xffffffffL mask stops the sign extension of toLong from reaching the high word.
            r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
                strings.getString("general.delete"),
                null,
                colors.text,
                // 14f packed with unit type 1
                xa.ProtoBufTypeBuilder((java.lang.Float.floatToIntBits(14.0f).toLong() and 0xffffffffL) or 0x100000000L),
                null,
                uc.ProtoBufTypeBuilder.OverwritingInputMerger(),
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
                locales,
                199680,
                0,
                131026
            )
        }
    }
}
