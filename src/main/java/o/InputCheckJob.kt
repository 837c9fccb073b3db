package o

/**
 * Resets the input when its text is empty, otherwise sends it.
 */
suspend fun LiveStreamViewModel.inputCheckJob() = when {
    // Null text counts as empty, so it is reset, never sent.
    inputState.text.isNullOrEmpty() -> {
        resetInput()
    }
    else -> {
        sendInput()
    }
}
