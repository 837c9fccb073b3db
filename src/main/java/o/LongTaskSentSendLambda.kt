package o

/** Passes the text to the handler's safe executor. */
internal class LongTaskSentSendLambda(private val sent: MessageHandler, private val text: String) {

  /**
   * The executor is read on every call, so a replaced one is used.
   */
  suspend operator fun invoke() {
    val safe = sent.getSafe
    safe.read(text)
  }
}
