package o

import kotlinx.coroutines.flow.FlowCollector

// Flow catch handler: logs the failure and emits nothing.
internal class ErrorLogLambda {
    /**
     * Takes the collector but never emits, so the failed flow ends empty.
     */
    suspend inline operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
