/*
 * Mutates the PaddingValues it receives by adding system inset sizes, writes the result to the
 * view, then passes that same object on, so the next listener sees the grown padding.
 */
package o

import android.view.View

/**
 * Adds the selected insets to the view's padding, then hands on to the next listener if there is one.
 */
class PaddingApplier(
    private val bottomInset: Boolean,
    private val horizontalInset: Boolean,
    private val verticalInset: Boolean,
    private val next: InsetsPaddingHelper.InsetsListener?
) : InsetsPaddingHelper.InsetsListener {


    override fun applyInsets(view: View, insets: WindowInsetsCompat,
                             padding: InsetsPaddingHelper.PaddingValues): WindowInsetsCompat {
        if (bottomInset) {
            padding.bottom+=insets.systemBottom()
        }
        // In right-to-left layouts the start inset is added to end padding and the end inset to
        // start padding.
        val isRightAsRStart: Boolean = IdGenerator.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL

        if (horizontalInset){
            if (isRightAsRStart){
                padding.end+=insets.systemStart()
            }else{
                padding.start+=insets.systemStart()
            }

        }

        if (verticalInset){
            if (isRightAsRStart){
                padding.start+=insets.systemEnd()
            }else{
                padding.end+=insets.systemEnd()
            }
        }

        IdGenerator.setPadding(view, padding.start, padding.top, padding.end, padding.bottom)
        // With no next listener, the insets are returned unchanged.
        return next?.applyInsets(view, insets, padding) ?: insets

    }

}
