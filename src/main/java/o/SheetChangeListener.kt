/*
 * Style element notified of a ButtonPressState through onChange.
 */
package o

interface SheetChangeListener : DefaultTextStyle.Element
{
    fun onChange(state: ButtonPressState)
}
