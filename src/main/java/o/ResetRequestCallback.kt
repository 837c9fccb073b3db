package o

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Tells the listener whether the server took the reset e-mail request.
 */
internal class ResetRequestCallback(private val listener: Listener) : Callback {

    interface Listener {
        /** The request succeeded. */
        fun onSuccess()

        /** The request failed. */
        fun onFailure(e: IOException)
    }

    override fun onFailure(call: Call, e: IOException) = listener.onFailure(e)

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.isSuccessful) listener.onSuccess() else listener.onFailure(IOException("HTTP " + it.code))
        }
    }
}
