/*
 * Builds a page of activation choices as buttons created in code. The presenter is made in
 * onCreate with this fragment as its view. In onCreateView it is asked to fill the list and adds
 * each option through addButton. Every button keeps its own activation type and page index and
 * passes them back to the presenter on click.
 */
package com.prirero.android.activation.activationlistpage

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import o.ActivationPagePresenter
import o.CaptureResultData

class ActivationListPageFragment : ActivationPageFragment(), CaptureResultData.ActivationButtonView {

    private lateinit var activationListButton: LinearLayout
    private lateinit var presenter: CaptureResultData.ActivationPageController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationPagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_activation_list_page, null)
        activationListButton = view.findViewById(R.id.activationListButton)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)

        // Called after activationListButton is bound, because addButton adds its buttons to that
        // container.
        presenter.populateActivationList()
        return view
    }

    override fun addButton(label: String?, activationType: String, activationPageIndex: Int) {
        // requireContext throws if the fragment is not attached when the presenter calls back.
        val button = MaterialButton(requireContext())
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // 30dp bottom margin
        layoutParams.setMargins(0, 0, 0, (Resources.getSystem().displayMetrics.density * 30f).toInt())
        // The margin uses the system display density, not the fragment's context; e.g. a density
        // of 2.75 gives 82.5, which toInt truncates to 82 px.
        button.layoutParams = layoutParams
        button.setTextColor(Color.WHITE)
        button.textSize = 16f
        button.isAllCaps = false
        // A null label shows a placeholder text instead.
        button.text = label ?: "NULL TITLE!"
        button.setSingleLine(true)
        // Padding is in raw pixels, not scaled by density.
        button.setPadding(16, 0, 16, 0)
        button.backgroundTintList = tintColorStateList
        addButtonListener(button, activationType, activationPageIndex)
        // Buttons appear in the order the presenter calls addButton.
        activationListButton.addView(button)
    }

    private fun addButtonListener(button: Button, activationType: String, activationPageIndex: Int) {
        button.setOnClickListener {
            presenter.onActivationSelected(activationType, activationPageIndex)
        }
    }
}
