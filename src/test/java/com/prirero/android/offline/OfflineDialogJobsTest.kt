package com.prirero.android.offline

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import o.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offline dialog: it waits for the connection to come back; its retry checks the server and ends. */
@RunWith(RobolectricTestRunner::class)
class OfflineDialogJobsTest {

    @Test
    fun theDialogClosesOnlyWhenTheConnectionIsBackAndARetryEnds() = runBlocking {
        // the states the watcher sees: only a regained connection reaches the dismissal
        val states = flowOf(ConnectionState.Disconnected, ConnectionState.ServerUnreachable, ConnectionState.Connected)
        assertEquals(listOf(ConnectionState.Connected), MatchingFlow(states).toList())

        val retrying = mutableStateOf(false)
        SetStateOnClick(retrying)()
        assertTrue(retrying.value)
        HideAfterDelay(retrying).run()
        assertFalse(retrying.value)
    }
}
