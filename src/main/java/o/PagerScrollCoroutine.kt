/*
 * Suspending step that asks the dispatcher to scroll to the given index.
 */
package o

internal suspend fun pagerScrollCoroutine(dispatcher: PagerScrollDispatcher, index: Int) {
    dispatcher.scrollTo(index)
}
