/*
 * Presents a bottom sheet that lists caption tracks under a row that turns captions off. The
 * tracks and the two callbacks come in through the constructor, and tapping any row runs the
 * matching callback and then dismisses the sheet.
 */
package com.prirero.android.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import o.CaptionOption
import app.LocalTranslations
import shared.CaptionTrack

/**
 * Because every parameter has a default, Kotlin also generates the no-argument constructor that
 * the system needs to recreate the fragment. A sheet recreated that way has an empty list and
 * closes itself in onCreate.
 */
class CaptionsBottomSheetDialogFragment(
    private val captions: List<CaptionTrack> = emptyList(),
    val onTrackClicked: (CaptionTrack) -> Unit = {},
    val onClear: () -> Unit = {},
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracks and callbacks belong to the player and are not kept, so a sheet that the
        // system recreates closes; the captions button opens it again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Column {
                    // The disable row shows as checked when no track is selected, and also when
                    // the list is empty.
                    CaptionOption(
                        label = LocalTranslations.current.translate("captions.disable"),
                        checked = captions.all { !it.isSelected },
                        onClick = {
                            onClear()
                            dismiss()
                        }
                    )

                    // Each track gets one row, labelled by its name, or else its label, or else an
                    // empty string when both are null.
                    captions.forEach { captionSettings ->
                        CaptionOption(
                            label = captionSettings.name ?: captionSettings.label.orEmpty(),
                            checked = captionSettings.isSelected,
                            onClick = {
                                onTrackClicked(captionSettings)
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "ModalBottomSheet"
    }
}
