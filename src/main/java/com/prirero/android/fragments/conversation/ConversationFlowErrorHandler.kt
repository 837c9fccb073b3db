package com.prirero.android.fragments.conversation

import common.CoroutineErrors

class ConversationFlowErrorHandler {
    /**
     * Only reports the throwable; it is never rethrown from here.
     */
    fun handle(e: Throwable) {
        CoroutineErrors.reportError(e)
    }
}
