/*
 * Reports an IOException with code 401 to onFailure, then clears the shared ssoLogin flag.
 */
package o

import kotlin.jvm.internal.Ref
import java.io.IOException

class FailureCallback(
    private val onFailure: (Throwable, Int) -> Unit,
    private val ssoLogin: Ref.BooleanRef
) : Function0<Unit> {

    override fun invoke() {
        onFailure(IOException("{}"), 401)
        ssoLogin.element = false
    }
}
