package o

internal class LogBatchAction(private val companion: `LogEvent$Error$Companion`) {
    /**
     * Builds a copy of the current state that carries the given records and hands it to
     * updateState.
     */
    suspend operator fun invoke(records: List<*>) {
        `LogEvent$Error$Companion`.updateState(
            companion,
            // The trailing bit mask marks which arguments keep the current values.
            `LogEvent$Logger`.copyWith(
                companion.currentState(), null, null, false, false, false, null, null,
                null, false, null, records, null, null, 7167
            )
        )
    }
}
