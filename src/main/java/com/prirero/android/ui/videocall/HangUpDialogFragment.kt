/*
 * Shows a dialog that asks whether to leave a video call, with a translated title, message and
 * buttons. The binding is set in onViewCreated and cleared in onDestroyView. Hang up only acts
 * when the host activity is the session activity. It then marks the shared coordinator as no
 * longer in a call, closes its session and finishes the task. Under any other host the tap does
 * nothing. Stay only dismisses the dialog. onStart sizes the window to three quarters of the
 * display width, with wrap-content height.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.prirero.android.databinding.DialogVideoCallHangUpBinding
import com.prirero.reraa17.R
import o.DatadogUserInfoProvider
import o.TrHelper
import shared.VideoCallActivity as SessionActivity

class HangUpDialogFragment : DialogFragment(R.layout.dialog_video_call_hang_up) {

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var _binding: DialogVideoCallHangUpBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = DialogVideoCallHangUpBinding.bind(view)

        val translations = TrHelper.getInstance()

        binding.title.text = translations.translate("video_calls.dismiss.title")
        binding.subtitle.text = translations.translate("video_calls.dismiss.message")
        binding.hangUp.text = translations.translate("video_calls.dismiss.confirm_action")
        binding.stay.text = translations.translate("video_calls.dismiss.cancel_action")

        binding.hangUp.setOnClickListener {
            (activity as? SessionActivity)?.let { activity ->
                DatadogUserInfoProvider.videoCallCoordinator.inCall = false
                // inCall is cleared before the session is closed, and both happen before the
                // activity finishes.
                DatadogUserInfoProvider.videoCallCoordinator.closeSession()
                // Ends the activity and also removes its task from the recent-apps list.
                activity.finishAndRemoveTask()
            }
        }

        binding.stay.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            // For example, a 1080 px wide display gives 810 px; toInt drops any fraction.
            val windowSize = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            it.window?.setLayout(windowSize, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners are cleared while the binding still exists, because the binding getter
        // throws once _binding is null.
        binding.hangUp.setOnClickListener(null)
        binding.stay.setOnClickListener(null)
        _binding = null
    }
}
