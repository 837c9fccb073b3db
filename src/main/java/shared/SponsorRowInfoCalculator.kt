package shared

import android.graphics.Color
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo
import com.prirero.android.utils.RenderValues
import rows.BaseRowFactory

/**
 * The sponsor row's calculator: the base row plus the sponsor's label and its colours
 * (white text on transparent when the templates give none).
 */
class SponsorRowInfoCalculator : BaseRowFactory<BaseRowInfo>() {
    override fun newRowInfo(): BaseRowInfo = SponsorRowInfo()

    override fun buildRowInfo(values: RenderValues): BaseRowInfo {
        val info = super.buildRowInfo(values) as SponsorRowInfo
        info.label = renderString(values, "label")
        info.labelBackgroundColor = ThemeHelper.getInstance().parseColorOrDefault(renderString(values, "label_background_color"), Color.TRANSPARENT)
        info.labelTextColor = ThemeHelper.getInstance().parseColorOrDefault(renderString(values, "label_text_color"), Color.WHITE)
        return info
    }
}
