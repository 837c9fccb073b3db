/*
 * Adapts a generic object callback so that the received list of drawable providers reaches the
 * binding's drawable target.
 */
package o;

import java.util.List;

public final class DrawableProvidersConsumer implements ObjectConsumer {
    private DrawableProviderBinding attributeKey;

    @Override final public void accept(Object obj) {
        DrawableProviderBinding attributeKey = this.attributeKey;
        // The argument must be a List, or this cast throws ClassCastException.
        List list = (List) obj;
        attributeKey.drawableTarget.setDrawableProviders(list);
    }

    public DrawableProvidersConsumer(DrawableProviderBinding attributeKey) {
        this.attributeKey = attributeKey;
    }

}
