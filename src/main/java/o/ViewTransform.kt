/*
 * Holds a flip flag and a rotation in degrees, with DEFAULT meaning no flip and no rotation, and
 * nests a helper binding a view and state holder to autofill.
 */
package o

import android.view.View
import android.view.autofill.AutofillManager

internal class ViewTransform(
    val isFlipped: Boolean,
    val rotationDegrees: Int
) {
    companion object {
        val DEFAULT = ViewTransform(isFlipped = false, rotationDegrees = 0)
    }

    class AutofillHelper : Attachable {
        lateinit var view: View
        lateinit var state: State.Holder
        lateinit var autofillManager: AutofillManager

        private constructor()

        constructor(view: View, state: State.Holder) {
            this.view = view
            this.state = state
            // Throws IllegalStateException if the autofill service is missing, before the view is
            // marked important for autofill.
            autofillManager = view.context.getSystemService(AutofillManager::class.java)
                ?: error("Autofill service could not be located.")
            view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
        }
    }
}
