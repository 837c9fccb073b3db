/*
 * Wraps composable content in the app theme, picking composition locals by a debug flag: debug
 * provides a debug override and debug palette, otherwise the default release override is provided.
 * The providers surround a lambda that passes palette-tinted default colors and the content to
 * BaseTheme; change flags let unchanged calls be skipped.
 */
package o

class AppThemes {
    init {
        HashMap<Any, Any>()
    }

    companion object {
        @JvmStatic
        fun AppTheme(
            debug: Boolean,
            content: (Composer, Int) -> Unit,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            var useDebug = debug
            val restartComposer = composer.startRestartGroup(399753958)
            // Bit 0 of defaults: debug was not passed and takes its default
            val debugDefaulted = defaults and 1
            // Change flags of the arguments, used to decide whether the call can be skipped
            var dirty = if (debugDefaulted != 0) {
                // A defaulted debug is not compared with changed(); 6 fills its flag slot instead.
                changed or 6
            } else if (changed and 0xe == 0) {
                (if (restartComposer.changed(useDebug)) 4 else 2) or changed
            } else {
                changed
            }
            if (defaults and 2 != 0) {
                dirty = dirty or 0x30
            } else if (changed and 0x70 == 0) {
                // The content flags sit in bits 4 to 6: 32 if it changed, 16 if it did not.
                dirty = dirty or (if (restartComposer.changed(content)) 32 else 16)
            }
            // Example: changed 0, debug same (2), content same (16) gives 18, so recomposition is
            // skipped; a changed content gives 34, masked to 2.
            if (dirty and 0x5b == 18 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                if (debugDefaulted != 0) {
                    // The default for debug is false, so the restart scope later passes false.
                    useDebug = false
                }
                val providers: Array<ProvidedValue<*>> = if (useDebug) {
                    arrayOf(
                        ProvidedValue(LocalDebugOverride, DebugOverride(), true),
                        ProvidedValue(LocalColorPalette, DebugColorPalette(0.toByte()), true)
                    )
                } else {
                    arrayOf(
                        ProvidedValue(LocalReleaseOverride, ReleaseOverrides.defaultOverride, true)
                    )
                }
                val themedContent = composableLambda(restartComposer, -1073236058) { innerComposer: Composer, innerChanged: Int ->
                    if (innerChanged and 0xb == 2 && innerComposer.skipping) {
                        innerComposer.skipToGroupEnd()
                    } else {
                        // Default colors with the primary color taken from the provided palette
                        val colors = ThemeDefaults.colors(innerComposer, 8)
                            .copy(primary = innerComposer.consume(LocalColorPalette).primary)
                        // Shifting by 6 moves the content flags from bits 4 to 6 into bits 10 to
                        // 12.
                        BaseTheme(colors, null, null, content, innerComposer, dirty shl 6 and 0x1c00, 6)
                    }
                }
                provideLocals(providers.copyOf(), themedContent, restartComposer, 56)
            }
            // Lets the composition call this function again when it needs to recompose
            restartComposer.endRestartGroup()?.updateScope { scopeComposer: Composer, _: Int ->
                AppTheme(useDebug, content, scopeComposer, changed or 1, defaults)
            }
        }
    }
}
