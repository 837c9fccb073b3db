/*
 * Interface for objects that expose a text label through getLabel.
 */
package o;

public interface Labeled {

    String getLabel();

}
