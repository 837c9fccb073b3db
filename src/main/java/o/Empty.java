/*
 * Node with no data of its own, dispatched to the visitor's Empty overload; the byte constructor
 * ignores its argument.
 */
package o;

public class Empty extends Node {
    public Empty() {
    }

    public Empty(byte b) {
    }

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
