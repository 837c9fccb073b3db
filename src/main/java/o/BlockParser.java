/*
 * Base for block parsers. By default a parser accepts no child plan, cannot continue, never
 * finishes, and ignores appended text, collection and reset. Subclasses must supply the plan and
 * the parse step.
 */
package o;

public abstract class BlockParser {
    public boolean accepts(ViewEvent$Plan plan) {
        return false;
    }

    public void append(CharSequence text) {
    }

    public boolean canContinue() {
        return false;
    }

    public void collect(NodeConsumer consumer) {
    }

    public abstract ViewEvent$Plan getPlan();

    public boolean isFinished() {
        return false;
    }

    public abstract Placeholder parse(ParserState state);

    public void reset() {
    }
}
