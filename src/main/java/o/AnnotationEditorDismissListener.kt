/*
 * Forwards an annotation editor's dismissal, with its flag, to the feature's listener if one is
 * set.
 */
package o

import com.pspdfkit.internal.a1

internal class AnnotationEditorDismissListener(private val feature: AnnotationFeature) : a1.a {

    override fun a(editor: a1, flag: Boolean) {
        feature.listener?.onAnnotationEditorDismissed(feature, flag)
    }
}
