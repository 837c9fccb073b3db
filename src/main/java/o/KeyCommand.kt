/*
 * Exposes a shared holder and a helper that wraps a modifier in a composed modifier which, during
 * composition, remembers one FocusModifier per requester and returns it. When inspection is
 * enabled the requester is recorded under "focusRequester" for the inspector; otherwise the
 * no-inspector value is passed. The replaceable groups opened in the composition lambda are closed
 * in reverse order of opening, inner first.
 */
package o

class KeyCommand {
    companion object {
        /**
         * Holder built with a lambda returning null; getHolder hands out this same instance on
         * every call.
         */
        private val sharedHolder: Holder<FocusModifier> = Holder { null }

        @JvmStatic
        fun getHolder(): Holder<FocusModifier> = sharedHolder

        @JvmStatic
        fun focusRequesterModifier(focusModifier: DefaultTextStyle, requester: FocusRequester): DefaultTextStyle =
            ComposedModifiers.composedModifier(
                focusModifier,
                if (FeatureFlags.isInspectorEnabled) {
                    { info ->
                        info.nodeScope.entries.add(ListenerEntry("focusRequester", requester))
                    }
                } else FeatureFlags.NoInspector,
                { modifier: DefaultTextStyle, composer: Composer, i: Int ->
                    composer.startReplaceableGroup(-307396750)

                    // The tracer is only queried; no trace event is recorded.
                    CompositionTracing.tracer?.isTraceInProgress()

                    @Suppress("UnnecessaryVariable")
                    val value = requester

                    // Remembers one FocusModifier per requester.
                    composer.startReplaceableGroup(1157296644)
                    val invalid = composer.changed(value)
                    var rememberedValue = composer.rememberedValue()
                    // A new FocusModifier is built when the requester changed since the last
                    // composition or nothing was stored yet; otherwise the stored one is reused.
                    if (invalid || rememberedValue === Composer.Empty) {
                        rememberedValue = FocusModifier(requester)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    composer.endReplaceableGroup()

                    @Suppress("UnnecessaryVariable")
                    val key = rememberedValue as FocusModifier

                    composer.endReplaceableGroup()

                    // The result is the remembered FocusModifier cast to DefaultTextStyle; the
                    // cast throws if the stored value is not one.
                    key as DefaultTextStyle
                }
            )
    }
}
