package com.prirero.android.activation

import android.os.Looper
import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** One stand-in server for the whole test run; the app's base URL setting points at it. */
object StandInServer {
    val server: StubServer by lazy {
        StubServer(0).also { System.setProperty("prirero.baseUrl", it.baseUrl()) }
    }

    /** Runs the main looper until the request's LiveData holds its final result. */
    @Suppress("UNCHECKED_CAST")
    fun <T> await(result: LiveData<out NetworkResult<T>>): NetworkResult<T> {
        var last: NetworkResult<T>? = null
        (result as LiveData<NetworkResult<T>>).observeForever { last = it }
        val end = System.currentTimeMillis() + 10_000
        while ((last == null || last is NetworkResult.Loading) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return last!!
    }
}
