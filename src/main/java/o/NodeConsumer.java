/*
 * Receives a node together with a text string that goes with it.
 */
package o;

public interface NodeConsumer {
    void accept(String text, Node node);
}
