/*
 * Specialises NavDocRowList to BaseRowInfo, passing the renderable nav document and its list of
 * row maps straight to the superclass.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import java.util.List;
import java.util.Map;

public final class NavDocRows extends NavDocRowList<BaseRowInfo> {
    public NavDocRows(RenderableNavDoc renderableNavdoc, List<Map<String, Object>> rows) {
        super(renderableNavdoc, rows);
    }
}
