/*
 * Hosts the capture screen as Compose inside a fragment, driven by CaptureViewModel.
 * Document-scanner pages come back through an activity-result launcher, are read as InputImages
 * and handed to the view model. The composition collects view-model state and handles one pending
 * event per pass by expanding or collapsing the bottom sheet. It forwards navigation emissions to
 * a navigation state and routes back presses: first collapse the sheet, then the inner back stack,
 * then the parent fragment manager.
 */
package com.prirero.android.universalcapture.ui.container

import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.BlocksListNavDoc
import common.CaptureColors
import common.CaptureEvent
import common.CaptureHost
import common.CaptureViewModel
import common.LocalBody
import common.LocalCaptureColors
import common.LocalContrastMode
import common.rememberNavigationState
import kotlinx.coroutines.launch

class UniversalCaptureFragment : NavFrg<BlocksListNavDoc>() {

    /**
     * viewModels creates the model lazily on first access, so the factory runs then with the
     * arguments bundle current at that moment.
     */
    private val viewModel: CaptureViewModel by viewModels {
        CaptureViewModel.Factory(
            this as CaptureHost,
            arguments
        )
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as registerForActivityResult requires.
     */
    private val scannerLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // A null result skips the whole block through the safe call below.
            val scannedData = GmsDocumentScanningResult.fromActivityResultIntent(result.data)

            // Pages that cannot be read are dropped by runCatching plus mapNotNull, and so are all
            // pages if the fragment has no context. For example, three pages with one unreadable
            // file yield two images.
            scannedData?.pages?.let { pages ->
                val scannedImages = pages
                    .mapNotNull { scannedPage -> runCatching { context?.let { InputImage.fromFilePath(it, scannedPage.imageUri) } }.getOrNull() }

                // The list can be empty when every page was dropped.
                viewModel.loadAiResultFromImages(scannedImages)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the launcher when the fragment itself is destroyed, not just its view.
        scannerLauncher.unregister()
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment view's lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val contrastMode = LocalContrastMode.current
                val isDarkMode = contrastMode.appearance == ContrastModeHelper.Appearance.Dark
                val theme = LocalBody.current
                val coroutineScope = rememberCoroutineScope()

                val state by viewModel.state.collectAsState()

                val colors = if (isDarkMode) CaptureColors.dark() else CaptureColors.light()

                // Keyed on viewModel so the lambda keeps one identity across recompositions.
                val onQRCodeScanned = remember(viewModel) {
                    { code: String -> viewModel.onQRCodeScanned(code) }
                }
                // Wraps the scanner's IntentSender in a request and starts it through the launcher
                // registered above.
                val onStartScanner = remember(viewModel) {
                    { intentSender: IntentSender ->
                        scannerLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                    }
                }

                // Core components initialization
                val sheetState = rememberBottomSheetState(
                    initialValue = BottomSheetValue.Collapsed,
                    confirmValueChange = { it != BottomSheetValue.Expanded || !state.isDrawerRequired }
                )

                // The wrapped sheet rejects a move to Expanded while state.isDrawerRequired is
                // true; other targets are accepted.
                val feedbackState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

                // Consume the first pending event
                state.events.firstOrNull()?.let { event ->
                    when (event) {
                        is CaptureEvent.ShowMessage -> coroutineScope.launch { feedbackState.bottomSheetState.expand() }
                        is CaptureEvent.ShowError -> coroutineScope.launch { feedbackState.bottomSheetState.collapse() }
                        else -> { /* No-op */
                        }
                    }
                    // Every event is reported back by id, including the no-op kinds, so the queue
                    // can advance. Otherwise the same first event would be seen on each
                    // recomposition.
                    viewModel.onEventConsumed(event.id)
                }

                val navigationState = rememberNavigationState()
                // Collection lasts until this composition leaves or navigationState changes
                // identity.
                LaunchedEffect(navigationState) {
                    viewModel.navigation.collect { navigationState.navigate(it) }
                }

                // Navigation handling
                val onBackPressed: () -> Unit = {
                    if (feedbackState.bottomSheetState.isExpanded) {
                        // The collapse runs asynchronously; the back press is treated as handled
                        // right away.
                        coroutineScope.launch { feedbackState.bottomSheetState.collapse() }
                    } else if (!navigationState.popBackStack()) {
                        // Reached only when the inner navigation state has nothing to pop, so the
                        // parent fragment manager pops this fragment.
                        this@UniversalCaptureFragment.parentFragmentManager.popBackStack()
                    }
                }
                val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                // Tied to the view lifecycle, so the callback goes away with the view. It is added
                // once and removed when the composition is disposed. While present and enabled, it
                // takes every back press.
                val currentOnBackPressed = rememberUpdatedState(onBackPressed)
                // Keyed on the dispatcher, so the callback is added once. rememberUpdatedState
                // makes it always call the newest onBackPressed.
                DisposableEffect(onBackPressedDispatcher) {
                    val callback = onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) { currentOnBackPressed.value() }
                    onDispose { callback.remove() }
                }

                // Handle and background both use the primary color.
                val textSelectionColors = TextSelectionColors(colors.primary, colors.primary)
                // The state read inside derivedStateOf is tracked, so an unkeyed remember still
                // updates. It gives 0.dp when the drawer is required and the default peek height
                // otherwise.
                val peekHeight by remember {
                    derivedStateOf {
                        if (state.isDrawerRequired) 0.dp else BottomSheetScaffoldDefaults.SheetPeekHeight
                    }
                }
                val items = state.items

                // Descendants read these colors through the composition locals instead of
                // parameters.
                CompositionLocalProvider(
                    LocalCaptureColors provides colors,
                    LocalTextSelectionColors provides textSelectionColors
                ) {
                    // Receives the fragment itself as well as the shared coroutine scope, sheet
                    // state and callbacks built above.
                    CaptureContent(
                        feedbackState,
                        state,
                        peekHeight,
                        this@UniversalCaptureFragment,
                        coroutineScope,
                        colors,
                        items,
                        onQRCodeScanned,
                        onStartScanner,
                        navigationState,
                        isDarkMode,
                        theme
                    )
                }
            }
        }
    }
}
