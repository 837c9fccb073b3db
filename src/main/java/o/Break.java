/*
 * Plan node with no data of its own, dispatched to the visitor's Break overload.
 */
package o;

public class Break extends ViewEvent$Plan {
    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
