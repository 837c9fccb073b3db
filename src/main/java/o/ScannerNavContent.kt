package o

object ScannerNavContent: Function2<ComposeContext, Int, Unit> {
    override fun invoke(
        composer: ComposeContext,
        changed: Int,
    ) {
        // Nothing changed and the composer allows skipping: jump to the end of the group.
        if ((changed and 0xb) == 2 && composer.canSkip()) {
            composer.skipToGroupEnd()
        } else {
            ComposeTracing.tracer?.isTraceInProgress()
            ScannerContent.render(composer, 0)
        }
    }
}
