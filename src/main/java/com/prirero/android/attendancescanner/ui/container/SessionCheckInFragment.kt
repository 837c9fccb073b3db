/*
 * Hosts the session check-in Compose screen inside a fragment. The composition collects the view
 * model's screen state and passes user actions back to it as method references. Events queued in
 * that state open or close a modal bottom sheet, and each handled event is reported back by id. A
 * back press first hides the keyboard, then closes the sheet if it is visible, and otherwise pops
 * the fragment back stack.
 */
package com.prirero.android.attendancescanner.ui.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.prirero.android.attendancescanner.ui.SessionCheckInEvent
import com.prirero.android.attendancescanner.ui.SessionCheckInViewModel
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.BlocksListNavDoc
import kotlinx.coroutines.launch
import app.LocalContrastModeHelper

internal class SessionCheckInFragment : NavFrg<BlocksListNavDoc>() {

    /**
     * Scoped to this fragment; the factory receives the fragment as owner and its arguments as
     * default args, so the view model is built from the arguments this fragment was opened with.
     */
    private val viewModel: SessionCheckInViewModel by viewModels {
        SessionCheckInViewModel.Factory(
            owner = this,
            defaultArgs = arguments
        )
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view's lifecycle rather than the fragment's, since a fragment
            // on the back stack can outlive its view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val isDark: Boolean = LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark

                // Starts hidden, and skipHalfExpanded makes show() open the sheet fully instead of
                // stopping halfway.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )
                val coroutineScope = rememberCoroutineScope()
                val screenState by viewModel.screenState.collectAsState()

                val attendanceColors = if (isDark) {
                    SessionAttendanceColors.dark()
                } else {
                    SessionAttendanceColors.light()
                }

                // Keyed on viewModel, so the same function references are reused across
                // recompositions instead of being recreated each pass.
                val onSearchTextChanged = remember(viewModel) { viewModel::onSearchTextChanged }
                val onQRCodeScanned = remember(viewModel) { viewModel::onQRScanned }
                val onPaxClicked = remember(viewModel) { viewModel::onPaxClicked }
                val onRegisterPax = remember(viewModel) { viewModel::onCheckInParticipant }

                // Only the first queued event is handled in a composition pass; any later events
                // are handled when a later state recomposes this block.
                screenState.events.firstOrNull()?.let { event ->
                    when (event) {
                        is SessionCheckInEvent.HideBottomSheet -> {
                            // hide() and show() are suspending animations, so they run in the
                            // composition's coroutine scope.
                            coroutineScope.launch {
                                sheetState.hide()
                            }
                        }
                        is SessionCheckInEvent.ShowBottomSheet -> {
                            coroutineScope.launch {
                                sheetState.show()
                            }
                        }
                    }

                    // The event is reported consumed right away, before the launched animation
                    // finishes.
                    viewModel.onEventConsumed(event.id)
                }

                val keyboardController = LocalSoftwareKeyboardController.current
                // Rebuilt on every recomposition. The keyboard is hidden on every press, and an
                // open sheet is closed instead of leaving the screen.
                val onBackPressed: () -> Unit = {
                    keyboardController?.hide()
                    if (sheetState.isVisible) {
                        coroutineScope.launch { sheetState.hide() }
                    } else {
                        parentFragmentManager.popBackStack()
                    }
                }

                // Back presses go through the activity dispatcher, bound to the view lifecycle. The
                // callback is added once and removed when the composition is disposed.
                val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
                // The callback below is registered only once, so it reads this updated state to
                // always call the latest onBackPressed.
                val currentOnBackPressed = rememberUpdatedState(onBackPressed)
                DisposableEffect(onBackPressedDispatcher) {
                    // Enabled and bound to viewLifecycleOwner, so it takes back presses while the
                    // view is active and is also removed when the view is destroyed.
                    val callback = onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
                        currentOnBackPressed.value()
                    }
                    // Removes the callback when the composition is disposed or the dispatcher
                    // changes, so no stale handler is left behind.
                    onDispose { callback.remove() }
                }

                // The colors go to the content both as an explicit argument and through
                // LocalSessionAttendanceColors for nested composables.
                CompositionLocalProvider(LocalSessionAttendanceColors provides attendanceColors) {
                    SessionCheckInContent(
                        colors = attendanceColors,
                        sheetState = sheetState,
                        state = screenState,
                        scope = coroutineScope,
                        isDark = isDark,
                        keyboardController = keyboardController,
                        onPaxClicked = onPaxClicked,
                        onRegisterPax = onRegisterPax,
                        onQRCodeScanned = onQRCodeScanned,
                        onSearchTextChanged = onSearchTextChanged,
                    )
                }
            }
        }
    }
}
