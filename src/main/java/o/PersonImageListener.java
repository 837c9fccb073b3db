/*
 * Passes image load failures unchanged to the superclass handler, adding no behavior.
 */
package o;

final class PersonImageListener extends GesturesListener.AudioAttributesCompatParcelizer {
    PersonImageListener() {
    }

    @Override
    public final void onLoadingFailed(Exception exc) {
        super.onLoadingFailed(exc);
    }
}
