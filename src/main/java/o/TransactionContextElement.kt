package o

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Wraps various metadata that are needed to support transactions.
 */
class TransactionContextElement(
    private val transactionThreadControlJob: Job,
    @JvmField val transactionDispatcher: ContinuationInterceptor
) : CoroutineContext.Element {
    /**
     * The companion is the key, so context[TransactionContextElement] finds this element.
     */
    companion object Key : CoroutineContext.Key<TransactionContextElement>

    override val key: CoroutineContext.Key<TransactionContextElement>
        get() = Key

    // Reference count for the element that will release this CoroutineContext.Element on zeroth
    // reference count.
    @JvmField
    val refCount = AtomicInteger(0)

    fun release() {
        val count = refCount.decrementAndGet()

        // The decrement has already happened, so the count stays negative after this throws.
        if (count < 0)
            throw IllegalStateException("Transaction was never started or was already released.")

        // Only the release that reaches zero cancels the job. After two increments, the second
        // release cancels it.
        if (count == 0)
            transactionThreadControlJob.cancel()
    }
}
