/*
 * Contract for turning an Android KeyEvent into a text KeyCommand, or null.
 */
package o

import android.view.KeyEvent
import androidx.compose.foundation.text.KeyCommand

interface KeyEventHandler {

    fun handle(event: KeyEvent): KeyCommand?
}
