/*
 * Runs the account-creation page of activation as the passive view of an AccountCreatePresenter,
 * which onCreate builds from the shared account data model and the email passed in the fragment
 * arguments. onCreateView binds the widgets and then tells the presenter the view exists. The
 * presenter then pushes hints, policy views, notices and password feedback back through the
 * contract methods. From onStart, every keystroke in either password field and every enabled
 * button click is forwarded to the presenter. onDestroyView detaches the watchers before wiping
 * both fields.
 */
package com.prirero.android.activation.accountlogin.create

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.reraa17.R
import common.AccountCreateContract
import common.AccountCreatePresenter
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import o.DatadogUserInfoProvider
import java.util.ArrayList

class ActivationAccountCreateFragment : ActivationPageFragment(), AccountCreateContract.View {

    /**
     * Holds the policy views added by addPrireRoPolicies.
     */
    private lateinit var prireRoPolicyContainer: LinearLayout

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    private lateinit var noticesHtml: TextView

    /**
     * Assigned in onCreate, so it is set before any view callback or text watcher can reach it.
     */
    private lateinit var presenter: AccountCreateContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing email argument falls back to an empty string rather than null.
        presenter = AccountCreatePresenter(
            DatadogUserInfoProvider.accountDataModel,
            arguments?.getString(USER_EMAIL_ARG) ?: "",
            this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_account_create, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = view.findViewById(R.id.passwordConfirmDescriptionTextView)
        setButton(view.findViewById(R.id.button))
        setProgressBar(view.findViewById(R.id.progressBar))
        noticesHtml = view.findViewById(R.id.noticesHtml)
        // Called only after every lateinit view field is bound, so any contract callback the
        // presenter makes here finds them set; calling it earlier would throw
        // UninitializedPropertyAccessException.
        presenter.onViewCreated()
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times for one view, so initListeners must tolerate being
        // repeated.
        initListeners()
    }

    private fun initListeners() {
        getButton().setOnClickListener {
            // Clicks are ignored while the base page reports the button as disabled.
            if (isButtonEnabled()) {
                presenter.onCreateAccountClicked()
            }
        }
        // Removing before adding keeps exactly one registration per watcher when onStart repeats;
        // a plain add would call the presenter twice per keystroke after the second start.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val itemPrireRoPolicy = createPrireRoPolicyView(legalRequirements)
        // Each call appends another view; earlier ones are never removed.
        prireRoPolicyContainer.addView(itemPrireRoPolicy)
    }

    override fun showNoticesHtml(html: String) {
        this.noticesHtml.visibility = View.VISIBLE
        // API 24 and above use the overload that takes a mode flag; older devices only have the
        // single-argument form.
        this.noticesHtml.text =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
        // Without a movement method, links in the parsed HTML would not respond to taps.
        this.noticesHtml.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyCheckBoxClicked()
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun showActivationSuccess(bundle: Bundle) {
        // Hands the bundle built by the presenter to the base page's navigation.
        showFragment( R.id.to_fragment_email_success, bundle, true, false)
    }

    override fun getPasswordInputValue(): String {
        return (passwordTextInput.editText?.text).toString()
    }

    override fun getPasswordConfirmationInputValue(): String {
        return (passwordConfirmTextInput.editText?.text).toString()
    }
    override fun displayPasswordConfirmMatch(message: String) {
        // A match is shown in green; the message text comes entirely from the presenter.
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor(""))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is resolved as a color resource id, not used as a raw ARGB value.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun showErrorDialog(title: String, message: String, labelPositiveButton: String) {
        AlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(labelPositiveButton, { _, _ ->})
            .create()
            .show()
    }

    companion object {
        /**
         * Argument key read in onCreate to get the email for the presenter.
         */
        const val USER_EMAIL_ARG = "user_email"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watchers are removed first so that clearing the fields below does not send empty
        // passwords to the presenter.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        // Clear the typed passwords once the view goes away
        passwordConfirmTextInput.editText?.text = null
        passwordTextInput.editText?.text = null
    }

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Sends the whole current text, not just the changed range, on every edit.
            presenter.onPasswordChanged(s.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}

    }

    private val confirmTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Confirmation edits go to their own presenter callback, so match feedback updates as
            // the user types.
            presenter.onPasswordConfirmationChanged(s.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

}
