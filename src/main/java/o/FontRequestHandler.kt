/*
 * Describes a font request by a FontWeight, a load type and a result code; the companion object is
 * empty, and the deprecated nested loader only keeps a Context.
 */
package o

import android.content.Context
import androidx.compose.ui.text.font.FontWeight
import kotlin.ReplaceWith

interface FontRequestHandler {
    val fontCallback: FontWeight

    val loadType: Int

    val resultCode: Int

    companion object

    @Deprecated(
        "Replaced with PlatformFontLoader during the introduction of async fonts, " +
            "all usages should be replaced",
        replaceWith = ReplaceWith("PlatformFontLoader")
    )
    class DeprecatedPlatformFontLoader(
        private val context: Context
    )
}
