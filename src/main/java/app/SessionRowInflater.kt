package app

import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.utils.RenderValues

open class SessionRowInflater<I : BaseSessionRowInfo>() : RowInflater() {

    private var isMaster: Boolean = false
    private var paginationTemplates: NavDoc.RenderInfo.PaginationTemplates? = null

    override fun createRow(values: RenderValues): BaseRowInfo {
        return buildInfo(values)
    }

    override fun preCalculateRow(values: RenderValues): RowInfo {
        return buildInfo(values)
    }

    fun buildInfo(values: RenderValues): I {
        return (super.createRow(values) as BaseSessionRowInfo).apply {
            sessionRowKey = MustacheHelper.render(paginationTemplates!!.key, values)
            values.get("agenda_type")

            if (isMaster) {
                expanded = renderString(values, "expanded").toBoolean()
            }
        } as I
    }

    override fun init(doc: RenderableNavDoc, type: RowRenderType) {
        val sessionType = SessionsNavFragment.SessionType.fromRenderType(type)
        setMustacheTemplates(doc.getRenderInfo(sessionType.renderType).mustacheTemplates)
        paginationTemplates = doc.getRenderInfo().paginationTemplates
        isMaster = sessionType == SessionsNavFragment.SessionType.Master
    }
}
