/*
 * Plan node that carries a public text field, dispatched to the visitor's Comment overload.
 */
package o;

public class Comment extends ViewEvent$Plan {
    public String text;

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
