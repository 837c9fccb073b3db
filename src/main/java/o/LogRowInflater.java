/*
 * Builds the row data for a log entry from render values. It starts from the parent's row, then
 * adds the upper-cased level, the level color and the text color. buildRowInfo and preCalculateRow
 * both go through buildRow, so both paths yield the same SponsorRowInfo. newRowInfo and
 * createInfoObject both supply that type.
 */
package o;

import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo;
import com.prirero.android.utils.RenderValues;

public final class LogRowInflater extends RenderingRowInflater {
    private static String textColorKey = "text_color";
    private static String timeKey = "time";
    private static String levelKey = "level";
    private static String bodyKey = "body";
    private static String levelColorKey = "level_color";
    private static String creationTimeKey = "creation_formatted_time";

    @Override
    public final BaseRowInfo buildRowInfo(RenderValues renderValues) {
        return buildRow(renderValues);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues renderValues) {
        return buildRow(renderValues);
    }

    private SponsorRowInfo buildRow(RenderValues renderValues) {
        String obj;
        // The cast needs the parent's result to be a SponsorRowInfo, which is the type the two
        // factory overrides below return.
        SponsorRowInfo sponsorRowInfo = (SponsorRowInfo) super.buildRowInfo(renderValues);
        renderString(renderValues, bodyKey);
        if (renderValues.get(creationTimeKey) == null) {
            renderString(renderValues, timeKey);
        } else {
            renderValues.get(creationTimeKey);
        }
        renderString(renderValues, "status");
        // A missing level becomes an empty string, and a value such as "warn" is stored as "WARN".
        Object obj2 = renderValues.get(levelKey);
        if (obj2 == null) {
            obj = "";
        } else {
            obj = obj2.toString();
        }
        sponsorRowInfo.level = obj.toUpperCase();
        ThemeHelper themeHelper = ThemeHelper.getInstance();
        Object obj3 = renderValues.get(levelColorKey);
        // A missing color is parsed from an empty string, with -1 as the fallback, which is opaque
        // white as an ARGB int.
        sponsorRowInfo.levelColor = themeHelper.parseColor(obj3 == null ? "" : obj3.toString(), -1);
        ThemeHelper themeHelper2 = ThemeHelper.getInstance();
        Object obj4 = renderValues.get(textColorKey);
        // The text color follows the same rule as the level color.
        sponsorRowInfo.textColor = themeHelper2.parseColor(obj4 != null ? obj4.toString() : "", -1);
        return sponsorRowInfo;
    }

    @Override
    public final BaseRowInfo newRowInfo() {
        return new SponsorRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new SponsorRowInfo();
    }
}
