/*
 * Declares one method that returns the current ViewState.
 */
package o

interface StateProvider {

    fun provideState(): ViewState
}
