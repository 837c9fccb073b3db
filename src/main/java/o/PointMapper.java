package o;

import android.graphics.PointF;
import android.util.Rational;

/**
 * Creates {@link ScrollerPosition}s from points that subclasses map with
 * {@link #mapPoint(float, float)}.
 */
public abstract class PointMapper {

    private Rational ratio;

    public PointMapper() {
        // Positions built through this constructor carry a null ratio.
        this(null);
    }

    private PointMapper(Rational ratio) {
        this.ratio = ratio;
    }

    /**
     * Create a {@link ScrollerPosition} from the point that {@link #mapPoint(float, float)} returns.
     *
     * @param x the x coordinate to map
     * @param y the y coordinate to map
     * @return a newly created scroller position
     */
    public final ScrollerPosition createScrollerPosition(float x, float y) {
        PointF point = mapPoint(x, y);
        // Every position gets the fixed 0.15 and this mapper's ratio, so only the mapped point
        // differs between calls.
        return new ScrollerPosition(point.x, point.y, 0.15F, ratio);
    }

    /**
     * Map the given coordinates to a point.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     * @return the mapped point
     */
    protected abstract PointF mapPoint(float x, float y);

}
