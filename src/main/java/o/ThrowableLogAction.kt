package o

/**
 * Passes the throwable to ErrorReporter; it is not rethrown here.
 */
suspend fun ThrowableLogAction(value: Throwable) {
	ErrorReporter.report(value);
}
