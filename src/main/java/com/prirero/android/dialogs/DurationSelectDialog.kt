/*
 * Shows a list dialog built from a caller-supplied adapter of duration items. Picking an item
 * turns its values into a nullable Int duration and a title string, passes them to the listener,
 * then closes the dialog. Both the adapter and the listener must be set before the dialog is
 * created and used, because the non-null getters throw otherwise. onDestroyView clears both
 * references, so they must be set again before the dialog is reused.
 */
package com.prirero.android.dialogs

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.prirero.android.helpers.CouchTyper
import com.prirero.android.modules.meeting.NewMeetingNavUi

import androidx.appcompat.app.AlertDialog
import o.TrHelper

class DurationSelectDialog(
    val trHelper: TrHelper =
        TrHelper.getInstance()
) : DialogFragment() {
    interface Listener {
        fun onDurationSelected(duration: Int?, durationText: String?)
    }

    /**
     * Nullable backing fields. The getters below assert non-null and throw if a setter was not
     * called or onDestroyView has cleared the field.
     */
    private var _durationSelectDialogListener: Listener? = null
    private var _durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>? = null

    private val durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>
        get() = _durationsAdapter!!

    private val durationSelectDialogListener: Listener
        get() = _durationSelectDialogListener!!

    fun setDurationSelectDialogListener(listener: Listener?) {
        _durationSelectDialogListener = listener
    }

    fun setDurationsAdapter(durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>) {
        _durationsAdapter = durationsAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(activity!!)
        val title = TextView(activity).apply {
            text = trHelper.translate("newmeeting_nav.select_duration")
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#000000"))
            // Converts 16 to pixels using the system density: at density 2.0 the padding is 32 px
            // on the left, top and right, and 0 at the bottom.
            val scale = Resources.getSystem().displayMetrics.density
            setPadding(
                (SPACE16 * scale).toInt(),
                (SPACE16 * scale).toInt(),
                (SPACE16 * scale).toInt(),
                0
            )
        }
        // The adapter is read here when the dialog is created, so setDurationsAdapter must be
        // called before show.
        return builder.setCustomTitle(title)
            .setCancelable(true)
            .setAdapter(
                durationsAdapter
            ) { _, which: Int ->
                val item = durationsAdapter.getItem(which)!!
                // A missing title is passed as an empty string. The duration is whatever
                // CouchTyper.toIntOrNull returns, which may be null.
                durationSelectDialogListener.onDurationSelected(
                    CouchTyper.toIntOrNull(item.values["duration"]),
                    item.values["title"]?.toString() ?: ""
                )
                // Dismisses only after the listener has been told of the choice.
                dismiss()
            }
            .create()
    }

    /**
     * Drops the adapter and listener so the fragment does not hold them once its view is gone.
     */
    override fun onDestroyView() {
        _durationsAdapter = null
        _durationSelectDialogListener = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Padding in density-independent units, multiplied by the screen density above.
         */
        private const val SPACE16 = 16
    }
}
