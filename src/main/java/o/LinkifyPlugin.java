/*
 * Adds clickable links to plain text that Markwon renders from Markdown. configure registers a
 * text-added listener on the core plugin. For each text chunk, the listener runs a linkifier over
 * a copy of the chunk. For every URL span it finds, it applies the spans built by the Link span
 * factory at the matching offsets in the output. The link destination travels through render
 * props, so each factory call sees the URL of the current match.
 */
package o;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import io.noties.markwon.core.CoreProps;

public final class LinkifyPlugin extends io.noties.markwon.AbstractMarkwonPlugin {

    /**
     * Mask passed to the linkifier; the constructor fixes it, so it is the same for every chunk.
     */
    final int linkMask;
    final boolean forceFallback;

    public LinkifyPlugin(int mask, boolean forceFallback) {
        // Arguments are ignored: always web, email and phone links without the fallback linkifier
        this.linkMask = 7;
        this.forceFallback = false;
    }


    @Override
    public final void configure(io.noties.markwon.MarkwonPlugin.Registry builder) {
        final LinkifyPlugin self = this;

        // The action receives the registered CorePlugin instance and casts it so the listener can
        // be attached.
        builder.require(io.noties.markwon.core.CorePlugin.class, new io.noties.markwon.MarkwonPlugin.Action() {
                    @Override
                    public final void apply(io.noties.markwon.MarkwonPlugin plugin) {
                        UrlSpanHandler handler;
                        if (self.forceFallback) {
                            handler = new CustomLinkify(self.linkMask);
                        } else {
                            handler = new UrlSpanHandler(self.linkMask);
                        }
                        ((io.noties.markwon.core.CorePlugin) plugin).addOnTextAddedListener(handler);
                    }
        });


    }

    static class UrlSpanHandler implements io.noties.markwon.core.CorePlugin.OnTextAddedListener {

        private final int mask;

        UrlSpanHandler(int mask) {
            this.mask = mask;
        }

        @Override
        public final void onTextAdded(io.noties.markwon.MarkwonVisitor visitor, String text, int start) {
            io.noties.markwon.RenderProps renderProps;
            io.noties.markwon.SpannableBuilder spannableBuilder;
            io.noties.markwon.SpanFactory spanFactory = visitor.configuration().spansFactory().get(org.commonmark.node.Link.class);
            // With no span factory registered for Link there is nothing to style links with, so
            // the chunk is left as plain text.
            if (spanFactory == null) {
                return;
            }

            // The linkifier runs on a private copy; only the span positions and URLs are read
            // back, and the output text itself is not changed.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (linkify(builder, mask)) {
                // Despite its name, this holds the copy's length, so the span query covers the
                // whole chunk.
                int spansCount = builder.length();
                URLSpan[] spans = builder.getSpans(0, spansCount, URLSpan.class);

                if (spans != null && spans.length > 0) {
                    renderProps = visitor.renderProps();
                    spannableBuilder = visitor.builder();
                    for (int i2 = 0, spansLen1 = spans.length; i2 < spansLen1; i2++) {
                        URLSpan urlSpan = spans[i2];
                        // Set before getSpans so the factory reads this match's URL; it is
                        // overwritten on each pass and not cleared after the loop.
                        renderProps.set(CoreProps.LINK_DESTINATION, urlSpan.getURL());
                        // Adding start, where the chunk starts in the output, turns chunk-relative
                        // offsets into output offsets. Example: a link at 2..10 in a chunk added
                        // at 50 spans 52..60.
                        io.noties.markwon.SpannableBuilder.setSpans(spannableBuilder, spanFactory.getSpans(visitor.configuration(), renderProps),
                                builder.getSpanStart(urlSpan) + start, builder.getSpanEnd(urlSpan) + start);
                    }
                }
            }
        }

        /**
         * Returns true only when at least one link was added; subclasses override it to swap the
         * linkifier.
         */
        protected boolean linkify(Spannable text, int mask) {
            return Linkify.addLinks(text, mask);
        }


    }

    /**
     * Uses the AndroidX compat linkifier instead of the platform one; configure picks it only when
     * forceFallback is true.
     */
    static final class CustomLinkify extends UrlSpanHandler {

        CustomLinkify(int mask) {
            super(mask);
        }

        @Override
        protected final boolean linkify(Spannable text, int mask) {
            return androidx.core.text.util.LinkifyCompat.addLinks(text, mask);
        }

    }


}
