/*
 * Renders the bottom sheet for a composer. It either calls commit on the composer, or binds the
 * current session to the sheet state, the child fragment manager and the scrim color. Metadata
 * saves from the binder go to the fragment's view model.
 */
package com.prirero.android.universalcapture.ui.container

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.Anchor
import o.Composer
import o.Layout
import o.Provider
import o.SheetBinder
import o.SheetHolder

private class SheetRenderer(
    private val holder: SheetHolder,
    private val fragment: UniversalCaptureFragment,
    private val anchorProvider: Provider<Anchor>,
    private val scope: CoroutineScope,
) : (Layout, Composer, Int) -> Unit {
    override fun invoke(
        layout: Layout,
        composer: Composer,
        spacing: Int,
    ) {
        // Commit is chosen only when bit 0x10 of spacing is set, bits 0x01 and 0x40 are clear, and
        // the composer is enabled.
        if ((spacing and 0x51) == 0x10 && composer.isEnabled()) {
            composer.commit()
        } else {
            // Nothing is bound when there is no session. sessionOf is called again below to read
            // the scrim color.
            val session = sessionOf(anchorProvider).session ?: return

            SheetBinder.bind(
                session,
                holder.sheetState,
                fragment.childFragmentManager,
                sessionOf(anchorProvider).scrimColor,
                { entries, metadataParamField ->
                    scope.launch {
                        fragment.viewModel.saveMetadata(entries, metadataParamField)
                    }
                },
                composer,
                0x200,
            )
        }
    }
}
