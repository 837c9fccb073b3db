/*
 * Declares one abstract step that turns a parser state and a parse context into an aggregate
 * result.
 */
package o;

public abstract class Aggregator {
    public abstract AggregateResult aggregate(ParserState state, ParseContext context);
}
