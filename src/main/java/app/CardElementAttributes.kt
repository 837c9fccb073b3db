/*
 * Turns a card element into a context object that holds a fresh random UUID string as its id and a
 * type-specific attribute set. create branches on the element type and, for every type except
 * ACTIONS, asks buildGlobalAttributes for attributes, casting the result to the class that branch
 * expects. buildGlobalAttributes casts the element's config to that type's config class and fills
 * each missing value with a fixed default; getMargins does the same for the four margins.
 * Carousels also turn each nested card block into a context through BlockContextFactory, passing
 * the tracking flag along.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.cardblock.elements.CardElementConfig
import com.prirero.android.cardblock.elements.CardElementImpl
import com.prirero.android.cardblock.elements.CardElementShape
import com.prirero.android.cardblock.elements.CardElementType
import com.prirero.android.cardblock.elements.carousel.CarouselElementConfig
import com.prirero.android.cardblock.elements.image.ImageElementConfig
import com.prirero.android.cardblock.elements.mediatext.MediaTextElementConfig
import com.prirero.android.cardblock.elements.text.TextElementConfig
import com.prirero.android.cardblock.elements.text.TextElementStyleType
import com.prirero.android.models.AppScriptInfo
import java.util.UUID

object CardElementAttributes {

  /**
   * A shared Jackson mapper, used only to convert side-title action parameters into a map.
   */
  private val mapper = ObjectMapper()

  fun create(elementImpl: CardElementImpl<*>, isBlockTrackOptionEnabled: Boolean): CardElementContext {
    // A new random id is made on each call, so building the same element twice yields two
    // different context ids.
    val contextId = UUID.randomUUID().toString()

    return when (elementImpl.elementType) {
      CardElementType.CAROUSEL -> {
        val carouselConfig = elementImpl.cardElementConfig as? CarouselElementConfig

        // A missing config or block list yields an empty sequence; the map over the list runs
        // eagerly, before asSequence wraps the result.
        val cardBlockAttributes =
            carouselConfig?.cardBlockInfos?.map { BlockContextFactory.create(it, isBlockTrackOptionEnabled) }?.asSequence() ?: emptySequence()

        // The cast matches because buildGlobalAttributes returns CarouselAttributes for the same
        // CAROUSEL type.
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as CarouselAttributes
        CarouselContext(contextId, attributes = attributes, cardBlocks = cardBlockAttributes)
      }
      CardElementType.ACTIONS -> {
        // ACTIONS builds no attributes and carries only the id.
        ActionsContext(contextId)
      }
      CardElementType.IMAGE -> {
        val imageConfig = elementImpl.cardElementConfig as ImageElementConfig
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as ImageAttributes
        // The image URL is passed through from the config unchanged.
        ImageContext(contextId, null, attributes, imageConfig.url)
      }
      CardElementType.TEXT -> {
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as TextAttributes
        val textConfig = elementImpl.cardElementConfig as? TextElementConfig
        // A missing text config or missing text becomes an empty string.
        TextContext(contextId, null, attributes, text = textConfig?.text ?: "")
      }
      CardElementType.MEDIATEXT -> {
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as MediaTextAttributes
        MediaTextContext(contextId, null, attributes)
      }
      CardElementType.DIVIDER -> {
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as DividerAttributes
        DividerContext(contextId, attributes)
      }
      // These types and a null type reach buildGlobalAttributes' else branch, which returns
      // EmptyCardAttributes.
      CardElementType.TAG,
      CardElementType.VIDEO,
      CardElementType.UNKNOWN,
      null -> {
        val attributes = buildGlobalAttributes(elementImpl, isBlockTrackOptionEnabled) as BasicAttributes
        EmptyContext(contextId, null, attributes)
      }
    }
  }

  /**
   * Each branch casts the config with a hard cast, so a config whose class does not match its
   * element type throws ClassCastException.
   */
  private fun buildGlobalAttributes(elementImpl: CardElementImpl<*>, isBlockTrackOptionEnabled: Boolean): GlobalAttributes {
    return when (elementImpl.elementType) {
      CardElementType.TEXT -> {
        val textElementConfig = elementImpl.cardElementConfig as TextElementConfig
        // Text defaults are size 14, grey #808080, empty style and alignment, and 30 lines. A
        // config that gives only a color keeps that color with size 14 and 30 lines.
        TextAttributes(
            margins = getMargins(textElementConfig),
            size = textElementConfig.size?.toInt() ?: 14,
            color = textElementConfig.color ?: "#808080",
            style = textElementConfig.style ?: "",
            alignment = textElementConfig.alignment ?: "",
            maxNumOfLines = textElementConfig.maxNumOfLines?.toInt() ?: 30
        )
      }
      CardElementType.IMAGE -> {
        val imageElementConfig = elementImpl.cardElementConfig as ImageElementConfig
        // Missing image values default to 0, an empty string or 0f opacity; unlike media text, a
        // configured 0 is kept as is.
        ImageAttributes(
            margins = getMargins(imageElementConfig),
            width = imageElementConfig.width?.toInt() ?: 0,
            height = imageElementConfig.height?.toInt() ?: 0,
            maxWidth = imageElementConfig.maxWidth?.toInt() ?: 0,
            cornerRadius = imageElementConfig.cornerRadius?.toInt() ?: 0,
            title = imageElementConfig.title ?: "",
            titleColor = imageElementConfig.titleColor ?: "",
            titleSize = imageElementConfig.titleSize?.toInt() ?: 0,
            titleStyle = imageElementConfig.titleStyle ?: "",
            titleMaxLines = imageElementConfig.titleMaxLines?.toInt() ?: 0,
            subtitle = imageElementConfig.subtitle ?: "",
            subtitleColor = imageElementConfig.subtitleColor ?: "",
            subtitleSize = imageElementConfig.subtitleSize?.toInt() ?: 0,
            subtitleStyle = imageElementConfig.subtitleStyle ?: "",
            overlayColor = imageElementConfig.overlayColor ?: "",
            overlayOpacity = imageElementConfig.overlayOpacity?.toFloat() ?: 0f
        )
      }
      CardElementType.CAROUSEL -> {
        val carouseElementConfig = elementImpl.cardElementConfig as CarouselElementConfig
        // A missing card weight defaults to 0.5.
        CarouselAttributes(
            margins = getMargins(carouseElementConfig),
            cardWeight = carouseElementConfig.cardWeight?.toDouble() ?: 0.5
        )
      }
      CardElementType.MEDIATEXT -> {
        val mediaTextConfig = elementImpl.cardElementConfig as MediaTextElementConfig

        // Empty strings and sizes of 0 or less count as missing here. Colors fall back to #808080,
        // and sizes to 18, 16 and 14 for title, subtitle and side title, so a titleSize of 0
        // becomes 18 while 12 stays 12. Missing line limits become Int.MAX_VALUE, a missing shape
        // becomes SQUARE, and empty texts stay null.
        MediaTextAttributes(
            titleText = mediaTextConfig.title.takeIf { it.isNotEmpty()},
            titleColor = mediaTextConfig.titleColor?.takeIf { it.isNotEmpty()} ?: "#808080",
            titleSize = mediaTextConfig.titleSize?.toInt()?.takeIf { it > 0} ?: 18,
            titleStyle = mediaTextConfig.titleStyle?.let { TextElementStyleType.fromString(it) } ?: MediaTextAttributes.titleStyle(),
            titleMaxLines = mediaTextConfig.titleMaxNumOfLines?.toInt() ?: Int.MAX_VALUE,
            subtitleText = mediaTextConfig.subtitle?.takeIf { it.isNotEmpty()},
            subtitleColor = mediaTextConfig.subtitleColor?.takeIf { it.isNotEmpty()} ?: "#808080",
            subtitleSize = mediaTextConfig.subtitleSize?.toInt()?.takeIf { it > 0 } ?: 16,
            subtitleMaxLines = mediaTextConfig.subTitleMaxNumOfLines?.toInt() ?: Int.MAX_VALUE,
            subtitleStyle = mediaTextConfig.subtitleStyle?.let { TextElementStyleType.fromString(it) } ?: MediaTextAttributes.subtitleStyle(),
            sideTitleText = mediaTextConfig.sideTitle?.takeIf { it.isNotEmpty()},
            sideTitleColor = mediaTextConfig.sideTitleColor?.takeIf { it.isNotEmpty()} ?: "#808080",
            sideTitleSize = mediaTextConfig.sideTitleSize?.toInt()?.takeIf { it > 0 } ?: 14,
            sideTitleStyle = mediaTextConfig.sideTitleStyle?.let { TextElementStyleType.fromString(it) }
                ?: MediaTextAttributes.sideTitleStyle(),
            sideTitleAction = mediaTextConfig.sideTitleAction?.let {
              // The anonymous TypeReference keeps the Map<String, Any?> generic type, so Jackson
              // converts the action parameters into that map shape.
              AppScriptInfo.fromPathAndParams(it.actionPath, mapper.convertValue(it.actionParams, object : TypeReference<Map<String, Any?>>() {}))
            },
            trackBlock = isBlockTrackOptionEnabled,
            imageUrl = mediaTextConfig.imageUrl ?: "",
            imageWidth = mediaTextConfig.imageWidth?.toInt() ?: 0,
            imageHeight = mediaTextConfig.imageHeight?.toInt() ?: 0,
            imageCornerRadius = mediaTextConfig.imageCornerRadius?.toInt() ?: 0,
            imageShape = mediaTextConfig.imageShape?.let { CardElementShape.fromString(it) } ?: CardElementShape.SQUARE,
            margins = getMargins(mediaTextConfig, 8, 8, 8, 8)

        )
      }

      else -> {
        // All other types share the single EmptyCardAttributes object.
        EmptyCardAttributes
      }
    }
  }

  /**
   * For each side, a missing margin object, a missing value or a value of 0 takes the default, so
   * an explicit 0 cannot override a nonzero default. With defaults of 8, a top of 0 gives 8 and a
   * top of 12 gives 12.
   */
  private fun getMargins(cardElementConfig: CardElementConfig,
      topMargin: Int = 0,
      bottomMargin: Int = 0,
      leftMargin: Int = 0,
      rightMargin: Int = 0): CardMargins {
    val margin = cardElementConfig.cardElementMargin
    return CardMargins(
        topMargin = margin?.topMargin?.toInt().takeIf { it != 0 } ?: topMargin,
        bottomMargin = margin?.bottomMargin?.toInt().takeIf { it != 0 } ?: bottomMargin,
        leftMargin = margin?.leftMargin?.toInt().takeIf { it != 0 } ?: leftMargin,
        rightMargin = margin?.rightMargin?.toInt().takeIf { it != 0 } ?: rightMargin
    )
  }

}
