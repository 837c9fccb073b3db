/*
 * Callback that reports an IOException with code 401, then clears the shared flag.
 */
package o

import java.io.IOException
import kotlin.jvm.internal.Ref

class ReportAgendaUnauthorized(
    private val function: Function2<IOException, Int, Any?>,
    private val ref: Ref.BooleanRef
) : Function0<Unit> {
    override fun invoke() {
        function.invoke(IOException("{}"), 401)
        ref.element = false
    }
}
