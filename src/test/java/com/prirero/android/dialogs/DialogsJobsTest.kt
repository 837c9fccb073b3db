/*
 * Shows the app's dialogs inside a bare FragmentActivity and drives them through their AlertDialog
 * buttons. Every show, click and recreate is followed by idling the main looper, because fragment
 * transactions and click handling run there. The tests check the yes/no dialog's texts, its
 * callbacks and its removal when the activity is recreated. They also check that both annotation
 * dialogs pass the edited text to their listener.
 */
package com.prirero.android.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogsJobsTest {

    @Test
    fun yesNoDialogAsksWithTranslatedButtonsAndRunsTheChosenAnswer() {
        // Sets the translations that supply the button labels before the dialog is created.
        TrHelper.getInstance().updateTranslations(mapOf("general.ok" to "Yes please", "general.cancel" to "No thanks"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()

        // The two lambdas are the positive and the negative handlers, and each records that it
        // ran.
        YesNoDialog().showSelf(activity.supportFragmentManager, "Leave?", "The form is lost",
            { _, _ -> answers += "yes" }, { _, _ -> answers += "no" })
        ShadowLooper.idleMainLooper()
        // Exactly one YesNoDialog fragment must be attached.
        val dialog = activity.supportFragmentManager.fragments.single { it is YesNoDialog } as YesNoDialog
        val alert = dialog.dialog as AlertDialog
        assertEquals("The form is lost", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Yes please", alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("No thanks", alert.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        // A negative click runs only the second lambda, so answers holds just "no".
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("no"), answers)
    }

    /** A yes/no question open when the screen is turned does not stay up with buttons that do nothing; it closes. */
    @Test
    fun anOpenYesNoDialogClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        YesNoDialog().showSelf(controller.get().supportFragmentManager, "Leave?", "The form is lost", { _, _ -> }, { _, _ -> })
        ShadowLooper.idleMainLooper()

        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragments it still holds.
        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertNull(controller.get().supportFragmentManager.fragments.firstOrNull { it is YesNoDialog })
    }

    @Test
    fun annotationDialogsHandTheTypedTextToTheirListenerOnOk() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val annotations = mutableListOf<String>()
        val newDialog = NewAnnotationDialog().apply { setNewAnnotationListener { annotations += "new: $it" } }
        val editDialog = EditAnnotationDialog().apply { setEditAnnotationListener { annotations += "edit: $it" } }

        for (dialog in listOf<DialogFragment>(newDialog, editDialog)) {
            // Both dialogs take the same argument key, which pre-fills the text field with Draft.
            dialog.arguments = Bundle().apply { putString(NewAnnotationDialog.ANNOTATION_TEXT_ARG, "Draft") }
            dialog.show(activity.supportFragmentManager, null)
            ShadowLooper.idleMainLooper()
            val alert = dialog.dialog as AlertDialog
            // The field is found by its pre-filled text, which also proves the argument reached
            // it; single() fails if no field or several fields match.
            val fields = ArrayList<View>().also { alert.window!!.decorView.findViewsWithText(it, "Draft", View.FIND_VIEWS_WITH_TEXT) }
            (fields.single() as EditText).setText("Slide 3 is wrong")
            // OK passes the field's current text, not the pre-filled one, to the listener.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        // The loop handles the new dialog and then the edit dialog, so the results arrive in that
        // order.
        assertEquals(listOf("new: Slide 3 is wrong", "edit: Slide 3 is wrong"), annotations)
    }
}
