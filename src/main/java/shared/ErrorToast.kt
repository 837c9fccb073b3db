package shared

import android.widget.Toast
import o.AppContextHolder
import o.TrHelper

/** Tells the user that something failed: the translated message with its error code. */
object ErrorToast {
    @JvmStatic
    fun show(code: Int, key: String) {
        Toast.makeText(AppContextHolder.get(), "${TrHelper.getInstance().translate(key)} ($code)", Toast.LENGTH_LONG).show()
    }
}
