/*
 * PageEvent holding one NewPage; dispatch passes that page to the listener's onNewPageReady.
 */
package o;

import com.pspdfkit.internal.ik;

public final class PageDelivery implements PageEvent {
    private final NewPage page;

    public PageDelivery(NewPage page) {
        ik.a(page, "newPage");

        this.page = page;
    }

    @Override
    public final void dispatch(PageEvent.Listener listener) {
        listener.onNewPageReady(page);
    }
}
