/*
 * Logs any received throwable at debug level and ignores the collector.
 */
package o

internal class ErrorLogAction {
    suspend operator fun invoke(collector: Any?, e: Throwable?) {
        VitalLogger.debug(null, "Error $e")
    }
}
