/*
 * Holds an immutable set of five optional integers and ten optional drawables, filled from a
 * mutable Builder whose fields are read in a permuted order. Callers set Builder fields, then pass
 * the builder to the public constructor, which routes through the private one that does the
 * copying.
 */
package app

import android.graphics.drawable.Drawable

class ViewStyle private constructor(
        val first: Int?,
        val second: Int?,
        val third: Int?,
        val fourth: Int?,
        val fifth: Int?,
        val drawable1: Drawable?,
        val drawable2: Drawable?,
        val drawable3: Drawable?,
        val drawable4: Drawable?,
        val drawable5: Drawable?,
        val drawable6: Drawable?,
        val drawable7: Drawable?,
        val drawable8: Drawable?,
        val drawable9: Drawable?,
        val drawable10: Drawable?) {

    // Several builder fields feed differently named properties.
    private constructor(builder: Builder) : this(
            builder.second,
            builder.first,
            builder.third,
            builder.fifth,
            builder.fourth,
            builder.drawable2,
            builder.drawable1,
            builder.drawable4,
            builder.drawable5,
            builder.drawable3,
            builder.drawable8,
            builder.drawable6,
            builder.drawable9,
            builder.drawable10,
            builder.drawable7)

    /**
     * Builder fields map crosswise: builder.second lands in first, builder.fifth in fourth, and
     * builder.drawable3 in drawable5.
     */
    constructor(builder: Builder, b: Byte) : this(builder)

    /**
     * Every field starts null and stays null in the built style unless it is set.
     */
    class Builder {
        var first: Int? = null
        var second: Int? = null
        var third: Int? = null
        var fourth: Int? = null
        var fifth: Int? = null
        var drawable1: Drawable? = null
        var drawable2: Drawable? = null
        var drawable3: Drawable? = null
        var drawable4: Drawable? = null
        var drawable5: Drawable? = null
        var drawable6: Drawable? = null
        var drawable7: Drawable? = null
        var drawable8: Drawable? = null
        var drawable9: Drawable? = null
        var drawable10: Drawable? = null
    }
}
