package o

/**
 * Passes the throwable to ErrorLogger; it is not rethrown here.
 */
suspend fun ThrowableLogAction(value: Throwable) {
	ErrorLogger.log(value);
}
