/*
 * Keyed, typed record that can replay its values into a ValueWriter.
 */
package o;

public interface ValueRecord {

    String getKey();

    int getType();

    void writeTo(ValueWriter writer);

}
