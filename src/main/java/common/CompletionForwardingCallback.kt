/*
 * Adapts a store callback so that only completion reaches the listener, and any result value is
 * ignored.
 */
package common

import o.LockRepository

internal class CompletionForwardingCallback(private val listener: LockPropertiesProvider.CompletionListener) : LockRepository.Callback<Any?> {

    override fun onResult(value: Any?) {
    }

    override fun onComplete() {

        listener.onComplete()
    }
}
