/*
 * Declares a single-method source of typed LoadingTimer.LoadingInfo values.
 */
package app

interface LoadingInfoProvider<T> {
    fun loadingInfo(): LoadingTimer.LoadingInfo<T>
}
