/*
 * Form field whose elements are the base class's list, cast to a list of nullable FormFieldElement
 * entries.
 */
package o

import com.pspdfkit.internal.jni.NativeFormField

internal class GestureTrackerList internal constructor(i: Int, field: NativeFormField) : BaseFormField(i, field) {

    override fun elements(): List<out FormFieldElement?> {
        return super.elements() as List<FormFieldElement?>
    }
}
