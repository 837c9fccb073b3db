/*
 * Draws one full-width row of a single-choice list, a radio button followed by its label, and
 * keeps no selection state of its own.
 */
package o

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One choice of the captions sheet: its label, checked when it is the captions shown. */
@Composable
fun CaptionOption(label: String, checked: Boolean, onClick: () -> Unit) {
    // The row and the radio button call the same onClick, so a tap anywhere on the row counts as
    // choosing it.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button only reflects the checked argument, so the caller must change checked for the
        // selection to move.
        RadioButton(selected = checked, onClick = onClick)
        Text(text = label, modifier = Modifier.padding(start = 8.dp))
    }
}
