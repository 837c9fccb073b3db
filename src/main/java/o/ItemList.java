/*
 * Contract for a titled container that accepts visual components and reports emptiness.
 */
package o;

public interface ItemList {

    void setTitle(String title);

    void add(VisualComponent... components);

    boolean isEmpty();
}
