/*
 * Passes any throwable given to handle straight to ErrorReporter.report.
 */
package com.prirero.android.fragments.conversation

import o.ErrorReporter

class ConversationFlowErrorHandler {
    fun handle(e: Throwable) {
        ErrorReporter.report(e)
    }
}
