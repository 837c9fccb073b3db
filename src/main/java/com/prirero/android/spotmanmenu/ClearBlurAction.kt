package com.prirero.android.spotmanmenu

import o.writeAsId

/**
 * Reports the screen blur to the fragment's view model.
 */
class ClearBlurAction(private val fragment: SpotManMenuComposeFragment) : Function0<Unit> {
    override fun invoke() {
        // Each invoke reports the blur again; repeated calls are not collapsed.
        writeAsId.onScreenBlur(fragment.viewModel)
    }
}
