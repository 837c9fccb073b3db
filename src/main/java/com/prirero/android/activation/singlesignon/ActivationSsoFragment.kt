/*
 * Runs the single sign-on activation page: it binds the layout's views, lets an
 * SsoActivationPresenter fill them through the View callbacks, and sends the presenter's endpoint
 * to a custom tab. The presenter is built in onCreate, so it exists before onCreateView asks it to
 * set up the view. Button taps reach the presenter only while isButtonEnabled is true. Each policy
 * checkbox click asks the presenter to recompute the button state.
 */
package com.prirero.android.activation.singlesignon

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement

import java.util.ArrayList

import app.SsoActivationPresenter
import o.ArgumentFactory
import o.SsoActivationContract
import o.VitalLogger
import shared.AppConfig

class ActivationSsoFragment : ActivationPageFragment(), SsoActivationContract.View {

    /**
     * Set in onCreate, which runs before onCreateView, so setUpView never meets an unset
     * presenter.
     */
    private lateinit var presenter: SsoActivationContract.Presenter

    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var noticesHtml: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SsoActivationPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sso_activation, null).apply {
            prireRoPolicyContainer = findViewById(R.id.prireRoPolicyContainer)
            titleTextView = findViewById(R.id.title)
            descriptionTextView = findViewById(R.id.description)
            button = findViewById(R.id.button)
            noticesHtml = findViewById(R.id.noticesHtml)

            // Runs only after every view field is bound, since the presenter may call back into
            // addPrireRoPolicies or showNoticesHtml, which use them.
            presenter.setUpView()
        }
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    /**
     * Called from onStart, so the listener is set again on each start; taps while isButtonEnabled
     * is false are ignored.
     */
    private fun initListeners() = button.run {
        setOnClickListener {
            if (isButtonEnabled) {
                presenter.onActivateClicked()
            }
        }
    }

    /**
     * Each call appends one more policy view to the container; earlier ones are kept.
     */
    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    /**
     * Any checkbox change lets the presenter decide again whether the activation button may be
     * enabled.
     */
    override fun onPolicyCheckBoxClicked() = presenter.updateButtonState()

    override fun showNoticesHtml(html: String) {
        noticesHtml.visibility = View.VISIBLE

        // API 24 (N) and later use the compact flag; older releases fall back to the one-argument
        // form.
        noticesHtml.text = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            else -> @Suppress("DEPRECATION") Html.fromHtml(html)
        }

        // Without LinkMovementMethod the links in the HTML would render but not respond to taps.
        noticesHtml.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null endpoint is only logged, so the page stays where it is and nothing is opened.
     */
    override fun openActivationUrl(endPoint: String?) {
        if (endPoint == null) {
            VitalLogger.error("ActivationSsoFragment", "SSO endpoint is NULL!")
            return
        }

        // Endpoints lacking a 'scheme' query parameter get the app's scheme appended
        // so the custom tab knows where to return.
        val endpoint = when {
            !endPoint.contains("scheme=") -> {
                val uri = Uri.parse(endPoint)

                uri.buildUpon()
                    .appendQueryParameter("scheme", AppConfig.getDeepLinkScheme())
                    .toString()
            }
            else -> endPoint
        }

        // The custom tab destination gets the final URL only through the bundle built by
        // ArgumentFactory.create.
        NavHostFragment.findNavController(this).navigate(R.id.to_custom_tab, ArgumentFactory.create(endpoint))
    }
}
