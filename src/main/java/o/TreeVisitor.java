/*
 * Base for visitors that write named node blocks into a TreeWriter, chosen by name from a
 * registry.
 */
package o;

import java.util.Collection;

/**
 * Base class for visiting of the information tree.
 */
public abstract class TreeVisitor {

    public abstract void visit(TreeWriter writer, VisitorRegistry registry, Node data);

    public abstract Collection<String> names();

    /**
     * Walks child blocks depth-first and skips disabled ones. A child with a registered visitor is
     * handed to that visitor, and otherwise its own children are walked recursively.
     */
    protected static void write(TreeWriter writer, VisitorRegistry registry, Node.Block data) {
        for (Node.Block child : data.children()) {
            if (!child.isEnabled()) {
                continue;
            }
            TreeVisitor visitor = registry.find(child.name());
            if (visitor != null) {
                visitor.visit(writer, registry, child);
                continue;
            }
            write(writer, registry, child);
        }
    }
}
