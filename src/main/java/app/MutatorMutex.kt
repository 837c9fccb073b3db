/*
 * Lets only one mutation block run at a time: starting a new block cancels the running one, unless
 * the running one has a higher priority. Each call first records itself in currentMutator, then
 * waits on mutex, so a cancelled predecessor finishes its cleanup before the next block starts.
 */
package app

import androidx.compose.foundation.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutatorMutex {
    private val currentMutator = AtomicReference<Mutator?>(null)
    private val mutex = Mutex()

    private class Mutator(val priority: MutatePriority, val job: Job)

    // Installs the new mutator and cancels the previous one, unless the previous one has a higher priority.
    private fun cancelPrevious(mutator: Mutator) {
        while (true) {
            val previous = currentMutator.get()
            if (previous != null && mutator.priority < previous.priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // If another caller swapped the reference after the read, the loop retries; a mutator
            // of equal priority replaces the previous one.
            if (currentMutator.compareAndSet(previous, mutator)) {
                previous?.job?.cancel()
                break
            }
        }
    }

    suspend fun <R> mutate(priority: MutatePriority, block: suspend () -> R): R = coroutineScope {
        // The Job of this coroutineScope is the one cancelled when a later mutator takes over.
        val mutator = Mutator(priority, coroutineContext[Job]!!)

        cancelPrevious(mutator)
        mutex.withLock {
            try {
                block()
            } finally {
                // Clears the reference only if this call is still current, so a newer mutator's
                // record is kept.
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }
}
