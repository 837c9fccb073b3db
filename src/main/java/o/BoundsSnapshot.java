/*
 * Abstract float rectangle of x, y, width and height; copyOf reads the four getters of any bounds
 * once and returns them as a new BoundsValue.
 */
package o;

public abstract class BoundsSnapshot implements ActivationViewListener {

    /**
     * Creates a copy of the given bounds.
     */
    public static ActivationViewListener copyOf(ActivationViewListener bounds) {
        return new BoundsValue(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public abstract float getX();
    @Override
    public abstract float getY();
    @Override
    public abstract float getWidth();
    @Override
    public abstract float getHeight();
}
