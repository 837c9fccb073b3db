/*
 * Renders a text string with clickable links inside a composer-driven UI, and keeps a small holder
 * of layout cursor fields. LinkifyText finds web, e-mail and phone links with Android Linkify. It
 * checks the caller's backstage links against the text, styles every link with the link colour and
 * tags each range with a string annotation. It then passes the annotated string to ClickableText.
 * ClickableText draws it through UiTexts.text, keeps the latest text layout in remembered state
 * and turns each tap position into a character offset. That offset goes back to LinkifyText's
 * click handler, which either opens the URI or reports the backstage link. Both composable
 * functions follow the same order: open a restart group, build per-argument change bits, then
 * either skip or resolve defaults and draw, and finally register a restart lambda with the
 * resolved values.
 */
package o

import android.os.Build
import android.text.Spannable
import android.text.util.Linkify
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics

/**
 * Has no members of its own in the shown code; it only nests SimCarrier.
 */
class LogEvent {
  class SimCarrier {
    @JvmField
    public var stateFlag: Boolean = false

    @JvmField
    public var startLine: Int = 0

    @JvmField
    public var endLine: Int = 0

    @JvmField
    public var enabled: Boolean = true

    /**
     * hasValidPosition compares this index against the wrapper's bound; any negative value counts
     * as invalid.
     */
    @JvmField
    public var currentPosition: Int = 0

    @JvmField
    public var layoutDirection: Int = 0

    @JvmField
    public var itemDirection: Int = 0

    @JvmField
    public var modeFlag: Boolean = false

    @JvmField
    public var available: Int = 0

    companion object {
      /**
       * Shows [text] with its web, e-mail and phone links and the backstage links that match the text,
       * all styled with [linkColor] and clickable.
       */
      @JvmStatic
      fun LinkifyText(
          text: String,
          modifier: UiModifier?,
          linkColor: Long,
          color: Long,
          fontSize: Long,
          fontStyle: UiFontStyle?,
          fontWeight: UiFontWeight?,
          fontFamily: UiFontFamily?,
          letterSpacing: Long,
          textDecoration: UiTextDecoration?,
          textAlign: UiTextAlign?,
          lineHeight: Long,
          overflow: Int,
          softWrap: Boolean,
          maxLines: Int,
          onTextLayout: ((UiTextLayoutResult) -> Unit)?,
          style: UiTextStyle?,
          backstageLinks: List<BackstageLink>?,
          onBackstageLinkClick: ((String, Int) -> Unit)?,
          onTagClick: ((String) -> Unit)?,
          composer: UiComposer,
          changed: Int,
          changed1: Int,
          defaults: Int
      ) {
        // Each return path reaches endRestartGroup at the bottom, because both the skip branch and
        // the compose branch fall through to it; the integer is only a group key.
        val restartComposer = composer.startRestartGroup(309226277)
        // Each parameter takes a bit group in dirty/dirty1: whether it changed since the last composition.
        var dirty: Int = if ((defaults and 1) != 0) {
          // A defaulted argument gets the value 6 in its group without the composer being asked,
          // since its real value is chosen later in the defaults step.
          changed or 6
        } else if ((changed and 0xe) == 0) {
          (if (restartComposer.changed(text)) 4 else 2) or changed
        } else {
          // A nonzero group already present in changed means the caller passed the state in, so
          // the composer is not asked again.
          changed
        }
        // Bit i of defaults marks argument i as defaulted: text is bit 0 (1), modifier bit 1 (2),
        // linkColor bit 2 (4), and so on through onTagClick at bit 19 (0x80000).
        val modifierDefault = defaults and 2
        if (modifierDefault != 0) {
          dirty = dirty or 0x30
        } else if ((changed and 0x70) == 0) {
          // Argument i of the first ten uses bits 3i+1 to 3i+3 of dirty; modifier is i = 1, so
          // bits 4 to 6 (0x70) get 32 when changed reports a change and 16 when it does not.
          dirty = dirty or (if (restartComposer.changed(modifier)) 32 else 16)
        }
        val linkColorDefault = defaults and 4
        if (linkColorDefault != 0) {
          dirty = dirty or 0x180
        } else if ((changed and 0x380) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(linkColor)) 256 else 128)
        }
        val colorDefault = defaults and 8
        if (colorDefault != 0) {
          dirty = dirty or 0xc00
        } else if ((changed and 0x1c00) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(color)) 2048 else 1024)
        }
        val fontSizeDefault = defaults and 0x10
        if (fontSizeDefault != 0) {
          dirty = dirty or 0x6000
        } else if ((changed and 0xe000) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(fontSize)) 16384 else 8192)
        }
        val fontStyleDefault = defaults and 0x20
        if (fontStyleDefault != 0) {
          dirty = dirty or 0x30000
        } else if ((changed and 0x70000) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontStyle)) 131072 else 65536)
        }
        val fontWeightDefault = defaults and 0x40
        if (fontWeightDefault != 0) {
          dirty = dirty or 0x180000
        } else if ((changed and 0x380000) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontWeight)) 1048576 else 524288)
        }
        val fontFamilyDefault = defaults and 0x80
        if (fontFamilyDefault != 0) {
          dirty = dirty or 0xc00000
        } else if ((0x1c00000 and changed) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontFamily)) 8388608 else 4194304)
        }
        val letterSpacingDefault = defaults and 0x100
        if (letterSpacingDefault != 0) {
          dirty = dirty or 0x6000000
        } else if ((changed and 0xe000000) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(letterSpacing)) 67108864 else 33554432)
        }
        val textDecorationDefault = defaults and 0x200
        if (textDecorationDefault != 0) {
          dirty = dirty or 0x30000000
        } else if ((0x70000000 and changed) == 0) {
          dirty = dirty or (if (restartComposer.changed(textDecoration)) 536870912 else 268435456)
        }
        val textAlignDefault = defaults and 0x400
        // Arguments from textAlign onward start again at bit 1 of a second mask, so textAlign
        // takes 0xe of dirty1, even though its defaults bit is 0x400 (bit 10).
        var dirty1: Int = if (textAlignDefault != 0) {
          changed1 or 6
        } else if ((changed1 and 0xe) == 0) {
          changed1 or (if (restartComposer.changed(textAlign)) 4 else 2)
        } else {
          changed1
        }
        val lineHeightDefault = defaults and 0x800
        if (lineHeightDefault != 0) {
          dirty1 = dirty1 or 0x30
        } else if ((changed1 and 0x70) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedLong(lineHeight)) 32 else 16)
        }
        val overflowDefault = defaults and 0x1000
        if (overflowDefault != 0) {
          dirty1 = dirty1 or 0x180
        } else if ((changed1 and 0x380) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedInt(overflow)) 256 else 128)
        }
        val softWrapDefault = defaults and 0x2000
        if (softWrapDefault != 0) {
          dirty1 = dirty1 or 0xc00
        } else if ((changed1 and 0x1c00) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedBoolean(softWrap)) 2048 else 1024)
        }
        val maxLinesDefault = defaults and 0x4000
        if (maxLinesDefault != 0) {
          dirty1 = dirty1 or 0x6000
        } else if ((changed1 and 0xe000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedInt(maxLines)) 16384 else 8192)
        }
        val onTextLayoutDefault = defaults and 0x8000
        if (onTextLayoutDefault != 0) {
          dirty1 = dirty1 or 0x30000
        } else if ((changed1 and 0x70000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changed(onTextLayout)) 131072 else 65536)
        }
        // style never gets a preset default value: the composer is asked only when style is not
        // defaulted, and otherwise the group reads as unchanged (524288) until the style is read
        // from the composition local below.
        if ((changed1 and 0x380000) == 0) {
          dirty1 = dirty1 or (if ((defaults and 0x10000) == 0 && restartComposer.changed(style)) 1048576 else 524288)
        }
        // backstageLinks is never compared. Its group (0x1c00000) gets only its low bit when
        // defaulted, and otherwise keeps whatever changed1 carried. This is why the skip test also
        // requires backstageLinksDefault to equal 0x20000.
        val backstageLinksDefault = defaults and 0x20000
        if (backstageLinksDefault != 0) {
          dirty1 = dirty1 or 0x400000
        }
        val onBackstageLinkClickDefault = defaults and 0x40000
        if (onBackstageLinkClickDefault != 0) {
          dirty1 = dirty1 or 0x6000000
        } else if ((changed1 and 0xe000000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changed(onBackstageLinkClick)) 67108864 else 33554432)
        }
        val onTagClickDefault = defaults and 0x80000
        if (onTagClickDefault != 0) {
          dirty1 = dirty1 or 805306368
        } else if ((changed1 and 0x70000000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changed(onTagClick)) 536870912 else 268435456)
        }
        // These are mutable copies, so the defaults step can replace them; the restart lambda at
        // the end then captures the replaced values.
        var linkColorValue = linkColor
        var colorValue = color
        var fontSizeValue = fontSize
        var letterSpacingValue = letterSpacing
        var lineHeightValue = lineHeight
        var overflowValue = overflow
        var softWrapValue = softWrap
        var maxLinesValue = maxLines
        // Each resolved value is set exactly once on every path, so it can be used both for
        // drawing and for the restart lambda.
        val resolvedModifier: UiModifier?
        val resolvedFontStyle: UiFontStyle?
        val resolvedFontWeight: UiFontWeight?
        val resolvedFontFamily: UiFontFamily?
        val resolvedTextDecoration: UiTextDecoration?
        val resolvedTextAlign: UiTextAlign?
        val resolvedOnTextLayout: ((UiTextLayoutResult) -> Unit)?
        val resolvedStyle: UiTextStyle?
        val resolvedBackstageLinks: List<BackstageLink>?
        val resolvedOnBackstageLinkClick: ((String, Int) -> Unit)?
        val resolvedOnTagClick: ((String) -> Unit)?
        if (backstageLinksDefault == 131072 && (0x5b6db6db and dirty) == 306783378 &&
            (0x5b6db6db and dirty1) == 306783378 && restartComposer.canSkip()) {
          // Reached only under four conditions: backstageLinks is defaulted; bit 0 of both masks
          // is clear; the kept bits of every group show the low bit set and the high bit clear (as
          // 2 or 6 give); and the composer permits skipping. The previous output stays, and the
          // arguments are recorded unchanged for the restart lambda.
          restartComposer.skipToGroupEnd()
          resolvedModifier = modifier
          resolvedFontStyle = fontStyle
          resolvedFontWeight = fontWeight
          resolvedFontFamily = fontFamily
          resolvedTextDecoration = textDecoration
          resolvedTextAlign = textAlign
          resolvedOnTextLayout = onTextLayout
          resolvedStyle = style
          resolvedBackstageLinks = backstageLinks
          resolvedOnBackstageLinkClick = onBackstageLinkClick
          resolvedOnTagClick = onTagClick
        } else {
          // Defaults are resolved only between startDefaults and endDefaults, and endDefaults must
          // run on both inner branches.
          restartComposer.startDefaults()
          // Bit 0 is set by the restart lambda below (changed or 1). In that case the arguments
          // are already resolved values and are reused, unless the composer reports that the
          // stored defaults are invalid.
          if ((changed and 1) != 0 && !restartComposer.defaultsInvalid()) {
            restartComposer.skipToGroupEnd()
            if ((defaults and 0x10000) != 0) {
              // The style group is cleared because the value came from the composition local
              // rather than from a compared argument, so no change state about it is passed to
              // ClickableText.
              dirty1 = dirty1 and 0x380000.inv()
            }
            dirty1 = if (backstageLinksDefault != 0) dirty1 and 0x1c00000.inv() else dirty1
            resolvedModifier = modifier
            resolvedFontStyle = fontStyle
            resolvedFontWeight = fontWeight
            resolvedFontFamily = fontFamily
            resolvedTextDecoration = textDecoration
            resolvedTextAlign = textAlign
            resolvedOnTextLayout = onTextLayout
            resolvedStyle = style
            resolvedBackstageLinks = backstageLinks
            resolvedOnTagClick = onTagClick
            resolvedOnBackstageLinkClick = onBackstageLinkClick
          } else {
            // First composition, or defaults invalid: each argument whose defaults bit is set is
            // replaced. Example: defaults = 2 replaces only modifier with UiModifier.EMPTY and
            // keeps all the other arguments.
            resolvedModifier = if (modifierDefault != 0) UiModifier.EMPTY as UiModifier else modifier
            if (linkColorDefault != 0) {
              linkColorValue = UiColors.defaultLinkColor()
            }
            if (colorDefault != 0) {
              colorValue = UiColors.defaultTextColor()
            }
            if (fontSizeDefault != 0) {
              fontSizeValue = UiTextUnits.unspecified()
            }
            resolvedFontStyle = if (fontStyleDefault != 0) null else fontStyle
            resolvedFontWeight = if (fontWeightDefault != 0) null else fontWeight
            resolvedFontFamily = if (fontFamilyDefault != 0) null else fontFamily
            if (letterSpacingDefault != 0) {
              letterSpacingValue = UiTextUnits.unspecified()
            }
            resolvedTextDecoration = if (textDecorationDefault != 0) null else textDecoration
            resolvedTextAlign = if (textAlignDefault != 0) null else textAlign
            if (lineHeightDefault != 0) {
              lineHeightValue = UiTextUnits.unspecified()
            }
            if (overflowDefault != 0) {
              overflowValue = UiTextOverflow.defaultOverflow()
            }
            if (softWrapDefault != 0) {
              softWrapValue = true
            }
            if (maxLinesDefault != 0) {
              // With Int.MAX_VALUE, the later draw gets no practical line limit.
              maxLinesValue = Int.MAX_VALUE
            }
            // A defaulted onTextLayout becomes an empty lambda rather than null, because
            // ClickableText later calls it with !! after every layout.
            resolvedOnTextLayout = if (onTextLayoutDefault != 0) ({ }) else onTextLayout
            if ((defaults and 0x10000) != 0) {
              // Reads the ambient text style from the composition local whenever the caller leaves
              // style defaulted.
              resolvedStyle = restartComposer.consume(UiTexts.localTextStyle() as UiCompositionLocal) as UiTextStyle
              dirty1 = dirty1 and 0x380000.inv()
            } else {
              resolvedStyle = style
            }
            if (backstageLinksDefault != 0) {
              // An empty list keeps the later !! and filter from failing when the caller leaves
              // backstageLinks defaulted.
              resolvedBackstageLinks = emptyList()
              dirty1 = dirty1 and 0x1c00000.inv()
            } else {
              resolvedBackstageLinks = backstageLinks
            }
            // Leaving these null does not stop web links from opening; it only drops the extra
            // callbacks in the tap handler.
            resolvedOnTagClick = if (onTagClickDefault != 0) null else onTagClick
            resolvedOnBackstageLinkClick = if (onBackstageLinkClickDefault != 0) null else onBackstageLinkClick
          }
          restartComposer.endDefaults()
          val tracer = TraceState.tracer
          if (tracer != null && tracer.isEnabled()) {
            // Composition trace marker.
            Intrinsics.checkNotNullParameter("com.prirero.android.homefeed.LinkifyText (LinkifyText.kt:27)", "")
          }
          // Fetched once per composition and captured by onClick, which uses it to open Linkify
          // URLs.
          val uriHandler = restartComposer.consume(UiUriHandlers.local() as UiCompositionLocal) as UiUriHandler
          val spannable = LinkSpannable(text)
          // The mask 7 is Linkify.WEB_URLS | EMAIL_ADDRESSES | PHONE_NUMBERS. API 29 added the
          // overload that takes a span transform, which is given UrlSpanFactory here; older
          // releases use the plain overload.
          if (Build.VERSION.SDK_INT >= 29) {
            Linkify.addLinks(spannable as Spannable, 7, UrlSpanFactory())
          } else {
            Linkify.addLinks(spannable as Spannable, 7)
          }
          // Each entry carries the start, end and url of one span that Linkify added.
          val linkSpans = LinkSpannable.findLinks(spannable) as List<LinkSpanInfo>
          // The builder holds the full plain text first; styles and annotations are then attached
          // by character range without changing that text.
          val builder = UiAnnotatedString.Builder(0.toByte())
          builder.buffer.append(text)
          // Every Linkify span gets the link colour and weight, plus a "tag" annotation whose item
          // is the span's URL.
          for (span in linkSpans) {
            val linkStyle = UiSpanStyle(linkColorValue, 0L, UiFontWeight.linkWeight(), null, null, null, null, 0L,
                null, null, null, 0L, null, null, 16378)
            builder.spanStyles.add(UiAnnotatedString.Builder.MutableRange(linkStyle, span.start, span.end, null, 8))
            builder.addStringAnnotation("tag", span.url, span.start, span.end)
          }
          // Only backstage links whose text is found at their position in the text are linked.
          val validLinks = resolvedBackstageLinks!!.filter { link ->
            link.start >= 0 && link.start + link.text.length <= text.length &&
                link.text == text.substring(link.start, link.start + link.text.length)
          }
          // The !! above throws when a null list is passed without its defaults bit. In the
          // filter, for text "go to bar" (length 9): link "bar" at 6 passes, since 6+3 = 9 and
          // substring(6,9) is "bar". At 5, substring(5,8) is " ba", so it is dropped. At 7, 7+3 =
          // 10 > 9, so it is dropped.
          for (link in validLinks) {
            val linkStyle = UiSpanStyle(linkColorValue, 0L, UiFontWeight.linkWeight(), null, null, null, null, 0L,
                null, null, null, 0L, null, null, 16378)
            builder.spanStyles.add(UiAnnotatedString.Builder.MutableRange(linkStyle, link.start,
                link.start + link.text.length, null, 8))
            // The item here is the link text, not a URL; the tap handler returns it together with
            // the range start.
            builder.addStringAnnotation("backstage_link", link.text, link.start, link.start + link.text.length)
          }
          val annotated = builder.toAnnotatedString()
          // Finds the first String annotation whose range meets the collapsed range [offset,
          // offset]. A tap outside every annotation finds nothing and does nothing.
          val onClick: (Int) -> Unit = { offset ->
            val match = (annotated.annotations as List<UiAnnotatedString.Range>).filter {
              it.item is String && TextRanges.intersects(offset, offset, it.start, it.end)
            }.firstOrNull()
            if (match != null) {
              // A "tag" match opens the stored URL, which Linkify gives a scheme such as mailto:
              // or tel: for e-mail and phone matches. onTagClick then receives the visible
              // substring.
              if (match.tag == "tag") {
                uriHandler.openUri(match.item as String)
                resolvedOnTagClick?.invoke((annotated as CharSequence).subSequence(match.start, match.end).toString())
              } else if (match.tag == "backstage_link" && resolvedOnBackstageLinkClick != null) {
                resolvedOnBackstageLinkClick.invoke(match.item as String, match.start)
              }
            }
          }
          // Shifting right by 3 drops the linkColor group, so color (0x1c00) lands on 0x380,
          // ClickableText's color slot, and the following groups move the same way. The text group
          // is left out because annotated is a new object; modifier stays at 0x70; textAlign moves
          // from dirty1 bits 1-3 to bits 28-30 through shl 27.
          val shifted = dirty shr 3
          // Shifting right by 3 drops textAlign from the second mask: lineHeight moves from 0x70
          // to 0xe, and so on up to style, which moves from 0x380000 to 0x70000. onClick gets no
          // bits because its lambda is rebuilt on every composition.
          val shifted1 = dirty1 shr 3
          // The final 0 marks no argument as defaulted, since every value was resolved above.
          ClickableText(annotated, resolvedModifier, colorValue, fontSizeValue, resolvedFontStyle,
              resolvedFontWeight, resolvedFontFamily, letterSpacingValue, resolvedTextDecoration, resolvedTextAlign,
              lineHeightValue, overflowValue, softWrapValue, maxLinesValue, resolvedOnTextLayout, resolvedStyle,
              onClick, restartComposer,
              (shifted and 0xe000000) or ((dirty and 0x70) or (shifted and 0x380) or (shifted and 0x1c00) or
                  (shifted and 0xe000) or (shifted and 0x70000) or (shifted and 0x380000) or
                  (0x1c00000 and shifted)) or (0x70000000 and (dirty1 shl 27)),
              (shifted1 and 0x70000) or ((shifted1 and 0xe) or (shifted1 and 0x70) or (shifted1 and 0x380) or
                  (shifted1 and 0x1c00) or (shifted1 and 0xe000)),
              0)
        }
        // When a scope comes back, it re-runs this function with the resolved values and bit 0
        // set. The defaults branch then reuses them, and the skip test fails because bit 0 is set.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
          scope.updateScope { scopeComposer: Any?, _: Any? ->
            LinkifyText(text, resolvedModifier, linkColorValue, colorValue, fontSizeValue, resolvedFontStyle,
                resolvedFontWeight, resolvedFontFamily, letterSpacingValue, resolvedTextDecoration, resolvedTextAlign,
                lineHeightValue, overflowValue, softWrapValue, maxLinesValue, resolvedOnTextLayout, resolvedStyle,
                resolvedBackstageLinks, resolvedOnBackstageLinkClick, resolvedOnTagClick,
                scopeComposer as UiComposer, changed or 1, changed1, defaults)
          }
        }
      }

      /** Shows [text] and reports the character offset of each tap to [onClick]. */
      @JvmStatic
      fun ClickableText(
          text: UiAnnotatedString?,
          modifier: UiModifier?,
          color: Long,
          fontSize: Long,
          fontStyle: UiFontStyle?,
          fontWeight: UiFontWeight?,
          fontFamily: UiFontFamily?,
          letterSpacing: Long,
          textDecoration: UiTextDecoration?,
          textAlign: UiTextAlign?,
          lineHeight: Long,
          overflow: Int,
          softWrap: Boolean,
          maxLines: Int,
          onTextLayout: ((UiTextLayoutResult) -> Unit)?,
          style: UiTextStyle?,
          onClick: ((Int) -> Unit)?,
          composer: UiComposer,
          changed: Int,
          changed1: Int,
          defaults: Int
      ) {
        // Same protocol as LinkifyText, but without linkColor, so each group sits one slot lower.
        // For example, color uses defaults bit 2 (4) and dirty 0x380.
        val restartComposer = composer.startRestartGroup(1094759900)
        var dirty: Int = if ((defaults and 1) != 0) {
          changed or 6
        } else if ((changed and 0xe) == 0) {
          (if (restartComposer.changed(text)) 4 else 2) or changed
        } else {
          changed
        }
        val modifierDefault = defaults and 2
        if (modifierDefault != 0) {
          dirty = dirty or 0x30
        } else if ((changed and 0x70) == 0) {
          dirty = dirty or (if (restartComposer.changed(modifier)) 32 else 16)
        }
        val colorDefault = defaults and 4
        if (colorDefault != 0) {
          dirty = dirty or 0x180
        } else if ((changed and 0x380) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(color)) 256 else 128)
        }
        val fontSizeDefault = defaults and 8
        if (fontSizeDefault != 0) {
          dirty = dirty or 0xc00
        } else if ((changed and 0x1c00) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(fontSize)) 2048 else 1024)
        }
        val fontStyleDefault = defaults and 0x10
        if (fontStyleDefault != 0) {
          dirty = dirty or 0x6000
        } else if ((changed and 0xe000) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontStyle)) 16384 else 8192)
        }
        val fontWeightDefault = defaults and 0x20
        if (fontWeightDefault != 0) {
          dirty = dirty or 0x30000
        } else if ((changed and 0x70000) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontWeight)) 131072 else 65536)
        }
        val fontFamilyDefault = defaults and 0x40
        if (fontFamilyDefault != 0) {
          dirty = dirty or 0x180000
        } else if ((changed and 0x380000) == 0) {
          dirty = dirty or (if (restartComposer.changed(fontFamily)) 1048576 else 524288)
        }
        val letterSpacingDefault = defaults and 0x80
        if (letterSpacingDefault != 0) {
          dirty = dirty or 0xc00000
        } else if ((changed and 0x1c00000) == 0) {
          dirty = dirty or (if (restartComposer.changedLong(letterSpacing)) 8388608 else 4194304)
        }
        val textDecorationDefault = defaults and 0x100
        if (textDecorationDefault != 0) {
          dirty = dirty or 0x6000000
        } else if ((0xe000000 and changed) == 0) {
          dirty = dirty or (if (restartComposer.changed(textDecoration)) 67108864 else 33554432)
        }
        val textAlignDefault = defaults and 0x200
        if (textAlignDefault != 0) {
          dirty = dirty or 0x30000000
        } else if ((changed and 0x70000000) == 0) {
          dirty = dirty or (if (restartComposer.changed(textAlign)) 536870912 else 268435456)
        }
        val lineHeightDefault = defaults and 0x400
        // The second mask starts at lineHeight (defaults 0x400) in bits 1-3 of dirty1.
        var dirty1: Int = if (lineHeightDefault != 0) {
          changed1 or 6
        } else if ((changed1 and 0xe) == 0) {
          changed1 or (if (restartComposer.changedLong(lineHeight)) 4 else 2)
        } else {
          changed1
        }
        val overflowDefault = defaults and 0x800
        if (overflowDefault != 0) {
          dirty1 = dirty1 or 0x30
        } else if ((changed1 and 0x70) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedInt(overflow)) 32 else 16)
        }
        val softWrapDefault = defaults and 0x1000
        if (softWrapDefault != 0) {
          dirty1 = dirty1 or 0x180
        } else if ((changed1 and 0x380) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedBoolean(softWrap)) 256 else 128)
        }
        val maxLinesDefault = defaults and 0x2000
        if (maxLinesDefault != 0) {
          dirty1 = dirty1 or 0xc00
        } else if ((changed1 and 0x1c00) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changedInt(maxLines)) 2048 else 1024)
        }
        val onTextLayoutDefault = defaults and 0x4000
        if (onTextLayoutDefault != 0) {
          dirty1 = dirty1 or 0x6000
        } else if ((changed1 and 0xe000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changed(onTextLayout)) 16384 else 8192)
        }
        if ((changed1 and 0x70000) == 0) {
          // As in LinkifyText, a defaulted style reads as unchanged until it is read from the
          // composition local.
          dirty1 = dirty1 or (if ((defaults and 0x8000) == 0 && restartComposer.changed(style)) 131072 else 65536)
        }
        // Defaults bit 16 means onClick is defaulted; it fills the group at 0x380000 the way 6
        // fills the first group.
        if ((defaults and 0x10000) != 0) {
          dirty1 = dirty1 or 1572864
        } else if ((changed1 and 0x380000) == 0) {
          dirty1 = dirty1 or (if (restartComposer.changed(onClick)) 1048576 else 524288)
        }
        var colorValue = color
        var fontSizeValue = fontSize
        var letterSpacingValue = letterSpacing
        var lineHeightValue = lineHeight
        var overflowValue = overflow
        var softWrapValue = softWrap
        var maxLinesValue = maxLines
        val resolvedModifier: UiModifier?
        val resolvedFontStyle: UiFontStyle?
        val resolvedFontWeight: UiFontWeight?
        val resolvedFontFamily: UiFontFamily?
        val resolvedTextDecoration: UiTextDecoration?
        val resolvedTextAlign: UiTextAlign?
        val resolvedOnTextLayout: ((UiTextLayoutResult) -> Unit)?
        val resolvedStyle: UiTextStyle?
        if ((dirty and 0x5b6db6db) == 306783378 && (0x2db6db and dirty1) == 599186 && restartComposer.canSkip()) {
          // The second mask 0x2db6db applies the same low-bit-set, high-bit-clear test to the
          // groups through onClick (bits 19-21), together with bit 0 clear.
          restartComposer.skipToGroupEnd()
          resolvedModifier = modifier
          resolvedFontStyle = fontStyle
          resolvedFontWeight = fontWeight
          resolvedFontFamily = fontFamily
          resolvedTextDecoration = textDecoration
          resolvedTextAlign = textAlign
          resolvedOnTextLayout = onTextLayout
          resolvedStyle = style
        } else {
          restartComposer.startDefaults()
          // Bit 0 comes from the restart lambda at the end, so the values passed in are already
          // resolved.
          if ((changed and 1) != 0 && !restartComposer.defaultsInvalid()) {
            restartComposer.skipToGroupEnd()
            // As in LinkifyText, a style taken from the composition local has its change bits
            // cleared.
            dirty1 = if ((defaults and 0x8000) != 0) dirty1 and 0x70000.inv() else dirty1
            resolvedModifier = modifier
            resolvedFontStyle = fontStyle
            resolvedFontWeight = fontWeight
            resolvedFontFamily = fontFamily
            resolvedTextAlign = textAlign
            resolvedOnTextLayout = onTextLayout
            resolvedStyle = style
            resolvedTextDecoration = textDecoration
          } else {
            // Each argument whose defaults bit is set is replaced with its default, in the same
            // way as in LinkifyText but without a link colour.
            resolvedModifier = if (modifierDefault != 0) UiModifier.EMPTY as UiModifier else modifier
            if (colorDefault != 0) {
              colorValue = UiColors.defaultTextColor()
            }
            if (fontSizeDefault != 0) {
              fontSizeValue = UiTextUnits.unspecified()
            }
            resolvedFontStyle = if (fontStyleDefault != 0) null else fontStyle
            resolvedFontWeight = if (fontWeightDefault != 0) null else fontWeight
            resolvedFontFamily = if (fontFamilyDefault != 0) null else fontFamily
            if (letterSpacingDefault != 0) {
              letterSpacingValue = UiTextUnits.unspecified()
            }
            resolvedTextDecoration = if (textDecorationDefault != 0) null else textDecoration
            resolvedTextAlign = if (textAlignDefault != 0) null else textAlign
            if (lineHeightDefault != 0) {
              lineHeightValue = UiTextUnits.unspecified()
            }
            if (overflowDefault != 0) {
              overflowValue = UiTextOverflow.defaultOverflow()
            }
            softWrapValue = if (softWrapDefault != 0) true else softWrapValue
            maxLinesValue = if (maxLinesDefault != 0) Int.MAX_VALUE else maxLinesValue
            resolvedOnTextLayout = if (onTextLayoutDefault != 0) ({ }) else onTextLayout
            if ((defaults and 0x8000) != 0) {
              resolvedStyle = restartComposer.consume(UiTexts.localTextStyle() as UiCompositionLocal) as UiTextStyle
              dirty1 = dirty1 and 0x70000.inv()
            } else {
              resolvedStyle = style
            }
          }
          restartComposer.endDefaults()
          val tracer = TraceState.tracer
          if (tracer != null && tracer.isEnabled()) {
            // Composition trace marker.
            Intrinsics.checkNotNullParameter("com.prirero.android.homefeed.ClickableText (LinkifyText.kt:129)", "")
          }
          // Remembered holder of the latest text layout, used to map tap positions to offsets.
          restartComposer.startReplaceableGroup(-492369756)
          // The empty sentinel comes back only the first time this slot is composed. The state
          // object, holding null, is created once and stored, so every later composition and the
          // tap handler share the same object.
          var layoutState = restartComposer.rememberedValue()
          if (layoutState === UiComposer.Companion.empty()) {
            layoutState = UiStates.mutableStateOf(null, null)
            restartComposer.updateRememberedValue(layoutState)
          }
          restartComposer.endReplaceableGroup()
          // The value stays null until the first layout callback writes it.
          val layoutResult = layoutState as UiMutableState<UiTextLayoutResult>
          val emptyModifier = UiModifier.EMPTY as UiModifier
          // The tap block is remembered and rebuilt only when the layout state object or onClick
          // compares as changed.
          restartComposer.startReplaceableGroup(511388516)
          val layoutStateChanged = restartComposer.changed(layoutResult)
          val onClickChanged = restartComposer.changed(onClick)
          var pointerBlock = restartComposer.rememberedValue()
          // Both changed calls run every time because Boolean or does not short-circuit, so each
          // composition makes the same sequence of composer calls.
          if ((layoutStateChanged or onClickChanged) || pointerBlock === UiComposer.Companion.empty()) {
            // Before any layout exists, the state is null and taps are dropped. After that, the
            // tap position maps through the latest layout to a character offset.
            val tapHandler: suspend UiPointerScope.() -> Unit = {
              UiTapGestures.detectTaps(this) { position: UiOffset ->
                layoutResult.value?.let { onClick?.invoke(it.getOffsetForPosition(position)) }
              }
            }
            pointerBlock = tapHandler
            restartComposer.updateRememberedValue(pointerBlock)
          }
          restartComposer.endReplaceableGroup()
          // The pointer input goes after the caller's modifier, and onClick is passed next to the
          // block. The !! requires a non-null modifier unless modifier is defaulted.
          val pointerModifier = resolvedModifier!!.then(UiPointerInput.pointerInput(emptyModifier, onClick,
              pointerBlock as suspend UiPointerScope.() -> Unit))
          restartComposer.startReplaceableGroup(511388516)
          val layoutStateChanged1 = restartComposer.changed(layoutResult)
          val onTextLayoutChanged = restartComposer.changed(resolvedOnTextLayout)
          var layoutCallback = restartComposer.rememberedValue()
          if ((layoutStateChanged1 or onTextLayoutChanged) || layoutCallback === UiComposer.Companion.empty()) {
            // The callback stores the layout first, so the next tap uses the newest geometry, and
            // only then forwards it. The !! relies on a defaulted onTextLayout having become an
            // empty lambda.
            val callback: (UiTextLayoutResult) -> Unit = { result ->
              layoutResult.value = result
              resolvedOnTextLayout!!.invoke(result)
            }
            layoutCallback = callback
            restartComposer.updateRememberedValue(layoutCallback)
          }
          restartComposer.endReplaceableGroup()
          // The modifier group is not forwarded because pointerModifier is new, and the
          // onTextLayout group is dropped because the callback is replaced. style moves from
          // 0x70000 to 0x380000 through shl 3. The value 16384 sets defaults bit 14, the fifteenth
          // argument, which is passed as null.
          UiTexts.text(text, pointerModifier, colorValue, fontSizeValue, resolvedFontStyle, resolvedFontWeight,
              resolvedFontFamily, letterSpacingValue, resolvedTextDecoration, resolvedTextAlign, lineHeightValue,
              overflowValue, softWrapValue, maxLinesValue, null, layoutCallback as (UiTextLayoutResult) -> Unit,
              resolvedStyle, restartComposer,
              (dirty and 0xe) or (dirty and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or
                  (dirty and 0x70000) or (dirty and 0x380000) or (0x1c00000 and dirty) or (0xe000000 and dirty) or
                  (dirty and 0x70000000),
              (dirty1 and 0xe) or (dirty1 and 0x70) or (dirty1 and 0x380) or (dirty1 and 0x1c00) or
                  ((dirty1 shl 3) and 0x380000),
              16384)
        }
        // Registers the restart with the resolved values and bit 0 set, as LinkifyText does.
        val scope = restartComposer.endRestartGroup()
        if (scope != null) {
          scope.updateScope { scopeComposer: Any?, _: Any? ->
            ClickableText(text, resolvedModifier, colorValue, fontSizeValue, resolvedFontStyle, resolvedFontWeight,
                resolvedFontFamily, letterSpacingValue, resolvedTextDecoration, resolvedTextAlign, lineHeightValue,
                overflowValue, softWrapValue, maxLinesValue, resolvedOnTextLayout, resolvedStyle, onClick,
                scopeComposer as UiComposer, changed or 1, changed1, defaults)
          }
        }
      }
    }

    /**
     * The upper bound depends on IconCompatParcelizer. Example: when it is true, with
     * `MediaBrowserCompat$ItemReceiver` = 10 and RemoteActionCompatParcelizer = 3, the bound is 7,
     * so 6 is valid and 7 is not; when it is false, AudioAttributesImplApi21Parcelizer is the
     * bound.
     */
    public fun hasValidPosition(wrapper: RecyclerView.ResultReceiverWrapper): Boolean {
        val pos: Int = this.currentPosition
        return pos >= 0 && pos < if (wrapper.IconCompatParcelizer) wrapper.`MediaBrowserCompat$ItemReceiver` - wrapper.RemoteActionCompatParcelizer else wrapper.AudioAttributesImplApi21Parcelizer
      }

    /**
     * Prints six of the nine fields; stateFlag, enabled and modeFlag are left out.
     */
    override fun toString(): String {
        return "LayoutState{" +
                "mAvailable=" + this.available +
                ", mCurrentPosition=" + this.currentPosition +
                ", mItemDirection=" + this.itemDirection +
                ", mLayoutDirection=" + this.layoutDirection +
                ", mStartLine=" + this.startLine +
                ", mEndLine=" + this.endLine +
                '}'
      }
    }

}
