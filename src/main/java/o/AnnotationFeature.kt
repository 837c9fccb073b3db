package o

import androidx.fragment.app.FragmentManager
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.internal.a1
import com.pspdfkit.internal.eh
import com.pspdfkit.internal.ik
import com.pspdfkit.internal.kk
import com.pspdfkit.internal.sh
import com.pspdfkit.internal.uf
import com.pspdfkit.ui.PdfFragment

/**
 * Holds an annotation editor fragment together with the `FragmentManager` it belongs to.
 */
open class AnnotationFeature private constructor(
    @JvmField var editor: a1,
    @JvmField val fragmentManager: FragmentManager
) {

    @JvmField
    var listener: OnDismissedListener? = null

    /**
     * Listener interface that allows users to react to the annotation editor fragment being dismissed.
     */
    interface OnDismissedListener {

        /**
         * Called when the annotation editor is dismissed.
         *
         * @param annotationFeature the annotation feature that is closing the editor.
         */
        fun onAnnotationEditorDismissed(annotationFeature: AnnotationFeature, changesRecorded: Boolean)
    }

    /**
     * Runs for every instance, including those from attach, so dismissal always reaches this
     * feature.
     */
    init {
        editor.a(AnnotationEditorDismissListener(this))
    }

    companion object {

        /**
         * A fragment found under the editor tag is returned whatever its class, so a restored
         * editor is reused.
         */
        private fun createEditor(
            editorClass: Class<out a1>,
            fragmentManager: FragmentManager
        ): a1 {
            // Try to restore the fragment.
            var editor = fragmentManager.findFragmentByTag("PSPDFKit.AnnotationEditor") as a1?
            if (editor == null) {
                editor = try {
                    // Instantiate the fragment.
                    editorClass.getDeclaredConstructor().newInstance() as a1
                } catch (e: Exception) {
                    // Any reflective failure, including a missing no-arg constructor, surfaces as
                    // IllegalStateException.
                    throw IllegalStateException(
                        "Could not instantiate annotation editor fragment. Fragment requires a public empty constructor!", e
                    )
                }
            }
            return editor
        }

        /**
         * Attach to an already created annotation editor fragment.
         *
         * @param fragment                the to be used PdfFragment for this annotation editor
         * @param onEditRecordedListener the to be used listener.
         * @return An annotation feature or `null` if no editor could be attached.
         */
        @JvmStatic
        fun attach(
            fragment: PdfFragment,
            onEditRecordedListener: sh
        ): AnnotationFeature? {
            ik.a(onEditRecordedListener, "onEditRecordedListener")
            // The fragment manager might be null in case we are currently detached.
            if (fragment.fragmentManager != null) {
                // requireFragmentManager is only reached after the null check above, so it cannot
                // throw here.
                val editorFragment =
                    fragment.requireFragmentManager().findFragmentByTag("PSPDFKit.AnnotationEditor") as a1?
                if (editorFragment != null && fragment.document != null) {
                    editorFragment.a(fragment, onEditRecordedListener)
                    return AnnotationFeature(editorFragment, fragment.requireFragmentManager())
                }
            }
            return null
        }

        /**
         * Creates or retrieves an annotation editor fragment for the given annotation and sets it up.
         *
         *
         * Returns `null` if no editor applies to the annotation or the given [PdfFragment]
         * does not contain a document.
         *
         * @param annotation              the annotation to edit
         * @param fragment                the to be used PdfFragment for this annotation editor
         * @param onEditRecordedListener the to be used listener.
         * @return An annotation feature or `null` if an annotation could not be created.
         */
        @JvmStatic
        fun create(
            annotation: EditableAnnotation,
            fragment: PdfFragment,
            onEditRecordedListener: sh
        ): AnnotationFeature? {
            ik.a(annotation, "annotation")
            ik.a(fragment, "fragment")
            ik.a(onEditRecordedListener, "onEditRecordedListener")
            // Stays null when no condition below holds, and then create returns null.
            var editor: a1? = null
            if (annotation.settings.hasInstantComments()) {
                editor = createEditor(eh::class.java, fragment.requireFragmentManager())
            }
            // && binds tighter than ||, so the configuration check applies only to FREETEXT
            // annotations.
            if (kk.n(annotation) ||
                annotation.type === AnnotationType.NOTE ||
                annotation.type === AnnotationType.FREETEXT &&
                uf.j().b(fragment.configuration)
            ) {
                // When both conditions hold, createEditor runs twice and only this second result
                // is kept.
                editor = createEditor(eh::class.java, fragment.requireFragmentManager())
            }
            var annotationFeature: AnnotationFeature? = null
            // Without a document any editor created above is dropped without being set up.
            if (editor != null && fragment.document != null) {
                // Built before setup so the dismiss listener is registered before the editor gets
                // the annotation.
                annotationFeature = AnnotationFeature(editor, fragment.requireFragmentManager())
                // Set up the editor and hand it the annotation.
                editor.b(fragment, onEditRecordedListener)
                editor.a(annotation)
            }
            return annotationFeature
        }
    }
}
