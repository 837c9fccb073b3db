/*
 * Checks how ActivationDataModel loads the login configuration from the server and how a public
 * app resolves its event, waiting on each LiveData through StandInServer.await. The second half
 * writes configuration and event entries into the server store. The configuration is removed at
 * the end, so later tests fall back again.
 */
package com.prirero.android.activation

import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.models.result.NetworkResult
import o.ActivationRepository
import o.BaseActivationPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginConfigurationTest {
    private val server = StandInServer.server

    /**
     * Without a login configuration on the server the bundled fallback is the one; a public app's configuration
     * gets the activation code of the brand's public event from its address, once: the stored code is reused.
     */
    @Test
    fun fallbackWithoutServerConfigurationAndAPublicAppGetsItsEventCodeOnce() {
        // Removing the default entry forces the fallback path. The expected page types and landing
        // button text come from the bundled configuration.
        server.store.remove("loginConf", "default")
        val model = ActivationDataModel(ActivationRepository())
        StandInServer.await(model.loadActivationInfoOnline())
        assertEquals(listOf("account_login", "standard"), BaseActivationPresenter.activationInfo.pages.map { it.type })
        assertEquals("Get started", BaseActivationPresenter.translate("activation.landing_screen.activation_button_title"))

        server.store.put("events", "PUB1", """{"public": true, "title": "Open day"}""")
        server.store.put("loginConf", "default", """{"public_app": true, "public_app_url": "/public_app", "pages": [{"type": "standard"}]}""")
        val publicModel = ActivationDataModel(ActivationRepository())
        StandInServer.await(publicModel.loadActivationInfoOnline())
        assertEquals(true, publicModel.canActivateWithPublicApp.value)
        assertEquals("PUB1", (StandInServer.await(publicModel.activateViaPublicApp()) as NetworkResult.Success).data)
        // With the event gone from the server, only a kept value can give PUB1 a second time.
        server.store.remove("events", "PUB1")
        assertEquals("PUB1", (StandInServer.await(publicModel.activateViaPublicApp()) as NetworkResult.Success).data)
        server.store.remove("loginConf", "default")
    }
}
