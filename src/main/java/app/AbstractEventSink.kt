/*
 * Supplies do-nothing implementations of the EventSink hooks, so a subclass overrides only the
 * ones it needs.
 */
package app

import android.text.Spanned
import android.widget.TextView

abstract class AbstractEventSink : EventSink {
    override fun prepare() = Unit

    override fun beforeSetText(view: TextView?, spanned: Spanned?) = Unit

    override fun afterSetText(view: TextView?) = Unit

    override fun configure(namedDelegate: EventSink.Registry?) = Unit

    override fun configureSpans(eventDelegate: SpanFactory.Builder?) = Unit

    override fun configureNode(error: ContentNode.Builder?) = Unit

    override fun configureTheme(event: TextTheme.Builder?) = Unit

    override fun configureConfiguration(errorEvent: TextConfiguration.Builder?) = Unit

    /**
     * This is final and returns the input unchanged, so no subclass can rewrite text through this
     * hook.
     */
    final override fun processText(input: String): String = input

    override fun beforeRender(sdkCore: ContentNode?) = Unit
}
