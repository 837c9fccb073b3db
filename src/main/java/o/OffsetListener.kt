package o

/**
 * Element that receives the offset as a raw Long through onOffset.
 */
interface OffsetListener : DefaultTextStyle.Element
{
    fun onOffset(offset: Long)
}
