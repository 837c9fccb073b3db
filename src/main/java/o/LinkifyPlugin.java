package o;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import io.noties.markwon.core.CoreProps;

public final class LinkifyPlugin extends BasePlugin {

    final int linkMask;
    final boolean forceFallback;

    public LinkifyPlugin(int mask, boolean forceFallback) {
        // Arguments are ignored: always web, email and phone links without the fallback linkifier
        this.linkMask = 7;
        this.forceFallback = false;
    }


    @Override
    public final void configure(Plugin.Registry builder) {
        final LinkifyPlugin self = this;

        // The handler is added to CoreTextPlugin's text listeners, so every text chunk it renders
        // is scanned for links.
        builder.withPlugin(CoreTextPlugin.class, new Plugin.PluginAction() {
                    @Override
                    public final void apply(Plugin visitor) {
                        UrlSpanHandler handler;
                        if (self.forceFallback) {
                            handler = new CustomLinkify(self.linkMask);
                        } else {
                            handler = new UrlSpanHandler(self.linkMask);
                        }
                        ((CoreTextPlugin) visitor).textAddedListeners.add(handler);
                    }
        });


    }

    static class UrlSpanHandler implements CoreTextPlugin.TextAddedListener {

        private final int mask;

        UrlSpanHandler(int mask) {
            this.mask = mask;
        }

        @Override
        public final void onTextAdded(RenderVisitor rum, String view, int i) {
            RenderProps urlSpanStream;
            SpanBuilder rumEventMeta;
            SpanFactory spanSentry = rum.configuration().spanFactories.get(LinkNode.class);
            // With no span factory registered for LinkNode, links cannot be styled and the text
            // stays plain.
            if (spanSentry == null) {
                return;
            }

            // Linkify works on a copy of the added text only, so span offsets are relative to that
            // chunk.
            SpannableStringBuilder builder = new SpannableStringBuilder(view);
            if (linkify(builder, mask)) {
                int spansCount = builder.length();
                URLSpan[] spans = builder.getSpans(0, spansCount, URLSpan.class);

                if (spans != null && spans.length > 0) {
                    // One props object is reused for every link; LINK_DESTINATION is overwritten
                    // before each span is created.
                    urlSpanStream = rum.renderProps();
                    rumEventMeta = rum.spanBuilder();
                    for (int i2 = 0, spansLen1 = spans.length; i2 < spansLen1; i2++) {
                        URLSpan urlSpan = spans[i2];
                        urlSpanStream.set(CoreProps.LINK_DESTINATION, urlSpan.getURL());
                        // Adding i, where the chunk starts in the output, turns chunk-relative
                        // offsets into output offsets. Example: a link at 2..10 in a chunk added
                        // at 50 spans 52..60.
                        SpanBuilder.setSpans(rumEventMeta, spanSentry.createSpans(rum.configuration(), urlSpanStream),
                                builder.getSpanStart(urlSpan) + i, builder.getSpanEnd(urlSpan) + i);
                    }
                }
            }
        }

        protected boolean linkify(Spannable text, int mask) {
            return Linkify.addLinks(text, mask);
        }


    }

    /**
     * Same span handling, but links are found with LinkifyFallback instead of the platform
     * Linkify.
     */
    static final class CustomLinkify extends UrlSpanHandler {

        CustomLinkify(int mask) {
            super(mask);
        }

        @Override
        protected final boolean linkify(Spannable text, int mask) {
            return LinkifyFallback.addLinks(text, mask);
        }

    }


}
