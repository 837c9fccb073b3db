/*
 * Shows a dialog that cannot be cancelled, with translated text for a full video-call room.
 * onViewCreated binds the layout, sets the texts and wires the button to the host activity.
 * onStart sets the window width, and onDestroyView releases the binding. The binding therefore
 * exists only between onViewCreated and onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.prirero.android.R
import com.prirero.android.databinding.DialogVideoCallFullBinding

import o.TrHelper
import shared.VideoCallActivity as VideoCallListener

@Suppress(
        "RedundantVisibilityModifier",
        "RedundantUnitReturnType",
        "UNUSED_VARIABLE"
)

public class VideoCallFullDialogFragment : DialogFragment(R.layout.dialog_video_call_full) {
    private var _binding: DialogVideoCallFullBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: DialogVideoCallFullBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not dismiss the dialog, so the user leaves through
        // the button.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallFullBinding.bind(view)

        val localization = TrHelper.getInstance()
        binding.title.text = localization.translate("video_calls.onboard.error_joining_title")
        binding.subtitle.text = localization.translate("video_calls.errors.room_full")
        binding.leave.text = localization.translate("general.ok")

        binding.leave.setOnClickListener {
            // If the activity is null or does not implement VideoCallListener, the click does
            // nothing.
            val host = activity as? VideoCallListener
            host?.onLeaveRequested()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Dialog takes three quarters of the screen width
            val width = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before _binding is cleared, since the binding getter would throw afterwards.
        binding.leave.setOnClickListener(null)
        _binding = null
    }
}
