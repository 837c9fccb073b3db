package o

import android.graphics.drawable.Drawable
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator

/**
 * Round avatars that show a person's initials, each on a colour picked from them (the
 * stand-in for a photo that a person lacks).
 */
class InitialsDrawables {
    fun create(initials: String): Drawable =
        TextDrawable.builder().buildRound(initials, ColorGenerator.MATERIAL.getColor(initials))

    companion object {
        @JvmStatic
        val instance = InitialsDrawables()
    }
}
