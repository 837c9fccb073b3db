package com.prirero.android.dialogs

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import o.TrHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogsJobsTest {

    @Test
    fun yesNoDialogAsksWithTranslatedButtonsAndRunsTheChosenAnswer() {
        TrHelper.getInstance().updateTranslations(mapOf("general.ok" to "Yes please", "general.cancel" to "No thanks"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()

        YesNoDialog().showSelf(activity.supportFragmentManager, "Leave?", "The form is lost",
            { _, _ -> answers += "yes" }, { _, _ -> answers += "no" })
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.single { it is YesNoDialog } as YesNoDialog
        val alert = dialog.dialog as AlertDialog
        assertEquals("The form is lost", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Yes please", alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("No thanks", alert.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("no"), answers)
    }
}
