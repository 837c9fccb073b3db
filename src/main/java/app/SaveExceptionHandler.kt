/*
 * Coroutine exception handler for the annotation save coroutine, logging the failure's message
 * under the "PdfViewerPresenter" tag.
 */
package app

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import o.VitalLogger

class SaveExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Context unused; only the message is logged.
        VitalLogger.error("PdfViewerPresenter", exception.message)
    }
}
