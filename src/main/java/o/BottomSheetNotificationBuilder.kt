/*
 * Configures and displays an in-app notification inside the bottom-sheet layout of a given
 * InAppNotificationView, reaching its child views by tag. Each with* call returns the same
 * builder, so image and style, info and delay can be chained before show(). withInfo keeps the
 * info, which is null until then, and sets a click listener on the container that is given this
 * builder. withDelay posts an auto-dismiss runnable on the layout. show prepares the layout
 * through ViewHelper and posts a runnable, also given the builder, half a second later.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView

class BottomSheetNotificationBuilder(inAppNotificationView: InAppNotificationView) :
        InAppNotificationDisplay.Builder {

    val bottomSheetLayout: ViewGroup = inAppNotificationView.bottomSheetLayout
    internal var info: AppScriptInfo? = null
    internal val bottomSheetBehavior: BottomSheetBehavior<View> = inAppNotificationView.bottomSheetBehavior

    /**
     * A tag missing from the layout, or a tagged view of another type, makes the cast throw.
     */
    override fun withImage(bitmap: Bitmap?, style: InAppNotificationStyle): InAppNotificationDisplay.Builder {
        (bottomSheetLayout.findViewWithTag<View>("inAppNotificationImageTag") as ImageView).setImageBitmap(bitmap)

        // An empty iconColor leaves the image untinted; SRC_IN recolors its pixels while keeping
        // their alpha.
        style.iconColor.takeIf { it.isNotEmpty() }?.let {
            (bottomSheetLayout.findViewWithTag<View>("inAppNotificationImageTag") as ImageView)
                    .setColorFilter(ThemeHelper.colorProvider.getColor(it, android.R.color.white), PorterDuff.Mode.SRC_IN)
        }

        val textColor = style.textColor
        (bottomSheetLayout.findViewWithTag<View>("inAppNotificationTitleTag") as TextView).setTextColor(ThemeHelper
                .colorProvider.getColor(textColor, android.R.color.white))
        (bottomSheetLayout.findViewWithTag<View>("inAppNotificationSubtitleTag") as TextView).setTextColor(ThemeHelper
                .colorProvider.getColor(textColor, android.R.color.white))

        val backgroundColor = style.backgroundColor
        // The color is applied as a tint, so the container's own background drawable keeps its
        // shape.
        val colorState = ColorStateList.valueOf(ThemeHelper.colorProvider
                .getColor(backgroundColor, android.R.color.white))
        (bottomSheetLayout.findViewWithTag<View>("inAppNotificationContainerTag")
                as RelativeLayout).backgroundTintList = colorState

        return this
    }

    override fun withInfo(info: AppScriptInfo): InAppNotificationDisplay.Builder {
        this.info = info
        (bottomSheetLayout.findViewWithTag<View>("inAppNotificationContainerTag") as RelativeLayout)
                .setOnClickListener(ContainerClickListener(this))
        return this
    }

    override fun withDelay(millis: Long): InAppNotificationDisplay.Builder {
        // A delay of zero means no auto-dismiss is scheduled.
        if (millis != 0L) {
            bottomSheetLayout.postDelayed(AutoDismissRunnable(this), millis)
        }

        return this
    }

    override fun show() {
        ViewHelper.prepare(bottomSheetLayout)
        bottomSheetLayout.postDelayed(PostShowRunnable(this), 500)
    }
}
