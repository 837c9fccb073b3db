/*
 * Drives QrScannerViewModel through one ScanData event. First it makes the current event's node
 * URL point at the test server and stores a canned app-script answer. Then it builds a scanner_nav
 * document whose scan action names that script. The checks cover the body the server recorded, the
 * emitted ScanResult and the UI state. awaitMain pumps the main looper until a condition holds or
 * 3 s pass. A second scan of the same code then checks that no new call is recorded.
 */
package com.prirero.android.services

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.BorderColor
import com.prirero.android.modules.qrscanner.BottomSheetVisibility
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import o.QrScannerViewModel
import o.ScannerEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The QR scanner's view model (the scanner_nav screen): a scanned code runs the document's scan app script. */
@RunWith(RobolectricTestRunner::class)
class ScannerJobsTest {

    @Test
    fun aScannedCodeRunsTheScanScriptAndOpensItsResultOnce() {
        val server = StandInServer.server
        val node = server.baseUrl().trimEnd('/')
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            node, "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // The canned answer is stored under the action's path "leads/scan"; its red border and
        // false dismissable are asserted below.
        server.store.put("appscripts", "leads/scan", """{"response": {"border_color": "red", "dismissable": false}}""")
        val doc = ObjectMapperFactory.getMapper().readValue(
            """{"navtype": "scanner_nav", "id": "scan", "qr": "ME-1",
                "actions": {"scan": {"path": "leads/scan", "params": {"booth": "B1"}}}}""", ScannerNavDoc::class.java
        )
        // The view model reads its document from the SavedStateHandle under the "nav_doc" key.
        val viewModel = QrScannerViewModel(
            networkMonitor = DatadogUserInfoProvider.networkStateMonitor,
            savedStateHandle = SavedStateHandle(mapOf("nav_doc" to doc))
        )
        val results = mutableListOf<ScanResult>()
        viewModel.onEvent(ScannerEvent.ScanData("LEAD-7"))
        // The result is read from the flow's replay cache, so no collector has to be launched.
        awaitMain { viewModel.scanResults.replayCache.isNotEmpty() }
        results += viewModel.scanResults.replayCache

        val mapper = ObjectMapperFactory.getMapper()
        // Compared as JSON trees, so key order is ignored; the scanned text is sent as "data"
        // beside the action's params.
        assertEquals(mapper.readTree("""{"booth":"B1","data":"LEAD-7"}"""), mapper.readTree(server.store.get("appscript-calls", "leads/scan")))
        assertFalse(results.single().isDismissable)
        assertEquals(BorderColor.Red, viewModel.uiState.value.borderColor)
        assertEquals(BottomSheetVisibility.COLLAPSED, viewModel.uiState.value.sheetVisibility)

        // the same code again is not sent a second time
        server.store.remove("appscript-calls", "leads/scan")
        viewModel.onEvent(ScannerEvent.ScanData("LEAD-7"))
        // A condition that is never met pumps for the full 3 s, giving a second call time to
        // arrive.
        awaitMain { false }
        assertEquals(null, server.store.get("appscript-calls", "leads/scan"))
    }

    /**
     * Returns quietly on timeout, so a result that never comes is reported by the assertions that
     * follow.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
