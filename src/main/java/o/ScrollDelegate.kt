/*
 * Declares prioritized suspending scroll mutation, an enabled check and value scaling, plus nested
 * contracts for event listening, hiding the view, field errors and toast messages.
 */
package o

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import com.prirero.android.lock.data.LockFieldType

interface ScrollDelegate {
    suspend fun mutate(priority: MutatePriority, block: suspend (ScrollScope) -> Unit)
    fun isEnabled(): Boolean
    fun scale(value: Float): Float

    interface Listener {
        fun onEvent(event: String, viewIdentifier: String)
    }
    interface Callbacks {
        fun hideView()

        fun showError(type: LockFieldType, error: String)
        fun clearErrors()

        fun showToastMessage(message: String)
    }
}
