/*
 * Sends a document request through the view model, capping non-streaming sends at two per minute.
 * While streaming, send runs with no limit. Otherwise sendCount and lastSentAt track the window,
 * and a blocked request appends a localized error giving the seconds left.
 */
package o

internal suspend fun rateLimitedSend(sent: LiveStreamViewModel, documentId: String, forceOpen: Boolean) {
    if (sent.isStreaming) {
        LiveStreamViewModel.send(sent, documentId, forceOpen)
    } else {
        // Reset send count after the timer has elapsed to make room for more questions
        if (System.currentTimeMillis() - sent.lastSentAt >= 60 * 1000L) {
            sent.sendCount = 0
        }

        if (sent.sendCount >= 2
            && System.currentTimeMillis() - sent.lastSentAt < 60 * 1000L
        ) {
            // Example: with two sends and the last one 45 s ago, 15,000 ms remain, so {0} becomes
            // 15.
            val duration = 60 * 1000L - (System.currentTimeMillis() - sent.lastSentAt)
            val limitedReached = sent.localizer.translate("qna.input.qna_limit")
                .replace("{0}", (duration / 1000L).toString())
            // Builds a new list rather than mutating the old one, so observers of messages see a
            // changed value.
            sent.messages.value = sent.messages.value + ErrorProvider(limitedReached)
        } else {
            // lastSentAt moves on every accepted send, so the minute counts from the latest send,
            // not the first.
            sent.sendCount++
            sent.lastSentAt = System.currentTimeMillis()
            sent.sendOpen(documentId, forceOpen, false)
        }
    }
}
