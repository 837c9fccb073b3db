/*
 * Stream source that runs one native document search per subscription. It translates an
 * ActionEventConfig into a NativeDocumentSearcherQuery. It then hands the document, the query and
 * a SearchResultCallback, which receives the emitter and the searcher, to a new
 * NativeDocumentSearcher.
 */
package o;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.internal.eg;
import com.pspdfkit.internal.jni.NativeCompareOptionsFlags;
import com.pspdfkit.internal.jni.NativeDocumentSearcher;
import com.pspdfkit.internal.jni.NativeDocumentSearcherQuery;
import com.pspdfkit.internal.jq;
import com.pspdfkit.internal.uf;

import java.util.EnumSet;
import java.util.List;

public final class LongTaskSearchEmitter implements StreamSource
{

	private DocumentTextSearch logEventMapper;
	private ActionEventConfig config;
	private String text;

	@Override
	public final void subscribe(final StreamEmitter emitter) {
		final DocumentTextSearch logEventMapper = this.logEventMapper;
		final ActionEventConfig config = this.config;
		final String text = this.text;
		final EnumSet<NativeCompareOptionsFlags> flags = eg.a(config.options);
		// A contextLength of 0 or less turns previews off. The same flag goes to the callback.
		final boolean withPreview = config.contextLength > 0;
		final boolean wholeWord = config.wholeWord;
		// Computed from the search object's configuration through uf.j().
		final boolean featureEnabled = uf.j().b(logEventMapper.configuration);
		final int maxResults = config.maxResults;
		final boolean negateRanges = config.negateRanges;
		final List<Range> ranges = config.ranges;
		// negateRanges is passed inverted, so false marks the listed ranges as included. The final
		// Range pairs a fixed 20 with contextLength; with the Builder default this is Range(20,
		// 80).
		final NativeDocumentSearcherQuery nativeDocumentSearcherQuery = new NativeDocumentSearcherQuery(text, flags, withPreview, wholeWord, featureEnabled, maxResults, !negateRanges, false, jq.a(ranges), new Range(20, config.contextLength));
		// A fresh searcher is made on each subscribe. It is passed to the callback as well, so it
		// stays reachable while results arrive.
		final NativeDocumentSearcher searcher = NativeDocumentSearcher.create();
		searcher.searchDocument(logEventMapper.document.i(), nativeDocumentSearcherQuery, new SearchResultCallback(logEventMapper, emitter, searcher, withPreview));
	}

	public LongTaskSearchEmitter(final DocumentTextSearch logEventMapper, final ActionEventConfig config, final String text) {
		this.logEventMapper = logEventMapper;
		this.config = config;
		this.text = text;
	}
}
