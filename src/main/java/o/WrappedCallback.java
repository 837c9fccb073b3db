/*
 * Renders a source string into a TextView as Spanned text through a pipeline of plugins. render
 * passes the source through each plugin's transform and splits the result into lines. It feeds
 * those lines to a LineSplitter built from the config's rules, then parses the collected content
 * and notifies the splitter's listeners. The root renderer, after any decoration, goes to
 * buildSpanned, which runs plugin hooks around a new SpanCollector and copies the collected text
 * and spans into a spannable builder. applySpanned then calls afterSetText on each plugin, sets
 * the view's text and calls afterRender on each plugin, in that order.
 */
package o;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

final class WrappedCallback extends SpanRenderer {

    private final TextView.BufferType bufferType;
    private final SpanRenderer.Mode mode;
    final List<Plugin> plugins;
    private final boolean keepSourceOnEmpty;

    private final RenderConfig config;
    private final MonitorFactory monitorFactory;

    WrappedCallback(TextView.BufferType bufferType, SpanRenderer.Mode mode,
        RenderConfig config,
        MonitorFactory monitorFactory,
        List<Plugin> plugins,
        boolean keepSourceOnEmpty) {
        this.bufferType = bufferType;
        this.mode = mode;
        this.config = config;
        this.monitorFactory = monitorFactory;
        this.plugins = plugins;
        this.keepSourceOnEmpty = keepSourceOnEmpty;
    }

    /**
     * Calls beforeParse on every plugin, applies a new monitor from the factory to the renderer,
     * and lets each plugin inspect that monitor before its result is read. Each span is set with
     * its own start, end and flags, so span ranges must fit within the result text.
     */
    private Spanned buildSpanned(Renderer spanFactory) {
        for (Plugin plugin : this.plugins) {
            plugin.beforeParse();
        }

        SpanCollector renderMonitor = monitorFactory.create();

        spanFactory.applyMonitor(renderMonitor);

        for (Plugin plugin : this.plugins) {
            plugin.onMonitor(renderMonitor);
        }

        SpanResult spanResult = renderMonitor.result();
        SpannableStringBuilder spannableStringBuilder =
            new SpanResult.SpannableText(spanResult.text);
        for (SpanEntry spanEntry : spanResult.spans) {
            spannableStringBuilder.setSpan(spanEntry.what, spanEntry.start,
                spanEntry.end, spanEntry.flags);
        }
        return spannableStringBuilder;
    }

    @Override
    public final void render(final TextView view, String source) {
        int inputLength;

        String input = source;
        for (Plugin plugin : this.plugins) {
            input = plugin.transform(input);
        }

        RenderConfig config = this.config;
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        LineSplitter lineSplitter =
            new LineSplitter(config.lineRules, config.inlineRules,
                config.extraRules);
        int newlineIndex;
        // searchIndex is where the next line starts; each pass finds the first '\n' or '\r' at or
        // after it.
        int searchIndex = 0;
        while (true) {
            inputLength = input.length();
            newlineIndex = -1;
            for (int index = searchIndex; index < inputLength; index++) {
                char c = input.charAt(index);
                if (c == '\n' || c == '\r') {
                    newlineIndex = index;
                    break;
                }
            }
            // No break remains, so the tail is fed, then parsing and rendering happen once and the
            // method returns.
            if (newlineIndex == -1) {
                if (input.length() > 0) {
                    // Skips feeding when the input ends right after a break: for "a\n",
                    // searchIndex is 2, equal to the length, so no empty trailing line is fed;
                    // empty input feeds nothing.
                    if (searchIndex == 0 || searchIndex < input.length()) {
                        lineSplitter.feed(input.substring(searchIndex));
                    }
                }
                lineSplitter.setLast(lineSplitter.pendingLine);
                PrereadStringInputSource inputSource =
                    new PrereadStringInputSource(lineSplitter.content, lineSplitter.position);
                ParsedText parse = lineSplitter.parser.parse(inputSource);
                for (ParseListener parseListener : lineSplitter.listeners) {
                    parseListener.onParsed(parse);
                }
                Renderer spanFactory =
                    lineSplitter.root.renderer;
                // Each provider's decorate result replaces spanFactory, so it ends as the last
                // provider's renderer, or the root renderer when there are no providers.
                for (SpanProvider spanProvider : config.spanProviders) {
                    spanFactory = spanProvider.decorate();
                }
                Spanned spanned = buildSpanned(spanFactory);
                // When rendering yields empty text and keepSourceOnEmpty is set, the original
                // untransformed source is shown as plain text instead, as long as it is non-empty.
                if (TextUtils.isEmpty(spanned) && this.keepSourceOnEmpty
                    && !TextUtils.isEmpty(source)) {
                    spanned = new SpannableStringBuilder(source);
                }
                applySpanned(view, spanned);
                return;
            }
            // The fed line excludes its break character.
            lineSplitter.feed(input.substring(searchIndex, newlineIndex));
            int newlineEnd = newlineIndex + 1;
            // A "\r\n" pair counts as a single line break.
            if (newlineEnd < input.length()) {
                char current = input.charAt(newlineIndex);
                char next = input.charAt(newlineEnd);
                // For "a\r\nb" the break at index 1 is followed by '\n' at index 2, so the next
                // line starts at 3; a lone '\r' or '\n' advances by one.
                if (current == '\r' && next == '\n') {
                    searchIndex = newlineIndex + 2;
                } else {
                    searchIndex = newlineEnd;
                }
            } else {
                // A break at the very end leaves searchIndex equal to the length, which the final
                // pass treats as nothing left to feed.
                searchIndex = newlineEnd;
            }
        }
    }

    /**
     * Plugins get the Spanned through afterSetText before the view's text is set.
     */
    private void applySpanned(final TextView view, Spanned spanned) {
        Iterator<Plugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().afterSetText(view, spanned);
        }
        // With a mode set, the view's text is set here and afterRender runs once it is set.
        if (this.mode != null) {
            // The runnable calls afterRender after the text is set.
            Runnable afterRender = new Runnable() {
                @Override
                public final void run() {
                    for (Plugin plugin : WrappedCallback.this.plugins) {
                        plugin.afterRender(view);
                    }
                }
            };
            // The runnable runs right after setText on the same thread, so both branches give the
            // same order of calls.
            view.setText(spanned, this.bufferType);
            afterRender.run();
            return;
        }
        view.setText(spanned, this.bufferType);
        for (Plugin plugin : this.plugins) {
            plugin.afterRender(view);
        }
    }
}
