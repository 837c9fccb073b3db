/*
 * Returns the size of the list currently held in the State, reading it fresh on each call; an
 * empty list gives 0.
 */
package com.prirero.android.leads

import androidx.compose.runtime.State

internal class SelectedLeadsCount(
    private val selectedState: State<List<String>>
) : () -> Int {

    override fun invoke(): Int = selectedState.value.size
}
