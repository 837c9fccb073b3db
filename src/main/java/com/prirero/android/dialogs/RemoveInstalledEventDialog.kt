/*
 * Asks the user to confirm removing an event. OK calls removeEvent on the view model with the
 * event, but only when both were passed in. Cancel just closes the dialog.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.reraa17.R

import androidx.appcompat.app.AlertDialog
import o.TrHelper

/**
 * Both arguments default to null, so an instance built without them shows the dialog but removes
 * nothing.
 */
class RemoveInstalledEventDialog(
    private val viewModel: EventListViewModel? = null,
    private val event: PrireRoEvent? = null
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and event are not kept, so a dialog that the system recreates closes;
        // a long press or the delete button opens it again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val trHelper = TrHelper.getInstance()
        return AlertDialog.Builder(requireActivity())
            .setCancelable(true)
            .setPositiveButton(
                trHelper.translate("general.ok")
            ) { _, _ -> event?.let { viewModel?.removeEvent(it) } }
            .setNegativeButton(trHelper.translate("general.cancel"), null)
            .setTitle(trHelper.translate("eventslist.alertdeletion.title"))
            .setMessage(trHelper.translate("eventslist.alertdeletion.message"))
            .setIcon(R.drawable.alert)
            .create()
    }
}
