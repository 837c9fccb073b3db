/*
 * Builds row info for session rows from a navigation document. init reads the row and pagination
 * templates from the document and decides whether the rows are in master mode. Both buildRowInfo
 * and preCalculateRow then go through buildInfo, which renders a session row key and, in master
 * mode, an expanded flag. init must run before any build because the pagination templates are read
 * with a non-null assertion.
 */
package app

import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.utils.RenderValues
import rows.BaseRowFactory

open class SessionRowInflater<I : BaseSessionRowInfo>() : BaseRowFactory<I>() {

    /**
     * Set by init, and only in master mode is the expanded value rendered.
     */
    private var isMaster: Boolean = false
    private var paginationTemplates: NavDoc.RenderInfo.PaginationTemplates? = null

    override fun buildRowInfo(values: RenderValues): I {
        return buildInfo(values)
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildInfo(values)
    }

    open fun buildInfo(values: RenderValues): I {
        return (super.buildRowInfo(values) as BaseSessionRowInfo).apply {
            // This throws if init has not yet stored the pagination templates.
            sessionRowKey = MustacheHelper.render(paginationTemplates!!.key, values)
            values.get("agenda_type")

            if (isMaster) {
                // Any rendered text other than "true", with case ignored, gives false.
                expanded = renderString(values, "expanded").toBoolean()
            }
        } as I
    }

    override fun init(doc: RenderableNavDoc, type: RowRenderType) {
        val sessionType = SessionsNavFragment.SessionType.from(type)
        // Templates come from the render info of the session type's row type, not from the passed
        // type itself.
        mustacheTemplates = doc.getRenderInfo(sessionType.rowRenderType.rowType).mustacheTemplates
        paginationTemplates = doc.getRenderInfo().paginationTemplates
        isMaster = sessionType == SessionsNavFragment.SessionType.Master
    }
}
