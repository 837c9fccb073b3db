/*
 * Node holding a reference's label, destination and title, dispatched to the visitor's
 * ReferenceDefinition overload. The no-argument constructor leaves all three null.
 */
package o;

public final class ReferenceDefinition extends Node {
    public String destination;
    public String label;
    public String title;

    public ReferenceDefinition() {
    }

    public ReferenceDefinition(String label, String destination, String title) {
        this.label = label;
        this.destination = destination;
        this.title = title;
    }

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
