/*
 * Builds an alert dialog whose title and message come from the fragment's arguments bundle.
 * showSelf writes that bundle and shows the fragment under a tag made from the prefix and the hash
 * code. Subclasses change the buttons through onBuilderConstructed and the tag through
 * getDialogPrefixName. If no arguments were set, both getters log a debug line and return an empty
 * string.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import androidx.appcompat.app.AlertDialog
import o.TrHelper
import o.VitalLogger

/*
 * A Simple dialog fragment used to show a dialog.
 * The title and message should passed to the showSelf method
 * Position button (OK) does not do anything, override the onBuilderConstructed method to add your custom stuff
 */
open class SimpleDialog : DialogFragment() {

    @JvmField
    protected var trHelper = TrHelper.getInstance()
    /**
     * Does nothing when clicked; it is open so subclasses can supply a different listener.
     */
    open val emptyListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog =
            AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .apply {
                    // Runs after the title and message are set and before create, so a subclass
                    // can add buttons or replace either value.
                    onBuilderConstructed(this)
                }
                .create()

        return alertDialog
    }

    protected open fun onBuilderConstructed(alertDialog: AlertDialog.Builder) {
        alertDialog
            .setPositiveButton(trHelper.translate("general.ok"), emptyListener)
    }

    /**
     * Passing null for either value stores null, and the dialog then shows no title or message.
     */
    fun showSelf(fragmentManager:FragmentManager, title: String? = "", message: String? = "") {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
        }

        // The tag looks like "simple_dialog_<hashCode>", so it is unique per instance.
        show(fragmentManager, getDialogPrefixName() + "_" + this.hashCode())
    }

    open fun getDialogPrefixName() = "simple_dialog"

    val message: String?
        get() {
            // requireArguments throws IllegalStateException when no bundle was set, and that case
            // returns "". A bundle without the key returns null instead.
            return try {
                requireArguments().getString("message")
            } catch (e: IllegalStateException) {
                VitalLogger.debug("SimpleDialog", "No arguments provided for the message field in the SimpleDialog $this")
                ""
            }
        }

    val title: String?
        get() {
            return try {
                // Same fallback as message: "" when no bundle exists, null when the key is
                // missing.
                requireArguments().getString("title")
            } catch (e: IllegalStateException) {
                VitalLogger.debug("SimpleDialog", "No arguments provided for the title field in the SimpleDialog $this")
                ""
            }
        }

    override fun onDestroyView() {
        val dialog = dialog
        // For a retained instance, clearing the dismiss message keeps view destruction from
        // dismissing the dialog.
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }
}
