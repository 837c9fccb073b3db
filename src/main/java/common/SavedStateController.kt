/*
 * Drives a StateRegistry through its owner's lifecycle and runs one upload attempt for a backend.
 * The registry must be attached while the owner is still INITIALIZED. State is restored before the
 * owner reaches STARTED, and saving writes the registry's state into a Bundle. The nested
 * UploadRunnable prepares the event store and, while the network is connected, loads and sends
 * pending batches to the backend's factory. It records each result, reschedules on transient
 * errors or when offline, and runs its callback at the end.
 */
package common

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.google.android.datatransport.runtime.backends.BackendResponse
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import kotlin.math.max

public class SavedStateController private constructor(private val owner: SavedStateOwner) {
    @JvmField
    public val registry: StateRegistry = StateRegistry()

    /**
     * Set by performAttach, so performRestore can attach first when performAttach was never
     * called.
     */
    private var attached: Boolean = false

    public fun getStateRegistry(): StateRegistry {
        return registry
    }


    /**
     * Throws IllegalStateException unless the lifecycle is still INITIALIZED. It then adds a
     * Recreator observer and attaches the registry to the same lifecycle.
     */
    public fun performAttach() {
        val lifecycle = owner.lifecycle

        check(lifecycle.currentState === Lifecycle.State.INITIALIZED) { "Restarter must be " +
                "created only during owner's initialization stage" }

        lifecycle.addObserver(androidx.savedstate.Recreator(owner))
        registry.performAttach(lifecycle)
        attached = true
    }


    /**
     * Restore may trigger the attach itself, so that attach's INITIALIZED check applies too when
     * attached is still false.
     */
    public fun performRestore(savedState: Bundle?) {
        if (!attached) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Restoring is only allowed before the owner has been started.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { "performRestore cannot be called when owner is ${lifecycle.currentState}" }
        registry.performRestore(savedState)
    }


    public fun performSave(outBundle: Bundle) {
        registry.performSave(outBundle)
    }

    public companion object {


        /**
         * The only way to build a controller from outside, because the constructor is private.
         */
        @JvmStatic
        public fun create(viewModelStoreOwner: SavedStateOwner): SavedStateController {
            return SavedStateController(viewModelStoreOwner)
        }
    }

      /**
       * Carries what one upload attempt needs, where attemptNumber is the retry count and every
       * reschedule below passes it plus one.
       */
      public open class UploadRunnable(private var uploader:
                                                                          Transport.Uploader?, private var backendContext:
              BackendContext?
                ,     private var attemptNumber: Int, private var callback: Runnable? ) : Runnable {
        private constructor() : this(null, null, 0, null)

        override fun run() {
            // Every field must be non-null here; a null one throws NullPointerException before the
            // try starts, so the callback is not run.
            var requestData = this.uploader!!
            val batch = this.backendContext!!
            var previousRetryCount = this.attemptNumber
            var completion = callback!!
            try {
                requestData.guard.execute(
                    StoreTasks.Prepare(requestData.eventStore!!))
                val activeNetworkInfo =
                        (requestData.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                                as ConnectivityManager).activeNetworkInfo
                // Only a connected active network takes the upload path, and a null network info
                // is treated as offline.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    var requestFactory =
                        requestData.backendRegistry
                            .get(batch.backendName())
                    // Holds the largest nextRequestWaitMillis seen among OK responses, starting at
                    // 0. It is passed to the failure record or to the task after the loop.
                    var lastFlushTimestamp = 0L
                    while ((requestData.guard
                            .execute(PendingTasks.HasPending
                                    (requestData, batch)) as Boolean)) {
                        val batches =
                            requestData.guard.execute(
                                LoadBatchTask(requestData, batch)) as
                                    Iterable<PersistedEvent>
                        // An empty batch ends the run without the post-loop task, though the
                        // finally block still runs the callback.
                        if (!batches.iterator().hasNext()) {
                            return
                        }
                        val result: BackendResponse
                        // A backend name with no registered factory yields a FATAL_ERROR response
                        // with wait -1. That response then takes the RecordSuccess branch like any
                        // non-transient status.
                        if (requestFactory == null) {
                            result =
                                SimpleBackendResponse(BackendResponse.Status.FATAL_ERROR, -1L)
                        } else {
                            result =
                                requestFactory.send(BackendRequest.Builder().
                                setEvents((batches.map {
                                    it.event()
                                })).
                                setExtras(batch.extras()).build())
                        }

                        // A transient error records the failure, forces a reschedule with the next
                        // attempt number and stops the run; for example, attempt 2 schedules
                        // attempt 3.
                        if (result.status == BackendResponse.Status.TRANSIENT_ERROR) {
                            requestData.guard.execute(
                                LoadBatchTask.RecordFailure(requestData
                                , batches, batch, lastFlushTimestamp))
                            requestData.workScheduler.scheduleForced(batch
                                    , previousRetryCount + 1, true)
                            return
                        } else {
                            requestData.guard.execute(ResultTasks.RecordSuccess(requestData
                                    , batches))
                        }
                        // For example, OK responses with waits 500 and then 200 leave
                        // lastFlushTimestamp at 500.
                        if (result.status == BackendResponse.Status.OK) {
                            lastFlushTimestamp = max(lastFlushTimestamp, result.nextRequestWaitMillis)
                        }
                    }
                    // Reached once no events are pending, and passes along the accumulated wait
                    // value.
                    requestData.guard.execute(
                        FlowableInternalHelper(
                        requestData
                        , batch
                            ,lastFlushTimestamp))
                } else {
                    // No network: hand the attempt back to be scheduled later.
                    requestData
                        .guard.execute(OfflineTasks.Schedule
                            (requestData, batch,
                                previousRetryCount))
                }
            } catch (e: SynchronizationException) {
                // A SynchronizationException thrown in the try reschedules with the attempt count
                // plus one, using schedule rather than scheduleForced.
                requestData.workScheduler
                    .schedule(batch, previousRetryCount + 1)
            } finally {
                // Runs whether the attempt finished, returned early or threw inside the try.
                completion.run()
            }
        }
    }
}
