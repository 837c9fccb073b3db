/*
 * Builds one shared chain of key handlers. ShortcutKeyHandler checks modifier-plus-key
 * combinations first and passes unmatched events to a ReadKeyHandler built around
 * KeyEventFunction.INSTANCE. The chain is created once when the object initializes, and handler()
 * returns that same instance on every call.
 */
package o

import android.view.KeyEvent
import androidx.compose.foundation.text.KeyCommand

object KeyHandlerFactory {

    private val handler: KeyEventHandler = ShortcutKeyHandler(ReadKeyHandler(KeyEventFunction.INSTANCE))

    fun handler(): KeyEventHandler = handler

    // Maps modifier shortcuts to commands; anything unmatched goes to the wrapped handler.
    class ShortcutKeyHandler internal constructor(private val next: KeyEventHandler) : KeyEventHandler {

        override fun handle(event: KeyEvent): KeyCommand? {

            // Branch order matters. Ctrl+Shift is tested before Ctrl alone or Shift alone, so
            // Ctrl+Shift+Left gives SELECT_LEFT_WORD and not LEFT_WORD. Within a branch, the first
            // matching key wins.
            val result = when {
                KeyModifiers.isShiftPressed(event) && KeyModifiers.isCtrlPressed(event) -> {
                    val key = KeyModifiers.keyCode(event)
                    when {
                        KeyMatcher.matches(key, KeyCodes.dpadLeft()) -> KeyCommand.SELECT_LEFT_WORD
                        KeyMatcher.matches(key, KeyCodes.dpadRight()) -> KeyCommand.SELECT_RIGHT_WORD
                        KeyMatcher.matches(key, KeyCodes.dpadUp()) -> KeyCommand.SELECT_PREV_PARAGRAPH
                        KeyMatcher.matches(key, KeyCodes.dpadDown()) -> KeyCommand.SELECT_NEXT_PARAGRAPH
                        else -> null
                    }
                }

                KeyModifiers.isCtrlPressed(event) -> {
                    val key = KeyModifiers.keyCode(event)
                    when {
                        KeyMatcher.matches(key, KeyCodes.dpadLeft()) -> KeyCommand.LEFT_WORD
                        KeyMatcher.matches(key, KeyCodes.dpadRight()) -> KeyCommand.RIGHT_WORD
                        KeyMatcher.matches(key, KeyCodes.dpadUp()) -> KeyCommand.PREV_PARAGRAPH
                        KeyMatcher.matches(key, KeyCodes.dpadDown()) -> KeyCommand.NEXT_PARAGRAPH
                        KeyMatcher.matches(key, KeyCodes.backspace()) -> KeyCommand.DELETE_PREV_WORD
                        KeyMatcher.matches(key, KeyCodes.delete()) -> KeyCommand.DELETE_NEXT_WORD
                        // Ctrl+Clear deletes a single previous character, while Ctrl+Backspace
                        // deletes a whole word.
                        KeyMatcher.matches(key, KeyCodes.clearKey()) -> KeyCommand.DELETE_PREV_CHAR
                        KeyMatcher.matches(key, KeyCodes.escape()) -> KeyCommand.DESELECT
                        else -> null
                    }
                }

                // Shift with any key other than Home or End gives null here, so the event falls
                // through to the wrapped handler.
                KeyModifiers.isShiftPressed(event) -> {
                    val key = KeyModifiers.keyCode(event)
                    when {
                        KeyMatcher.matches(key, KeyCodes.home()) -> KeyCommand.SELECT_HOME
                        KeyMatcher.matches(key, KeyCodes.end()) -> KeyCommand.SELECT_END
                        else -> null
                    }
                }

                else -> null
            }

            // A null result from every branch, including events with no modifiers, sends the event
            // to the wrapped handler. A shortcut match therefore hides the event from that
            // handler.
            return result ?: next.handle(event)
        }
    }
}
