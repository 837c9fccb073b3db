package app

/**
 * A reader of the user's step counts; the count or the failure comes back through a Callback.
 */
interface StepCounter {
    interface Callback {
        fun onValueReady(result: Int)
        fun onValueError(errorMessage: String?)
    }
}
