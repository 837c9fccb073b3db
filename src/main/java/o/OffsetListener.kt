/*
 * Compose modifier element that receives an offset as a Long through onOffset.
 */
package o

import androidx.compose.ui.Modifier

interface OffsetListener : Modifier.Element
{
    fun onOffset(offset: Long)
}
