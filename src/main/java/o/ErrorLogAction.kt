package o

internal class ErrorLogAction {
    /**
     * The collector is ignored; the throwable, even a null one, is logged as text.
     */
    suspend operator fun invoke(collector: Any?, e: Throwable?) {
        LogManager.log("Error $e")
    }
}
