package com.prirero.android.fragments

import common.ErrorLogger

internal class RowInfosErrorHandler {
    /**
     * operator invoke lets callers write handler(e); the error is only logged, never rethrown.
     */
    operator fun invoke(e: Throwable) {
        ErrorLogger.logError(e)
    }
}
