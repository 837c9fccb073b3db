/*
 * Builds the row object for a session row from render values. The three mapping entry points all
 * route through one private populate step, so they yield the same object. That step lets the base
 * session mapping fill the shared fields, then copies extra string fields read by key. Both
 * factory methods create a new Session2RowInfo.
 */
package o;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;
import com.prirero.android.utils.RenderValues;

public final class Session2RowMapper extends BaseSessionRowMapper {
    @Override
    public final BaseSessionRowInfo mapSessionRow(RenderValues renderValues) {
        return populate(renderValues);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        return populate(renderValues);
    }

    @Override
    public final BaseRowInfo mapRow(RenderValues renderValues) {
        return populate(renderValues);
    }

    private Session2RowInfo populate(RenderValues renderValues) {
        // The cast holds only if the base mapping returns a Session2RowInfo, which the factory
        // methods below create; any other type would throw ClassCastException.
        Session2RowInfo session2RowInfo = (Session2RowInfo) super.mapSessionRow(renderValues);
        session2RowInfo.start = renderString(renderValues, "start");
        session2RowInfo.end = renderString(renderValues, "end");
        session2RowInfo.fullLineTitle = renderString(renderValues, "full_line_title");
        session2RowInfo.tag = renderString(renderValues, "tag");
        session2RowInfo.registered = renderString(renderValues, "registered");
        session2RowInfo.tagColor = renderString(renderValues, "tag_color");
        session2RowInfo.tagFontColor = renderString(renderValues, "tag_font_color");
        // Only this key is converted; the others stay raw strings.
        String renderString = renderString(renderValues, "end_date_hidden");
        // Turns the rendered text into a boolean through CouchTyper.
        session2RowInfo.endDateHidden = CouchTyper.toBoolean(renderString);
        return session2RowInfo;
    }

    @Override
    public final RowInfo createInfoObject() {
        return new Session2RowInfo();
    }

    @Override
    public final BaseRowInfo newRowInfo() {
        return new Session2RowInfo();
    }
}
