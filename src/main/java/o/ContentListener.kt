/*
 * Compose modifier element that is handed a ButtonPressState through onContent.
 */
package o

interface ContentListener : androidx.compose.ui.Modifier.Element
{
    fun onContent(state: ButtonPressState)
}
