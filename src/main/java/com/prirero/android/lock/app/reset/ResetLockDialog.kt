/*
 * Builds the app lock's forgotten-password alert from translated texts; OK hands off to the parent
 * lock fragment's reset e-mail action, and Cancel only closes the alert.
 */
package com.prirero.android.lock.app.reset

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prirero.android.lock.app.show.ShowLockFragment
import com.prirero.reraa17.R
import o.TrHelper

/** The app lock's forgotten-password dialog: on OK the lock screen sends the reset e-mail. */
class ResetLockDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val translator = TrHelper.getInstance()
        // OK only acts when this dialog is shown as a child of ShowLockFragment; with any other
        // parent the safe cast gives null and OK just closes it.
        return MaterialAlertDialogBuilder(requireContext(), R.style.CustomDialogTheme)
            .setTitle(translator.translate("app_lock.label.forgotten_password"))
            .setMessage(translator.translate("app_lock.error.hint_recover"))
            .setPositiveButton(translator.translate("general.ok")) { _, _ ->
                (parentFragment as? ShowLockFragment)?.sendResetEmailTap()
            }
            .setNegativeButton(translator.translate("general.cancel"), null)
            .create()
    }

    /**
     * The factory takes no arguments, so the dialog keeps no state of its own.
     */
    companion object {
        @JvmStatic
        fun newInstance() = ResetLockDialog()
    }
}
