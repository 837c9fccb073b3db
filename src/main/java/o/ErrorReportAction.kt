package o

internal class ErrorReportAction {
    /**
     * The collector is ignored; the throwable, which may be null, is passed to report as it
     * is.
     */
    suspend operator fun invoke(collector: Any?, e: Throwable?) {
        ErrorReporter.report(e)
    }
}
