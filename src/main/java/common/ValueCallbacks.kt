/*
 * Listener contract reporting either an integer result or a nullable error message.
 */
package common

internal interface ValueCallbacks {
    interface ValueListener {
        fun onValueReady(result: Int)
        fun onValueError(errorMessage: String?)
    }
}
