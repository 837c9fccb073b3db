/*
 * Immutable width and height pair with readable toString output; each side is a numeric value
 * paired with a unit string.
 */
package o;

public final class ImageSize {
    public final Dimension height;
    public final Dimension width;

    /**
     * One measurement, with its value and unit stored exactly as passed, without checks.
     */
    public static final class Dimension {
        public final String unit;
        public final float value;

        public Dimension(float f, String str) {
            this.value = f;
            this.unit = str;
        }

        public final String toString() {
            return "Dimension{value=" + this.value + ", unit='" + this.unit + '\'' + '}';
        }
    }

    /**
     * Arguments come in width-then-height order, the reverse of the order the fields are declared.
     */
    public ImageSize(Dimension dimension, Dimension dimension2) {
        this.width = dimension;
        this.height = dimension2;
    }

    public final String toString() {
        return "ImageSize{width=" + this.width + ", height=" + this.height + '}';
    }
}
