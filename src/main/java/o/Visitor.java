/*
 * Declares one visit overload for each node type. Each node's accept passes this, so Java picks
 * the overload that matches the node's own class. Adding a node type therefore means adding an
 * overload here and implementing it in every visitor, or its accept falls back to a supertype
 * overload if one fits.
 */
package o;

public interface Visitor {
    void visit(ViewEvent$Plan$Companion node);

    void visit(ViewEvent$Resource node);

    void visit(ViewEvent$Status node);

    void visit(ViewEvent$Usr node);

    void visit(Comment comment);

    void visit(Emphasis emphasis);

    void visit(ViewEvent$StartReason node);

    void visit(Literal literal);

    void visit(ViewEvent$Source$Companion node);

    void visit(ViewEvent$Source node);

    void visit(ViewEvent$View node);

    void visit(Repetition repetition);

    void visit(ViewEvent$StartReason$Companion node);

    void visit(ViewEvent$Usr$Companion node);

    void visit(Link link);

    void visit(Spacer spacer);

    void visit(Empty empty);

    void visit(Rule rule);

    void visit(ViewEvent$Status$Companion node);

    void visit(ViewEvent$Synthetics$Companion node);

    void visit(ViewEvent$Synthetics node);

    void visit(ReferenceDefinition referenceDefinition);

    void visit(Break breakNode);
}
