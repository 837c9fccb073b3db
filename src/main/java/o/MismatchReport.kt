package o

/**
 * Integrity-check helper: the hidden-value blocks build one when the stored and the received
 * counts differ; it reports the mismatch to the error reporter. It decodes nothing.
 */
class MismatchReport(actual: Int, expected: Int, kind: Any?) {
    init {
        ErrorReporter.report(IllegalStateException("integrity check $kind: $actual != $expected"))
    }
}

/**
 * The kind of integrity check that is running, as a MismatchReport names it.
 */
object CheckContext {
    @JvmField
    val current: Int = 0
}
