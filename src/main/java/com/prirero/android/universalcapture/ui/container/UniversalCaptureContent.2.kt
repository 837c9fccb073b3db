/*
 * Passes composition through to the container body. Each call either skips the group when the
 * composer allows it, or wraps a composable lambda in ContentWrapper. That lambda holds all twelve
 * values captured at construction, so new state needs a new instance.
 */
package com.prirero.android.universalcapture.ui.container

import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.prirero.android.universalcapture.ui.UniversalCaptureTab
import common.ComposableLambdas
import common.Composer
import common.ContainerState
import common.ContentSlot
import common.ContentWrapper
import common.ModalState
import common.SheetDimensions
import common.SheetHolder
import common.State
import common.UniversalCaptureViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Composable content of the capture container: hands the captured state and callbacks to
 * [UniversalCaptureContentBody], or skips the group when nothing has changed.
 */
internal class UniversalCaptureContent(
    private val containerState: ContainerState,
    private val sheetHolder: State<SheetHolder>,
    private val sheetDimensions: State<SheetDimensions>,
    private val fragment: UniversalCaptureFragment,
    private val scope: CoroutineScope,
    private val viewModel: UniversalCaptureViewModel,
    private val tabs: List<UniversalCaptureTab>,
    private val onTextScanned: (String) -> Unit,
    private val onDocumentScanned: (GmsDocumentScanner) -> Unit,
    private val modalState: ModalState,
    private val flag: Boolean,
    private val contentSlot: ContentSlot,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Skipping needs both p2 masked with 0xb to equal 2 and the composer to report skipping.
        // For example, p2 = 2 and p2 = 6 both mask to 2, while p2 = 3 masks to 3 and never skips.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // A new UniversalCaptureContentBody is built on each call that does not skip. The
            // three nulls and the trailing 3072 and 7 are passed to wrap unchanged.
            ContentWrapper.wrap(
                null, null, null,
                ComposableLambdas.composableLambda(
                    p1,
                    -1549041930,
                    UniversalCaptureContentBody(
                        containerState, sheetHolder, sheetDimensions, fragment, scope, viewModel,
                        tabs, onTextScanned, onDocumentScanned, modalState, flag, contentSlot
                    )
                ) as Function2<*, *, *>,
                p1, 3072, 7
            )
        }
    }
}
