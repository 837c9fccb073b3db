/*
 * Sampled plan node with a count and a marker character, dispatched to the visitor's Repetition
 * overload.
 */
package o;

public class Repetition extends SampledPlan {
    public int count;
    public char marker;

    @Override // o.Node
    public final void accept(Visitor visitor) {
        visitor.visit(this);
    }
}
