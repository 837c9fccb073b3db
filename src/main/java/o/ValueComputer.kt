package o

import androidx.window.core.SpecificationComputer

/**
 * A [SpecificationComputer] holding a value that has passed every check so far; a failed
 * check yields a [FailedComputer].
 */
class ValueComputer<T : Any>(
    private val value: T,
    private val tag: String,
    private val mode: SpecificationComputer.VerificationMode,
    private val logger: DebugLogger
) : SpecificationComputer<T>() {

    /**
     * Stays this instance while checks pass; the first failure switches to FailedComputer, which
     * ignores later checks.
     */
    override fun require(message: String, condition: T.() -> Boolean): SpecificationComputer<T> {
        return if (condition(value)) {
            this
        } else {
            FailedComputer(value, tag, message, logger, mode)
        }
    }

    /**
     * Returns the value regardless of mode.
     */
    override fun compute(): T = value
}
