/*
 * Asks the user to confirm blocking the person given by the pid parameter. On confirmation it
 * sends a block request in the background and replaces the current screen with the blocked-user
 * screen. Nothing is shown if pid is missing or empty, or if the fragment has no activity.
 */
package com.prirero.android.functions

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.reraa17.R
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.TrHelper
import o.UserInfoDeserializer

class BlockUserFunction(private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer): PrireRoFunction() {

    override fun execute(root: Fragment) {
        val pid = (parameters["pid"] as? String)?.takeIf { it.isNotEmpty() } ?: return
        root.activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val strings = TrHelper.getInstance()
            builder.setTitle(strings.translate("block_user.block_modal.title"))
            builder.setTitle(strings.translate("block_user.block_modal.title"))
            builder.setMessage(strings.translate("block_user.block_modal.message"))

            builder.setPositiveButton(strings.translate("block_user.block_modal.button_confirm")) { _, _ ->
                val event = repository.event
                val eidPid = event.appEIDPID
                // Proceeds only when an event is initialized and has a non-blank app EID/PID.
                // Otherwise confirming just closes the dialog.
                if (repository.isEventInitialized && eidPid.isNotBlank() && pid.isNotBlank()) {
                    // The request is launched without waiting for it, so navigation happens before
                    // it completes.
                    DatadogUserInfoProvider.scope.launch {
                        repository.blockUserRequest(eidPid, pid)
                    }
                    val bundle = Bundle()
                    bundle.putString("ARGS_AUTHOR_ID", pid)
                    //Destroy fragment and navigate to fragment blocked user
                    root.findNavController().popBackStack()
                    root.findNavController()
                        .navigate(R.id.to_fragment_blocked_user, bundle, null, null)
                }
            }
            // Cancel only dismisses the dialog.
            builder.setNegativeButton(strings.translate("block_user.block_modal.button_cancel")) { _, _ -> }
            builder.create().show()
        }
    }
}
