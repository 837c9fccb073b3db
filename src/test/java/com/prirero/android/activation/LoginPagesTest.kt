/*
 * Tests the event login and public login presenters without their fragments by giving each a
 * Recorder proxy as its view. The proxy answers getters from a mutable inputs map that the test
 * edits between steps, and it logs every call. Assertions read either the latest call or the
 * latest call with a given name. Work that goes through the network finishes on the main looper,
 * so awaitCall idles it until the expected view call appears. Both tests set
 * BaseActivationPresenter's static configuration first, and the presenters read their texts and
 * form layout from it.
 */
package com.prirero.android.activation

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.FormActivationContract
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.lang.reflect.Proxy
import o.ActivationContract
import o.ActivationEventLoginPresenter
import o.BaseActivationPresenter
import o.PrireRoApplication
import o.PublicLoginPresenter
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The event login and public login pages, whose fragments stop in their onCreate integrity blocks, through their presenters. */
@RunWith(RobolectricTestRunner::class)
class LoginPagesTest {
    private val server = StandInServer.server

    /** A view that answers its fields from [inputs] (and [answers] by method name) and records every call. */
    private class Recorder(val inputs: MutableMap<String, String>, val answers: Map<String, Any?> = emptyMap()) {
        /**
         * Kept in call order, so calls.last() is the most recent view call of any kind.
         */
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        /**
         * A dynamic proxy over the view interface V, whose every method goes to this lambda, so
         * any interface method is answered without an implementation. The function is inline with
         * a reified V so that V::class.java is available.
         */
        inline fun <reified V> view(): V = Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, m, args ->
            calls += m.name to (args?.toList() ?: emptyList())
            when {
                // answers is checked by key presence, so an entry takes precedence even when its
                // value is null.
                m.name in answers -> answers[m.name]
                // Tagged views are answered from inputs by their tag string. An unknown tag reads
                // as an empty string, not null.
                m.name == "getValueFromViewWithTag" -> inputs[args!![0]].orEmpty()
                else -> inputs[m.name] ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as V
        /**
         * Returns the arguments of the most recent call with that name, or null if it was never
         * called. Earlier calls with the same name are ignored.
         */
        fun last(name: String) = calls.lastOrNull { it.first == name }?.second
        /**
         * Polls up to ten seconds like the other tests. It returns null on timeout, so a caller
         * using !! turns a missing call into a failure.
         */
        fun awaitCall(name: String): List<Any?>? {
            val end = System.currentTimeMillis() + 10_000
            while (last(name) == null && System.currentTimeMillis() < end) {
                runCatching { shadowOf(Looper.getMainLooper()).idle() }
                Thread.sleep(5)
            }
            return last(name)
        }
    }

    /** Event login: the page's texts; an event code with policies asks for them, one without installs the event for the person the e-mail names. */
    @Test
    fun eventLoginAsksForTheEventsPoliciesOrInstallsItForThePerson() {
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [
            {"type": "standard_plus", "title": "ev.title", "pax_field": "email"}], "i18n": {"ev": {"title": "Join your event"}}}""", ActivationInfo::class.java)
        BaseActivationPresenter.prireRoPolicies = ArrayList()
        // Policies are stored under the branding name and event code joined by a slash, so only
        // code EV2 has any here. EV1 later finds none and activates directly.
        server.store.put("legal.requirements", PrireRoApplication.getInstance().brandingName + "/EV2", """{"legal_requirements":[{"id":"ev2-terms"}]}""")
        // Both getters start empty, so the first change below still leaves one field blank.
        val screen = Recorder(mutableMapOf("getEmailInputValue" to "", "getPasswordInputValue" to ""))
        val presenter = ActivationEventLoginPresenter(screen.view<ActivationContract.View>())
        presenter.onViewCreated()
        assertEquals(listOf("Join your event"), screen.last("displayTitleText"))

        // both fields are needed before the button is enabled
        screen.inputs["getEmailInputValue"] = "ada@example.org"
        presenter.onEmailChanged("ada@example.org")
        // Only the latest call is checked. The presenter may make other view calls before the
        // button state, but not after it.
        assertEquals("disableButton", screen.calls.last().first)
        screen.inputs["getPasswordInputValue"] = "EV2"
        presenter.onPasswordChanged("EV2")
        assertEquals("enableButton", screen.calls.last().first)

        presenter.onLoginClicked()
        val policies = screen.awaitCall("showEventPolicyDialog")!!
        // The dialog's first argument is the event code that was entered.
        assertEquals("EV2", policies[0])

        // Same presenter and same e-mail; only the password input changes, to a code with no
        // policies.
        screen.inputs["getPasswordInputValue"] = "EV1"
        presenter.onLoginClicked()
        val activation = screen.awaitCall("activateWithActivationPlus")!!
        assertEquals("EV1", activation[0])
        // Compares toString output: the pax field name comes from the page's pax_field, and the
        // value from the e-mail input.
        assertEquals("ActivationPlus(paxField=email, paxValue=ada@example.org)", (activation[1] as NodeInfo.ActivationPlus).toString())
    }

    /** Public login: the page's form in its order; a blank mandatory field keeps the button off; the server's refusal shows the error, its answer leads to the e-mail page. */
    @Test
    fun publicLoginSendsTheFormAndLeadsToTheEmailPage() {
        BaseActivationPresenter.activationInfo = ObjectMapperFactory.getMapper().readValue("""{"pages": [{"type": "public_login", "endpoint": "/public/login",
            "form": {"company": {"type": "text", "label": "Company", "optional": true, "order": 2}, "email": {"type": "email", "label": "E-mail", "order": 1}}}],
          "i18n": {"activation": {"public_login_screen": {"confirmation_title": "Check your inbox"}}}}""", ActivationInfo::class.java)
        BaseActivationPresenter.prireRoPolicies = ArrayList()
        // A lifecycle owner already in RESUMED state, returned by the view's getLifecycleOwner.
        // Observers the presenter registers on it are active at once.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        // Inputs are keyed by the form's field names, because tagged values are read through
        // getValueFromViewWithTag.
        val screen = Recorder(mutableMapOf("email" to "", "company" to ""), mapOf("getLifecycleOwner" to owner))
        val presenter = PublicLoginPresenter(screen.view<FormActivationContract.View>())
        presenter.loadForm()
        // The second argument of each addTextInputField call is the field name. Order values 1 and
        // 2 put email first, even though company is declared first.
        assertEquals(listOf("email", "company"), screen.calls.filter { it.first == "addTextInputField" }.map { it.second[1] })
        // With both fields empty the mandatory email is blank, so the button stays off. Company is
        // optional, so filling email alone enables it.
        presenter.onInputChanged()
        assertEquals("disableButton", screen.calls.last().first)
        // A value without '@' is enough to enable the button, so the malformed address reaches the
        // server, which refuses it.
        screen.inputs["email"] = "zoe"
        presenter.onInputChanged()
        assertEquals("enableButton", screen.calls.last().first)

        presenter.onSubmitClicked()
        // The result is not used; the next assertion checks that no success came along with the
        // error.
        screen.awaitCall("showActivationError")
        assertEquals(null, screen.last("showActivationSuccess"))

        screen.inputs["email"] = "zoe@example.org"
        presenter.onSubmitClicked()
        // The success Bundle is the first argument. Its title is the translated
        // confirmation_title, not the key.
        val page = screen.awaitCall("showActivationSuccess")!![0] as Bundle
        assertEquals("Check your inbox", page.getString("title"))
        assertEquals("zoe@example.org", page.getString("user_email"))
        assertTrue(page.getBoolean("is_public_activation"))
        assertTrue(server.store.get("mail", "zoe@example.org")!!.contains("\"invitation\""))
    }
}
