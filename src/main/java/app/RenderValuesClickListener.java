/*
 * Forwards a view click to RenderValuesHandler.handleClick together with the handler, render
 * values and context captured at construction; the clicked view is not passed on.
 */
package app;

import android.content.Context;
import android.view.View;

import com.prirero.android.utils.RenderValues;

public final class RenderValuesClickListener implements View.OnClickListener {
    private Context context;
    private RenderValues renderValues;
    private RenderValuesHandler source;

    public RenderValuesClickListener(RenderValuesHandler source, RenderValues renderValues, Context context) {
        this.source = source;
        this.renderValues = renderValues;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        RenderValuesHandler.handleClick(this.source, this.renderValues, this.context);
    }
}
