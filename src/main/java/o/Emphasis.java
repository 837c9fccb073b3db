/*
 * Node with no data of its own, dispatched to the visitor's Emphasis overload.
 */
package o;

public class Emphasis extends Node {
    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
