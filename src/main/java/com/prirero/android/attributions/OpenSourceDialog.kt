package com.prirero.android.attributions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prirero.reraa17.R

/** Lists the open-source libraries the app is built with (the landing page's center footer link). */
class OpenSourceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.open_source_libraries)
            .setItems(R.array.open_source_libraries, null)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
