/*
 * Declares two modifier operations, elevation with optional clipping and applying a text style,
 * each returning a ComposeModifier. It also declares a nested fluent Builder whose setters return
 * the builder and whose show() ends the chain.
 */
package o

import android.graphics.Bitmap
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle

interface ModifierTransformer {
    fun withElevation(
        input: ComposeModifier,
        elevation: Float,
        hasClip: Boolean
    ): ComposeModifier

    fun applyTextStyle(
        input: ComposeModifier,
        textStyle: TextStyleProvider.Style
    ): ComposeModifier

    interface Builder {
        fun setImage(
            image: Bitmap,
            info: InAppNotificationStyle
        ): Builder

        fun setAppScript(info: AppScriptInfo): Builder
        fun setId(id: Long): Builder
        fun show()
    }
}
