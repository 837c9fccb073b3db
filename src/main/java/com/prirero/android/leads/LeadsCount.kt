/*
 * Holds two lead totals: one for mine and one for others.
 */
package com.prirero.android.leads

data class LeadsCount(
    val mine: Int,
    val others: Int,
)
