package shared

import app.SessionRowInflater
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo
import com.prirero.android.utils.RenderValues

/**
 * The session rows' calculator (regular, master and track session rows): the session row's page
 * key and state, plus the times, tag and colours that the session row binder shows.
 */
class Session2RowInfoCalculator : SessionRowInflater<Session2RowInfo>() {
    override fun newRowInfo(): Session2RowInfo = Session2RowInfo()

    override fun buildInfo(values: RenderValues): Session2RowInfo = super.buildInfo(values).apply {
        start = renderString(values, "start")
        registered = renderString(values, "registered")
        tag = renderString(values, "tag")
        tagText = renderString(values, "tag_text")
        tagColor = renderString(values, "tag_color")
        tagTitleColor = renderString(values, "tag_title_color")
        tagBorderColor = renderString(values, "tag_border_color")
        imageBackgroundColor = renderString(values, "image_background_color")
    }
}
