/*
 * Immutable text-search settings: a result cap, the length of preview context, whole-word
 * matching, page ranges with a flag that negates them, and compare options. Builder holds the same
 * settings as mutable fields preset to default values.
 */
package o;

import android.content.Context;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.internal.l6;
import com.pspdfkit.internal.uf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class ActionEventConfig
{

	public final int contextLength;
	public final List<Range> ranges;
	public final boolean negateRanges;
	public final boolean wholeWord;
	public final EnumSet<CompareOptions> options;
	public final int maxResults;

	/**
	 * The trailing byte is ignored. It only gives this public constructor a signature that
	 * differs, after erasure, from the private one it delegates to.
	 */
	public ActionEventConfig(final int maxResults, final int contextLength, final boolean wholeWord, final List ranges, final boolean negateRanges, final EnumSet options, final byte b) {
		this(maxResults, contextLength, wholeWord, ranges, negateRanges, options);
	}

	private ActionEventConfig(final int maxResults, final int contextLength, final boolean wholeWord, final List<Range> ranges, final boolean negateRanges, final EnumSet<CompareOptions> options) {
		this.maxResults = maxResults;
		this.contextLength = contextLength;
		this.wholeWord = wholeWord;
		// The list and the set are stored as given rather than copied, so later changes by the
		// caller show through.
		this.ranges = ranges;
		this.negateRanges = negateRanges;
		this.options = options;
	}

	public static final class Builder
	{
		public int contextLength;
		public List<Range> ranges;
		public boolean negateRanges;
		public boolean wholeWord;
		public final EnumSet<CompareOptions> options;
		public int maxResults;

		public Builder() {
			this.contextLength = 80;
			this.ranges = new ArrayList<>();
			this.negateRanges = false;
			this.wholeWord = true;
			this.options = EnumSet.of(CompareOptions.CASE_INSENSITIVE, CompareOptions.DIACRITIC_INSENSITIVE, CompareOptions.SMART_SEARCH);
			final Context context = uf.e();
			// The default cap is 350 when uf.e() returns a context that l6.e accepts. Otherwise it
			// is 500, which includes the case where the context is null.
			this.maxResults = context != null && l6.e(context) ? 350 : 500;
		}
	}
}
