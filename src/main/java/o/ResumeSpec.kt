/*
 * Wraps a ResumeState, gives specs value equality based only on that state, and merges two specs
 * field by field with plus. A nested capture-result filter passes each total capture result to the
 * matcher it was given.
 */
package o

import android.hardware.camera2.TotalCaptureResult

sealed class ResumeSpec {

    abstract val state: ResumeState

    // Parts set on this spec win; missing ones are taken from [resume].
    infix fun plus(resume: ResumeSpec): ResumeSpec = ResumeHolder(ResumeState(
        pause = state.pause ?: resume.state.pause,
        audioState = state.audioState ?: resume.state.audioState,
        owner = state.owner ?: resume.state.owner,
        unbind = state.unbind ?: resume.state.unbind,
    ))

    /**
     * Any two ResumeSpec subclasses with equal state count as equal, and hashCode uses the same
     * state so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ResumeSpec) {
            return other.state == state
        }
        return false
    }

    override fun hashCode() = state.hashCode()

    companion object {
        init {
            ResumeHolder(ResumeState())
        }
    }

    class ResultFilterImpl private constructor() : CaptureCallbacks.Checks.ResultFilter {
        @JvmField
        var matcher: CaptureCallbacks.ResultMatcher? = null

        constructor(matcher: CaptureCallbacks.ResultMatcher?) : this() {
            this.matcher = matcher
        }

        override fun accept(result: TotalCaptureResult): Boolean {
            // Delegates to the matcher bound at construction.
            val bound: CaptureCallbacks.ResultMatcher? = matcher
            // The matcher must be non-null by the time accept runs, or !! throws
            // NullPointerException.
            return bound!!.matches(result)
        }
    }
}
