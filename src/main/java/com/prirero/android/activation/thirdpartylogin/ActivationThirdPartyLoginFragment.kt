/*
 * Runs the third-party login activation page: a ThirdPartyLoginPresenter builds a form of text and
 * spinner fields plus policy checkboxes, reads and checks the entered values, and reports results
 * through this view. The presenter is built in onCreate and first asked for content in
 * onCreateView, after every view is bound. Fields are found later by the tag string the presenter
 * gave them, so each id must be unique in the form. A successful activation moves to the sync
 * screen and clears the back stack, and backend failures show one of two error dialogs.
 */
package com.prirero.android.activation.thirdpartylogin

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.activation.activationpage.createSpinnerInputField
import com.prirero.android.activation.activationpage.createTextInputField
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

import java.net.HttpURLConnection
import java.util.ArrayList

import app.ErrorDialogs
import o.ThirdPartyLoginContract
import o.ThirdPartyLoginPresenter
import o.ValueSpinnerAdapter

class ActivationThirdPartyLoginFragment : ActivationPageFragment(), ThirdPartyLoginContract.View {

    private lateinit var formContainer: LinearLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var noticesHtml: TextView
    /**
     * Set in onCreate so it is ready when onCreateView calls onViewReady.
     */
    private lateinit var presenter: ThirdPartyLoginContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ThirdPartyLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third_party_login_activation, null).apply {
            formContainer = findViewById(R.id.formContainer)
            prireRoPolicyContainer = findViewById(R.id.prireRoPolicyContainer)
            button = findViewById(R.id.continueButton)
            titleTextView = findViewById(R.id.title)
            descriptionTextView = findViewById(R.id.description)
            progressBar = findViewById(R.id.progressBar)
            noticesHtml = findViewById(R.id.noticesHtml)

            // Called last because the presenter may at once add fields, policies or notices into
            // the containers bound above.
            presenter.onViewReady()
        }
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    /**
     * Reset on each onStart; taps do nothing while isButtonEnabled is false.
     */
    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }
    }

    override fun showNoticesHtml(html: String) {
        noticesHtml.visibility = View.VISIBLE

        noticesHtml.text = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            else -> @Suppress("DEPRECATION") Html.fromHtml(html)
        }

        noticesHtml.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    /**
     * Lets the presenter re-evaluate the continue button after any policy checkbox change.
     */
    override fun onPolicyCheckBoxClicked() = presenter.onPoliciesChanged()

    /**
     * Fields appear in the order the presenter adds them, below any added earlier.
     */
    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String) {
        val view = createTextInputField(fieldType, id, placeholder)
        formContainer.addView(view)
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val view = createSpinnerInputField(id, values, label)
        formContainer.addView(view)
    }

    /**
     * The result is the field's text for a TextInputLayout, or the identifier of the selected
     * value for a Spinner. It stays "" when no view has the tag, the view is of another type, no
     * adapter is stored for the id, or the selected item or its identifier is null.
     */
    override fun getValueFromViewWithTag(id: String): String {
        var value = ""

        val view = formContainer.findViewWithTag<View?>(id)

        when (view) {
            is TextInputLayout -> {
                value = view.editText?.text.toString()
            }
            is Spinner -> {
                // Spinner values come from the adapter stored under the same id, not from the
                // Spinner widget.
                val spinnerAdapter = activationSpinnerDataAdapters[id]

                val field = spinnerAdapter as ValueSpinnerAdapter?

                field?.run {
                    val item: ActivationInfo.Value? = values[view.selectedItemPosition]

                    if (item != null) {
                        item.identifier?.let { value = it }
                    }
                }
            }
        }

        return value
    }

    /**
     * Error display is enabled before the message is set, so the message shows under the field; a
     * missing tag changes nothing.
     */
    override fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        val inputLayout = formContainer.findViewWithTag<TextInputLayout?>(id)
        inputLayout?.isErrorEnabled = true
        inputLayout?.error = errorMessage
    }

    /**
     * Reverses showErrorOnTextInputFieldWithTag for the same tag, hiding the error and clearing
     * its text.
     */
    fun clearErrorOnTextInputFieldWithId(id: String) {
        val inputLayout = formContainer.findViewWithTag<TextInputLayout?>(id)
        inputLayout?.isErrorEnabled = false
        inputLayout?.error = ""
    }

    /**
     * Only HTTP 401 gets the "account.tpl.unauthorized" dialog; any other code, such as 500, gets
     * "instantiation.activation_assistance".
     */
    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) = when (errorCode) {
        HttpURLConnection.HTTP_UNAUTHORIZED ->
            ErrorDialogs.show(
                childFragmentManager,
                1704,
                "account.tpl.unauthorized", null
            )
        else -> ErrorDialogs.show(
            childFragmentManager,
            1601,
            "instantiation.activation_assistance", null
        )
    }

    override fun installEvent(activationCode: String) {
        // Marks the sync as coming from an invitation opened from the event list.
        val params = SyncParams.isAnInvitation(true).openedFromEventList(true)
        // Popping up to nav_graph inclusively clears the activation pages, so back navigation
        // cannot return to this form.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.nav_graph, true)
            .build()
        NavHostFragment.findNavController(this)
            .navigate(SyncFragment.syncFragmentDirections(activationCode, null, null, params, null), navOptions)
    }
}
