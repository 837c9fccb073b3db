/*
 * Mutable holder for an integer width and height, without validation.
 */
package o;

public final class Dimensions {
    public int width;

    public int height;
}
