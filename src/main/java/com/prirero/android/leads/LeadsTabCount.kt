/*
 * Draws the bold lead total shown as a tab's icon. It picks either the own-leads count or the
 * other-leads count from the screen state.
 */
package com.prirero.android.leads

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class LeadsTabCount(
    private val isMyLeads: Boolean,
    private val screenState: LeadsListUiState,
) : (Composer, Int)->Unit {
    override fun invoke(p1: Composer, p2: Int) {
        Text(
            text = if (isMyLeads) {
                screenState.myLeadsTotal.toString()
            } else {
                screenState.otherLeadsTotal.toString()
            },
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
