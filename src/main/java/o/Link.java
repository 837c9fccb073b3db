/*
 * Node for a link, with a public destination and a private title. The no-argument constructor
 * leaves both null.
 */
package o;

public class Link extends Node {
    public String destination;
    private String title;

    public Link() {
    }

    public Link(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override // o.Node
    protected final String describe() {
        // Feeds Node.toString. For example, destination "a" with no title prints
        // Link{destination=a, title=null}.
        return new StringBuilder().append("destination=").append(this.destination).append(", title=").append(this.title).toString();
    }
}
