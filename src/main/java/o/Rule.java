/*
 * Plan node with no data of its own, dispatched to the visitor's Rule overload.
 */
package o;

public class Rule extends ViewEvent$Plan {
    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
