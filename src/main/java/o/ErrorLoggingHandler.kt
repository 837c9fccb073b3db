/*
 * Flow error handler that reports each caught throwable and emits nothing.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorLoggingHandler {

    val invoke: suspend (FlowCollector<Any>, Throwable) -> Unit = { _, e ->
        ErrorReporter.report(e)
    }
}
