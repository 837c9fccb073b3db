/*
 * Coroutine exception handler that logs an uncaught exception's message under the
 * "PdfViewerPresenter" tag.
 */
package app

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import o.VitalLogger

class AnnotationExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The coroutine context is ignored, and only the message is logged.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        VitalLogger.error("PdfViewerPresenter", exception.message)
    }
}
