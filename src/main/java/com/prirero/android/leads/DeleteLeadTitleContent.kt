/*
 * Draws the "leads.deletion.title" string with the same call and arguments as
 * DeleteLeadTextContent, so only the string key differs.
 */
package com.prirero.android.leads

import common.StringResources
import o.getAvailableLocales
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk

internal class DeleteLeadTitleContent(
    private val strings: StringResources
) : Function2<getAvailableLocales, Int, Unit> {

    override fun invoke(locales: getAvailableLocales, i: Int) {
        // i = 6 gives 6 and 11 = 2, so whether it skips then depends on
        // ClassifierNamePolicySHORT().
        if ((i and 11) == 2 && locales.ClassifierNamePolicySHORT()) {
            locales.isDecided()
        } else {
            r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
                strings.getString("leads.deletion.title"),
                null,
                0L,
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
                0,
                null,
                null,
                locales,
                0,
                0,
                131070
            )
        }
    }
}
