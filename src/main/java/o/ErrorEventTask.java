/*
 * Callable that builds a lazy stream of search results for one query. A blank query, or
 * "pspdf:info" while ii.a() holds, yields an empty stream. Any other query wraps a
 * LongTaskSearchEmitter in a buffered stream that subscribes on the scheduler from uf.u().
 */
package o;

import com.pspdfkit.internal.ii;
import com.pspdfkit.internal.t;
import com.pspdfkit.internal.uf;

import io.reactivex.BackpressureStrategy;

import java.util.concurrent.Callable;

public final class ErrorEventTask implements Callable
{

	private ActionEventConfig config;
	private String text;
	private DocumentTextSearch logEventMapper;

	@Override
	public final Object call() {
		final DocumentTextSearch logEventMapper = this.logEventMapper;
		final String text = this.text;
		final ActionEventConfig config = this.config;
		// trim() makes whitespace-only text count as blank, so the native search never runs for
		// it.
		if (text.trim().length() == 0) {
			return ResultStream.empty();
		}
		if (text.equals("pspdf:info") && ii.a()) {
			return ResultStream.empty();
		}
		ResultStream results = ResultStream.create(new LongTaskSearchEmitter(logEventMapper, config, text), BackpressureStrategy.BUFFER).subscribeOn(((t) uf.u()).a(5));
		final int maxResults = config.maxResults;
		// Integer.MAX_VALUE means no cap. Any other value, for example 500, ends the stream after
		// that many items.
		if (maxResults != Integer.MAX_VALUE) {
			results = results.take(maxResults);
		}
		return results;
	}

	public ErrorEventTask(final DocumentTextSearch logEventMapper, final String text, final ActionEventConfig config) {
		this.logEventMapper = logEventMapper;
		this.text = text;
		this.config = config;
	}
}
