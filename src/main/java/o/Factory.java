/*
 * Creates a commonmark InlineParser from the given inline-parser context.
 */
package o;

import org.commonmark.parser.InlineParser;
import org.commonmark.parser.InlineParserContext;

public interface Factory {

    InlineParser create(InlineParserContext request);
}
