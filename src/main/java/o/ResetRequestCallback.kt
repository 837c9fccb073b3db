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
        fun read()

        /** The request failed. */
        fun write(e: IOException)
    }

    override fun onFailure(call: Call, e: IOException) = listener.write(e)

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.isSuccessful) listener.read() else listener.write(IOException("HTTP " + it.code))
        }
    }
}
