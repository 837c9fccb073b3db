/*
 * Binds one fixed page scroll direction to a click. Every click on the view reports that same
 * direction to the handler, so each selectable direction needs its own instance.
 */
package o;

import android.view.View;

import com.pspdfkit.configuration.page.PageScrollDirection;

public final class ScrollDirectionClickListener implements View.OnClickListener {
    private ScrollDirectionHandler handler;
    private PageScrollDirection direction;

    public ScrollDirectionClickListener(ScrollDirectionHandler scrollDirectionHandler, PageScrollDirection pageScrollDirection) {
        this.handler = scrollDirectionHandler;
        this.direction = pageScrollDirection;
    }

    @Override
    public final void onClick(View view) {
        this.handler.onScrollDirectionSelected(this.direction);
    }
}
