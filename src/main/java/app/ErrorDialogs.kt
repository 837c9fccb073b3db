/*
 * Shows an error as a dialog fragment. show() packs the code and i18n key into the arguments and
 * stores the dismiss callback. onCreateDialog builds the message from those arguments, and
 * onDismiss runs the callback after the dialog closes.
 */
package app

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.prirero.reraa17.R
import o.TrHelper

/** An error's dialog: the translated message of its i18n key with the error code, and OK; [onDismiss] runs once it closes. */
class ErrorDialogs : DialogFragment() {

    /**
     * This is held only in memory, not in the arguments, so a dialog that the fragment manager
     * recreates comes back without it.
     */
    private var onDismiss: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val translator = TrHelper.getInstance()
        val args = requireArguments()
        // The OK button has no listener, so tapping it only dismisses the dialog, which still
        // reaches onDismiss.
        return MaterialAlertDialogBuilder(requireContext(), R.style.CustomDialogTheme)
            .setMessage("${translator.translate(args.getString(KEY).orEmpty())} (${args.getInt(CODE)})")
            .setPositiveButton(translator.translate("general.ok"), null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {
        private const val CODE = "error_code"
        private const val KEY = "i18n_key"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, code: Int, i18nKey: String, onDismiss: (() -> Unit)?) {
            val dialog = ErrorDialogs()
            dialog.arguments = bundleOf(CODE to code, KEY to i18nKey)
            dialog.onDismiss = onDismiss
            dialog.show(fragmentManager, "error_dialog")
        }
    }
}
