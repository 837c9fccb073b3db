package o

/**
 * Element whose onContent receives a ButtonPressState; chainable like other elements.
 */
interface ContentListener : DefaultTextStyle.Element
{
    fun onContent(state: ButtonPressState)
}
