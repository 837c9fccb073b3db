/*
 * Base of a tree in which every node links to its parent, to its first and last child, and to its
 * previous and next siblings. Together these links form a doubly linked child list. appendChild
 * and insertAfter first detach the moved node with remove, so it leaves its old position before it
 * is linked in. toString wraps describe in the simple class name.
 */
package o;

public abstract class Node {
    public Node firstChild = null;
    public Node lastChild = null;
    public Node next = null;
    public Node parent = null;
    public Node previous = null;

    public abstract void accept(Visitor visitor);

    protected String describe() {
        return "";
    }

    public Node getParent() {
        return this.parent;
    }

    protected void setParent(Node node) {
        this.parent = node;
    }

    /**
     * Example: appending C under a parent with children A and B sets B.next to C and C.previous to
     * B, and makes C the lastChild. On a childless parent, C becomes both firstChild and
     * lastChild.
     */
    public final void appendChild(Node node) {
        node.remove();
        node.setParent(this);
        Node last = this.lastChild;
        if (last != null) {
            last.next = node;
            node.previous = last;
            this.lastChild = node;
            return;
        }
        this.firstChild = node;
        this.lastChild = node;
    }

    /**
     * Re-links the neighbours around this node. If it was the first or last child, the parent's
     * firstChild or lastChild moves past it instead. Its own links are then cleared. A node with
     * no parent and no siblings is left unchanged.
     */
    public final void remove() {
        Node prev = this.previous;
        if (prev != null) {
            prev.next = this.next;
        } else {
            Node owner = this.parent;
            if (owner != null) {
                owner.firstChild = this.next;
            }
        }
        Node following = this.next;
        if (following != null) {
            following.previous = this.previous;
        } else {
            Node owner = this.parent;
            if (owner != null) {
                owner.lastChild = this.previous;
            }
        }
        this.parent = null;
        this.next = null;
        this.previous = null;
    }

    /**
     * Splices node directly after this one and gives it this node's parent. If node ends up last,
     * the parent's lastChild is updated, which needs this node to have a parent.
     */
    public final void insertAfter(Node node) {
        node.remove();
        node.next = this.next;
        Node following = node.next;
        if (following != null) {
            following.previous = node;
        }
        node.previous = this;
        this.next = node;
        Node owner = this.parent;
        node.parent = owner;
        if (node.next == null) {
            owner.lastChild = node;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append("{").append(describe()).append("}").toString();
    }
}
