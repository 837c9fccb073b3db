/*
 * Builds round LetterDrawable avatars. The text comes from a name's initials or from a placeholder
 * made from a hashed id. The background is picked by a hashed id from a fixed 50-entry hex
 * palette, so the same key always gives the same color. themedLabel instead takes both its text
 * and background colors from the current ThemeHelper theme. Both tables are read only through
 * modulo indexing, so their sizes can change without other edits.
 */
package o

import android.graphics.Color
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.livestream.model.Question

object AvatarPalette {
    private val greekLetters = arrayOf(
        "\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03b5", "\u03b6", "\u03b7", "\u03b8",
        "\u03b9", "\u03ba", "\u03bb", "\u03bc", "\u03bd", "\u03be", "\u03bf", "\u03c0",
        "\u03c1", "\u03c2", "\u03c3", "\u03c4", "\u03c5", "\u03c6", "\u03c7", "\u03c8",
        "\u03c9"
    )

    private val colors = arrayOf(
        "#6F1E00", "#705000", "#886F65", "#74564A", "#3B2823", "#B04021", "#CC3E20", "#80762C", "#457A3B", "#305C28",
        "#36685D", "#10828F", "#C4281B", "#C73461", "#B22F5B", "#7D1F4E", "#B52C61", "#9E50B6", "#8232A4", "#612794",
        "#431E87", "#9B2EF5", "#A60064", "#700041", "#775BBC", "#6041B1", "#7355F6", "#5823E1", "#5E6CBB", "#3466F6",
        "#2F65B9", "#1E499C", "#1A2679", "#001082", "#001082", "#00185A", "#DA1F77", "#965635", "#6162A9", "#7CA00D",
        "#529AA3", "#296FB4", "#264C41", "#596D79", "#495A63", "#757575", "#616161", "#212121", "#E46C51", "#D08015"
    )

    @JvmStatic
    fun loadingLabel(user: Question): LetterDrawable {
        // With no participant name, the fallback is placeholderInitials of the id's hash, and a
        // null id is hashed as the empty string.
        val initials = if (user.participant != null)
            initials(user.participant)
        else
            placeholderInitials(user.id.orEmpty().hashCode())

        // The color key prefers pid over id, so it can differ from the key used for the initials
        // above.
        val pid = (user.pid ?: user.id).orEmpty()
        val color = colors[Math.abs(pid.hashCode()) % colors.size]

        return LetterDrawable
            .Builder()
            .beginConfig()
            .endConfig()
            .round()
            .build(initials, Color.parseColor(color))
    }

    @JvmStatic
    fun buildAvatar(user: String, color: Int): LetterDrawable =
        LetterDrawable
            .Builder()
            .beginConfig()
            .endConfig()
            .round()
            .build(user, color)

    fun themedLabel(text: String): LetterDrawable {
        val builder = LetterDrawable
            .Builder().beginConfig()
            .textColor(
                ThemeHelper
                    .Companion
                    .getInstance()
                    .getNavigationBarTitleColor()
            )
            .endConfig()
            .round()
        // The background comes from the theme's navigation_bar.background_color text, with
        // Color.WHITE passed as the default to parseColorOrDefault.
        val helper = ThemeHelper.Companion.getInstance()
        return builder.build(
            text,
            helper.parseColorOrDefault(
                helper
                    .requireTheme()
                    .default
                    .path("navigation_bar")
                    .path("background_color")
                    .asText(),
                Color.WHITE
            )
        )
    }

    /**
     * Example: id 123 selects entry 123 % 50 = 23, which is the 24th hex string.
     */
    @JvmStatic
    fun colorFor(id: Int): Int = Color.parseColor(colors[Math.abs(id) % colors.size])

    /**
     * Example: id 27 gives letter index 27 % 25 = 2, the third entry, followed by the digit 27 %
     * 10 = 7.
     */
    @JvmStatic
    fun placeholderInitials(id: Int): String =
        "${greekLetters[Math.abs(id) % greekLetters.size]}${(Math.abs(id) % 10)}"

    @JvmStatic
    fun initials(name: String?): String =
        StringBuilder().let {
            // name must not be null, because the !! throws on null. Splitting on single spaces
            // means doubled spaces yield empty words, and an empty word's missing first char adds
            // nothing.
            val words = name!!.split(" ")
            val firstInitial = words.firstOrNull()?.getOrNull(0) ?: ""
            it.append(firstInitial)
            // Only the first and last words count: "jane van doe" gives "JD", and a single word
            // gives one letter.
            if (words.size > 1) {
                val secondInitial = words.lastOrNull()?.getOrNull(0) ?: ""
                it.append(secondInitial)
            }
            it.toString().uppercase()
        }
}
