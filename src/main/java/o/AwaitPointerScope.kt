package o

/**
 * Suspends until pointer up or cancellation; the result is discarded.
 */
private suspend fun PointerInputScope.awaitPointerScope() = awaitPointerEventScope {
      waitForUpOrCancellation()
}
