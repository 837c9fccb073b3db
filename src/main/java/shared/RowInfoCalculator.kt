package shared

import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.utils.RenderValues

/**
 * A row type's calculator (RowRenderType creates one per document): init takes the document's
 * templates, preCalculateRow builds a row's info from its values.
 */
interface RowInfoCalculator<I : RowInfo> {
    fun init(doc: RenderableNavDoc, type: RowRenderType)

    fun preCalculateRow(values: RenderValues): I
}
