/*
 * Node holding a single literal string, dispatched to the visitor's Literal overload.
 */
package o;

public class Literal extends Node {
    public String literal;

    public Literal() {
    }

    public Literal(String literal) {
        this.literal = literal;
    }

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override // o.Node
    protected final String describe() {
        // Feeds Node.toString, so literal "x" prints Literal{literal=x}.
        return new StringBuilder().append("literal=").append(this.literal).toString();
    }
}
