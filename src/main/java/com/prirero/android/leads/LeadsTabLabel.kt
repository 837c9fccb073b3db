/*
 * Draws a tab's bold caption. It resolves a localized key for either the own-leads tab or the
 * other-leads tab, and picks the caption color from the theme mode and the selection.
 */
package com.prirero.android.leads

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import o.AppColors
import o.StringResolver

internal class LeadsTabLabel(
    private val trHelper: StringResolver,
    private val isMyLeads: Boolean,
    private val isInDarkMode: Boolean,
    private val localColors: AppColors,
    private val selected: Boolean,
) : (Composer, Int)->Unit {
    override fun invoke(p1: Composer, p2: Int) {
        Text(
            text = trHelper.resolve(
                if (isMyLeads) "leads.my_leads" else "leads.other_leads",
            ),
            modifier = Modifier.padding(top = 8.dp),
            color = if (isInDarkMode) {
                localColors.onPrimary
            } else {
                if (selected) localColors.primary else localColors.onSurface
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
