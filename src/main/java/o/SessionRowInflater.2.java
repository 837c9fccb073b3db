/*
 * Inflates session rows whose theme is looked up in the global row themes by row info and row key,
 * then adjusted by the override for the session type derived from that row info.
 */
package o;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

public class SessionRowInflater<H extends SessionRowInflater.ViewHolder, I extends BaseSessionRowInfo> extends RowInflater<H, I> {

    @Override
    protected final JsonNode getRowTheme() {
        return ThemeHelper.getInstance().getRowThemes().getRow(getRowInfo(), getRowKey(),
                getThemeOverrides().getSessionRowThemeOverride(SessionsNavFragment.SessionType.fromRowInfo(getRowInfo())));
    }

    /**
     * Adds nothing to RowInflater.ViewHolder and serves as the upper bound for H.
     */
    public static class ViewHolder extends RowInflater.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
