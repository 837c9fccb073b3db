package o

class HighComponentTransform(private val packWidth: (Int) -> Int) : Function1<DrawBehindInfo, DrawBehindInfo> {

    /**
     * The low half is masked to 32 bits so a negative low value cannot sign-extend into the high
     * half.
     */
    override fun invoke(info: DrawBehindInfo): DrawBehindInfo {
        val packed = info.value
        // Transforms the high 32 bits and keeps the low 32 bits as they are
        val dragState = DrawBehindInfo.wrap(
            DrawBehindInfo.pack(
                (packWidth(DrawBehindInfo.high(packed)).toLong() shl 32) or
                        (DrawBehindInfo.low(packed).toLong() and 0xffffffffL)
            )
        )
        return dragState
    }

}
