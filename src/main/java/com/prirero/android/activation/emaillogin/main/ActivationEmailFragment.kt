/*
 * Runs the email activation page: it shows the email and optional name fields, policy views and
 * HTML notices, and forwards what the user does to a presenter. The presenter is built in onCreate
 * from the fragment arguments, with this fragment as its view. onCreateView binds every view
 * before calling presenter.onViewCreated, so the display callbacks the presenter makes can reach
 * them. Text watchers send each edit to the presenter, and a click submits only while the button
 * is enabled. The presenter leads the user on through showActivationSuccess or showActivationForm.
 */
package com.prirero.android.activation.emaillogin.main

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
import app.ActivationPagePresenter
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList
import o.ActivationEmailPresenter
import o.ActivationEmailView

class ActivationEmailFragment : ActivationPageFragment(), ActivationEmailView {
    private lateinit var noticesHtml: TextView
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var firstNameTextInput: TextInputLayout
    private lateinit var lastNameTextInput: TextInputLayout
    private lateinit var emailInputDescriptionTextView: TextView
    private lateinit var prireRoPolicyContainer: LinearLayout

    /**
     * Assigned in onCreate. The watchers call it, but they are attached only from onStart, which
     * runs after onCreate.
     */
    private lateinit var presenter: ActivationEmailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments Bundle may be null; it is handed over as is together with this fragment as
        // the view.
        presenter = ActivationPagePresenter(arguments, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_email_activation, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        firstNameTextInput = view.findViewById(R.id.firstNameTextInput)
        lastNameTextInput = view.findViewById(R.id.lastNameTextInput)
        emailInputDescriptionTextView = view.findViewById(R.id.emailInputDescription)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        noticesHtml = view.findViewById(R.id.noticesHtml)

        // Must stay after the findViewById calls, because the presenter may call methods such as
        // displayEmailInputHint or showNoticesHtml that write to the lateinit views; called any
        // earlier, those writes would throw.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; each watcher is detached before it is attached again, and the watcher
        // fields keep one instance each so removal finds the same objects.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks made while the button is disabled are dropped here, so onSubmit reaches the
            // presenter only when isButtonEnabled returns true.
            if (isButtonEnabled()) {
                presenter.onSubmit()
            }
        }
        emailTextInput.editText?.removeTextChangedListener(emailListener)
        emailTextInput.editText?.addTextChangedListener(emailListener)
        firstNameTextInput.editText?.removeTextChangedListener(fnameListener)
        firstNameTextInput.editText?.addTextChangedListener(fnameListener)
        lastNameTextInput.editText?.removeTextChangedListener(lnameListener)
        lastNameTextInput.editText?.addTextChangedListener(lnameListener)
    }

    override fun showNoticesHtml(html: String) {
        noticesHtml.visibility = View.VISIBLE
        // API 24 and above take flags, joined with a bitwise or: list items are separated by line
        // breaks and block spacing is compact. Older versions use the one-argument form.
        noticesHtml.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(html)
        // Without a LinkMovementMethod, links in the parsed HTML would show but could not be
        // tapped.
        noticesHtml.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call appends one more view to the container and leaves the views already in it.
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() = presenter.onPolicyCheckBoxClicked()

    /**
     * Trims leading and trailing whitespace, so " Ann " becomes "Ann". The text watchers pass the
     * untrimmed text instead.
     */
    override fun getFirstNameInputValue(): String = firstNameTextInput.editText?.text.toString().trim()

    override fun getLastNameInputValue(): String = lastNameTextInput.editText?.text.toString().trim()

    override fun getEmailInputValue(): String = emailTextInput.editText?.text.toString().trim()

    /**
     * The error always goes on the email field, whichever input caused it; error display is
     * switched on before the message is set.
     */
    override fun showErrorOnTextInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showActivationSuccess(bundle: Bundle) {
        navigate(R.id.to_fragment_email_success, bundle)
    }

    override fun showActivationForm(bundle: Bundle) {
        navigate(R.id.to_fragment_email_form, bundle)
    }

    override fun displayFirstNameInputHint(text: String?) {
        firstNameTextInput.hint = text
    }

    override fun displayLastNameInputHint(text: String?) {
        lastNameTextInput.hint = text
    }

    override fun displayEmailInputHint(emailInputHint: String?) {
        emailTextInput.hint = emailInputHint
        // Gives the edit field the hint as its content description, so accessibility services read
        // the same text.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun displayEmailInputDescription(emailInputDescription: String?) {
        emailInputDescriptionTextView.text = emailInputDescription
    }

    /**
     * Name fields show only when the presenter asks; nothing in this class hides them again.
     */
    override fun displayFirstNameField() {
        firstNameTextInput.visibility = View.VISIBLE
    }

    override fun displayLastNameField() {
        lastNameTextInput.visibility = View.VISIBLE
    }

    /**
     * Detaches the watchers from the views being torn down; onStart attaches them to the next view
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        emailTextInput.editText?.removeTextChangedListener(emailListener)
        firstNameTextInput.editText?.removeTextChangedListener(fnameListener)
        lastNameTextInput.editText?.removeTextChangedListener(lnameListener)
    }

    /**
     * Each watcher is a field created once per fragment, so its remove and add calls match the
     * same object. Every edit sends the whole current text to the presenter.
     */
    private val emailListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = presenter.onEmailChanged(s.toString())
    }

    private val fnameListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = presenter.onFirstNameChanged(s.toString())
    }

    private val lnameListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = presenter.onLastNameChanged(s.toString())
    }
}
