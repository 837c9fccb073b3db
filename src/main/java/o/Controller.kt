/*
 * Declares an enabled flag, an update action and a change callback.
 */
package o

interface Controller {
    val isEnabled: Boolean

    fun update()

    interface Callback {
        fun onChanged(isEnabled: Boolean)
    }
}
