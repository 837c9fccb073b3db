/*
 * Shows a dialog that asks the user to unmute in a video call, using translated text. Unmute
 * stores a new DialogResult under the key "UNMUTE_ACTION" in the saved state of the previous back
 * stack entry, then dismisses. Because every result has a fresh UUID, each tap stores a value that
 * differs from the last one. Cancel only dismisses. The binding lives from onViewCreated to
 * onDestroyView, and onStart sets the width to three quarters of the display.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.databinding.DialogVideoCallUnmuteBinding
import com.prirero.reraa17.R
import o.TrHelper

class UnmuteDialogFragment : DialogFragment(R.layout.dialog_video_call_unmute) {

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var _binding: DialogVideoCallUnmuteBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = DialogVideoCallUnmuteBinding.bind(view)

        val translations = TrHelper.getInstance()

        binding.title.text = translations.translate("video_calls.unmute_modal.title")
        binding.subtitle.text = translations.translate("video_calls.unmute_modal.hint")
        binding.unmute.text = translations.translate("video_calls.unmute")
        binding.cancel.text = translations.translate("video_calls.dismiss.cancel_action")

        binding.unmute.setOnClickListener {
            // Send a dialog result to the screen that opened this dialog instance.
            NavHostFragment.findNavController(this)
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set("UNMUTE_ACTION", DialogResult())

            // Runs even when the ?. chain stored nothing because there is no previous entry.
            dismiss()
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            // For example, a 1440 px wide display gives 1080 px.
            val windowSize = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            it.window?.setLayout(windowSize, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.unmute.setOnClickListener(null)
        binding.cancel.setOnClickListener(null)
        // Dropped after the listeners are cleared, since the binding getter throws once this is
        // null.
        _binding = null
    }
}
